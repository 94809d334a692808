/*
 * Binds the user's listen lists to rows in the add-to-list sheet, showing each title and cover.
 * Row taps are forwarded to an ItemClickListener with the list's id, title and sysDefault as
 * strings. The first row gets two extra icons, and the last row hides its divider. For the first
 * row only, a one-shot layout listener re-truncates an ellipsized title so that a trailing "的听单"
 * suffix stays visible after the dots.
 */
package com.alvalia.kt.ktandroid.aui.listenlist.Dialog;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.listenlist.mylisten.MyListeningResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListeningDialogRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ItemClickListener itemClickListener;

    /**
     * Set by setPlaylists before the adapter is attached. getItemCount and every bind read it
     * directly, so it must be non-null.
     */
    private List<MyListeningResult.DataBean.Information.Playlist> playlists;

    public ListeningDialogRclAdapter(Context context) {
        this.context = context;
    }

    public void setPlaylists(List<MyListeningResult.DataBean.Information.Playlist> playlists) {
        this.playlists = playlists;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listening_dialog, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NormalHolder normalHolder = (NormalHolder) holder;
        // A null title is bound as empty text, so a recycled row never keeps the previous row's
        // title.
        if (playlists.get(position).title != null) {
            normalHolder.titleView.setText(playlists.get(position).title);
        } else {
            normalHolder.titleView.setText("");
        }
        loadImage(playlists.get(position).imgUrl, normalHolder.coverView);

        // Only position 0 shows the two overlay icons. The else branch hides them again on
        // recycled rows.
        if (position == 0) {
            normalHolder.centerIcon.setVisibility(View.VISIBLE);
            normalHolder.mongoliaIcon.setVisibility(View.VISIBLE);

        } else {
            normalHolder.centerIcon.setVisibility(View.GONE);
            normalHolder.mongoliaIcon.setVisibility(View.GONE);
        }

        // The divider is hidden only under the last row, for example position 4 of 5.
        if(playlists!=null &&(playlists.size()-1)==position){
            normalHolder.lineView.setVisibility(View.GONE);
        }else{
            normalHolder.lineView.setVisibility(View.VISIBLE);
        }

        normalHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The fields are converted to strings by concatenation before reaching the
                    // listener. In ListeningDialog the listener sends the id to the add request.
                    itemClickListener.onItemClick("" + playlists.get(position).id, "" + playlists.get(position).title, "" + playlists.get(position).sysDefault);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Holders are reused, so the listener added on a previous bind is removed first. Otherwise
        // it could still fire with that bind's position and rewrite this row's title.
        if (normalHolder.layoutListener != null) {
            normalHolder.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(normalHolder.layoutListener);
        }
        normalHolder.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = normalHolder.titleView.getLayout();
                // The layout may not exist yet on the first pass. The listener stays registered
                // until it does, then removes itself, so its work runs once per bind.
                if (layout!=null){
                    normalHolder.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int ellipsisCount = layout.getEllipsisCount(layout.getLineCount()-1);
                    if (ellipsisCount>0 && position == 0){

                        String listenListName = normalHolder.titleView.getText().toString();
                        String subString = listenListName.substring(listenListName.length() - 3, listenListName.length());
                        if (subString.equals("的听单")) {
                            //如果后缀是 "的听单",就进行手动加省略号
                            int maxLineTextNum = normalHolder.titleView.getMeasuredWidth() * normalHolder.titleView.getLineCount();

    		                /* 手动加省略号 */
                            String subLine = listenListName;
                            // Characters are dropped from the end of the full title until title,
                            // dots and suffix fit the budget. Because the title starts with the
                            // suffix still attached, the suffix's own characters are removed
                            // first.
                            while (normalHolder.titleView.getPaint().measureText(subLine + "..." + subString) > maxLineTextNum) {
                                subLine = subLine.substring(0, subLine.length() - 1);
                            }
                            // setText triggers another layout pass. The listener has already
                            // removed itself, so it does not run again.
                            subLine = subLine + "..." + subString;
                            normalHolder.titleView.setText(subLine);

                        }

                    }
                }
            }
        };
        normalHolder.titleView.getViewTreeObserver().addOnGlobalLayoutListener(normalHolder.layoutListener);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public interface ItemClickListener {

        void onItemClick(String listId, String title, String sysDefault);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class NormalHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView coverView;

        public ImageView centerIcon;

        public ImageView mongoliaIcon;

        public View lineView;

        public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public NormalHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_listening);
            coverView = itemView.findViewById(R.id.img_listening);

            centerIcon = itemView.findViewById(R.id.img_listening_center);

            mongoliaIcon = itemView.findViewById(R.id.img_listening_mongolia);

            lineView = itemView.findViewById(R.id.iv_line);
        }
    }

    /*图片加载方法 */
    public void loadImage(String url, ImageView imageView) {

        // Covers are loaded through ImageLoaderUtils.loadTransformed, which receives a placeholder
        // drawable and 3dp converted to pixels.
        ImageLoaderUtils.loadTransformed(context, url,
                R.drawable.default_pic_92_92, DensityUtils.dp2px(3.0), imageView);
    }
}
