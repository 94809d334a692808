/*
 * Shows audiobook-excerpt articles as download rows. The base class inflates
 * item_audiobook_download and wraps it in AudioBookDownloadViewHolder. onBindViewHolder then fills
 * the title, sets the status subtitle through the shared bindDownloadStatus and picks a checkbox
 * icon from canSelect and isSelected. Tapping a row passes its position to the listener set on the
 * base adapter and reports the click to Sensors Data tracking.
 */
package com.alvalia.kt.ktandroid.aui.download.dialogadapter;

import android.content.Context;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @Description: 音频书摘下载列表
 */
public class AbDownloadAdapter extends BaseDownloadAdapter{
    private String TAG2 = "AbDownloadAdapter";

    /**
     * The caller's list replaces the base class's empty list and is read directly, so later edits
     * to it appear once the RecyclerView is notified.
     */
    public AbDownloadAdapter(Context context, List<ArticleDetailModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View createItemView(@NonNull ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_audiobook_download, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new AudioBookDownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleDetailModel musicSpeedItem = items.get(position);
        AudioBookDownloadViewHolder audioBookDownloadViewHolder = (AudioBookDownloadViewHolder) holder;
        audioBookDownloadViewHolder.tvText.setText(musicSpeedItem.getArticleTitle());

        bindDownloadStatus(musicSpeedItem,audioBookDownloadViewHolder.tvSub);
        // A row that cannot be selected always shows the pending icon, whatever isSelected holds.
        // Only selectable rows show the selected or unselected checkbox.
        if(musicSpeedItem.canSelect){
            if(musicSpeedItem.isSelected){
                audioBookDownloadViewHolder.ivSelected.setImageResource(R.drawable.icon_music_speed_dx_s);
            } else {
                audioBookDownloadViewHolder.ivSelected.setImageResource(R.drawable.icon_music_download_dx);
            }
        } else {
            audioBookDownloadViewHolder.ivSelected.setImageResource(R.drawable.icon_download_pending_unclick);
        }
        // The lambda keeps the position from this bind, so the index it reports stays the same
        // until the row is bound again.
        audioBookDownloadViewHolder.itemView.setOnClickListener(view -> {
            onItemClicked(position, view);
        });
        AppLogger.error("onBindViewHolder MusicSpeedItem = " + musicSpeedItem);
    }
    /**
     * A tap with no listener set still gets reported to tracking.
     */
    @SensorsDataInstrumented
    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }


    /**
     * The three view fields are filled by ButterKnife.bind in the constructor, so they can be used
     * as soon as the holder exists.
     */
    public class AudioBookDownloadViewHolder extends BaseDownloadViewHolder {
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.tv_sub)
        public TextView tvSub;

        public AudioBookDownloadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
