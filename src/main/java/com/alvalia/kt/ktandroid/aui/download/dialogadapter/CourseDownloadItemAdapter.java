/*
 * Lists course articles in the download dialog and marks the audio that is playing now. The
 * playing track is read once at construction, so later track changes appear only in a new adapter.
 * When the source is "from_lesson", items whose allowedDownload is 1 are greyed out with no
 * checkbox, an empty subtitle and no click handling. Every other item gets the status text,
 * checkbox icon and tap forwarding, which work as in the audiobook adapter. bindItemType then
 * picks the type icon and highlights the title of the playing audio.
 */
package com.alvalia.kt.ktandroid.aui.download.dialogadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @Description: 课程下载适配器
 */
public class CourseDownloadItemAdapter extends BaseDownloadAdapter {
    private String TAG3 = "CourseDownloadItemAdapter";

    /**
     * This is taken once from PlayerController in the constructor and may be null when nothing is
     * playing.
     */
    private MusicModel playingMusic;


    /**
     * Only the exact value "from_lesson" enables the greyed-out rows; null or any other value
     * binds every item normally.
     */
    private String source;

    public CourseDownloadItemAdapter(Context context, List<ArticleDetailModel> items, String source) {
        this.context = context;
        this.items = items;
        //当前正在播放的音频
        playingMusic = PlayerController.getCurrentMusic();

        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public View createItemView(@NonNull ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_music_download_list, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleDetailModel item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvText.setText(item.getArticleTitle());

        //来自课程列表弹出
        if (source != null && source.equals("from_lesson")) {
            // Greyed-out rows return early and skip bindDownloadStatus, so tvSub's visibility
            // stays as the previous bind on this holder left it.
            if (item.getAllowedDownload() == 1) {
                viewHolder.ivSelected.setVisibility(View.GONE);
                viewHolder.tvText.setTextColor(Color.parseColor("#80666666"));
                viewHolder.tvSub.setText("");
                // A recycled holder may still carry a listener from an earlier row, so it is
                // cleared here to make the row ignore taps.
                viewHolder.itemView.setOnClickListener(null);
                bindItemType(viewHolder, item);
                return;
            } else {

                // This restores the checkbox and text colour that a greyed-out row may have
                // changed on this recycled holder.
                viewHolder.ivSelected.setVisibility(View.VISIBLE);
                viewHolder.tvText.setTextColor(Color.parseColor("#666666"));
            }
        }

        bindDownloadStatus(item, viewHolder.tvSub);
        if(item.canSelect){
            if(item.isSelected){
                viewHolder.ivSelected.setImageResource(R.drawable.icon_music_speed_dx_s);
            } else {
                viewHolder.ivSelected.setImageResource(R.drawable.icon_music_download_dx);
            }

        } else {
            viewHolder.ivSelected.setImageResource(R.drawable.icon_download_pending_unclick);
        }

        bindItemType(viewHolder, item);

        viewHolder.itemView.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
    }

    /**
     * The listener may be unset; the tap is still reported to tracking.
     */
    @SensorsDataInstrumented
    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void bindItemType(ViewHolder viewHolder, ArticleDetailModel item) {
        boolean isPlaying = false;
        ArticleDetailModel.ArticleType itemContentType = item.getArticleType();
        if (itemContentType == ArticleDetailModel.ArticleType.AUDIO) {
            if (playingMusic != null) {
                // Matching is by title text. Any audio item whose title equals the playing track's
                // articleTitle is highlighted, even when it belongs to another course.
                isPlaying = item.getArticleTitle().equals(playingMusic.articleTitle);
            }
            if (isPlaying) {
                viewHolder.tvText.setSelected(true);
                viewHolder.ivItemType.setImageResource(R.drawable.icon_music_play_list_kcmu_yp_s);
            } else {
                viewHolder.tvText.setSelected(false);
                viewHolder.ivItemType.setImageResource(R.drawable.icon_music_play_list_kcmu_yp);
            }

        } else if (itemContentType == ArticleDetailModel.ArticleType.VIDEO) {
            viewHolder.tvText.setSelected(false);
            viewHolder.ivItemType.setImageResource(R.drawable.icon_video_list_kcmu_sp);
        }
        AppLogger.error("onBindViewHolder MusicSpeedItem = " + item);
    }


    /**
     * Adds the item-type icon to the fields the audiobook row has. ButterKnife.bind fills every
     * field in the constructor.
     */
    public class ViewHolder extends BaseDownloadViewHolder {
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_item_type)
        ImageView ivItemType;
        @BindView(R.id.tv_sub)
        public TextView tvSub;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
