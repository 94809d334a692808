/*
 * Shows the downloaded files in a DragRecyclerView, and each row displays the poster, an audio or
 * video badge, the name and the size in megabytes. All rows use the same holder, built from a main
 * layout plus an extra layout. Clicks are only reported here: the row container and the delete
 * label both call OnItemActionListener.onAction with the model, its position and an action code.
 * The listener decides what changes to the list follow.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.util.util.SizeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadedAdapter extends DragRecyclerView.Adapter<DragRecyclerView.ViewHolder> {
    /**
     * Shared by reference with the caller, which adds and removes entries and then calls
     * notifyDataSetChanged. Nothing in this adapter changes the list.
     */
    private List<DownloadModel> downloadModels;
    private Context context;
    private OnItemActionListener listener;

    public DownloadedAdapter(List<DownloadModel> downloadModels, Context context, OnItemActionListener listener) {
        this.downloadModels = downloadModels;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public DragRecyclerView.ViewHolder onCreateViewHolder(DragRecyclerView parent, int viewType) {
        // Every position gets the same holder, so viewType is ignored. item_download_extra is
        // supplied as the holder's extra layout.
        return new ContentViewHolder(parent, R.layout.item_downloaded, R.layout.item_download_extra);
    }

    @Override
    public void onBindViewHolder(DragRecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final DownloadModel model = downloadModels.get(position);
        final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        ImageLoader.loadImage(context, model.getPoster(), contentViewHolder.articleIv, R.drawable.default_pic_80_80);
        // isAudio picks the badge: the audio icon for audio files and the video icon for
        // everything else.
        if (model.isAudio) {
            ImageLoader.loadResource(context, R.drawable.ic_download_audio, contentViewHolder.statusIv);
        } else {
            ImageLoader.loadResource(context, R.drawable.ic_download_video, contentViewHolder.statusIv);
        }
        contentViewHolder.articleName.setText(model.getArticleName());
        // size in megabytes
        double size = SizeUtil.divide(model.getSize(), 1048576);
        // The pattern "0.0" always prints one decimal and at least one integer digit. For example,
        // a quotient of 5.5 shows as "5.5M", 12.345 as "12.3M" and 0.04 as "0.0M".
        String score = new DecimalFormat("0.0").format(size) + "M";
        contentViewHolder.fileSizeTv.setText(score);
        // Listeners are set again on every bind, so a recycled holder reports the model and
        // position it was last bound to. Code 2 asks the listener to delete.
        contentViewHolder.downloadDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(model, position, 2);
            }
        });
        /*点击跳转文件播放界面(音频或者视频)*/
        contentViewHolder.containerDownloadedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 asks the listener to open the player for this model.
                listener.onAction(model, position, 1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return downloadModels.size();
    }

    /**
     * Declared as an inner class rather than a static one, so each holder keeps a reference to its
     * adapter.
     */
    public class ContentViewHolder extends DragRecyclerView.ViewHolder {
        @BindView(R.id.article_iv)
        ImageView articleIv;
        @BindView(R.id.status_iv)
        ImageView statusIv;
        @BindView(R.id.article_name)
        TextView articleName;
        @BindView(R.id.file_size_tv)
        TextView fileSizeTv;
        @BindView(R.id.download_delete)
        TextView downloadDeleteTv;
        @BindView(R.id.container_downloaded_item)
        LinearLayout containerDownloadedItem;

        /**
         * The row and extra layout ids come from onCreateViewHolder. ButterKnife fills the
         * annotated fields from itemView after super returns.
         */
        public ContentViewHolder(DragRecyclerView parent, int itemViewType, int extraViewType) {
            super(parent, itemViewType, extraViewType);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * DownloadedFragment implements this interface, and this adapter sends no codes other than 1
     * and 2.
     */
    public interface OnItemActionListener {
        /** actionCode: 1 = item clicked (play), 2 = delete clicked */
        void onAction(DownloadModel model, int position, int actionCode);
    }
}
