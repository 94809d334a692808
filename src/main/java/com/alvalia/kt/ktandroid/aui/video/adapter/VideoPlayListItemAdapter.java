/*
 * Shows a RecyclerView list of video titles and marks the row whose video the shared PlayerManager
 * is currently playing. Every row is a MusicSpeedHolder inflated from one item layout. bindHolder
 * reads the title from the adapter's own list. It decides selection by comparing the player's list
 * entry at the same position with the player's current video, so the two lists are expected to
 * line up by index. Row clicks go from the holder to the listener given to setOnItemClickListener,
 * with the position and the adapter's model.
 */
package com.alvalia.kt.ktandroid.aui.video.adapter;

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
import com.evviro.player.model.VideoModel;
import com.evviro.player.tools.PlayerManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayListItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference from the constructor, so changes to the caller's list reach the rows only
     * after the adapter is notified.
     */
    private List<VideoModel> videoList;

    public interface OnItemClickListener {
        void onItemClick(int pos, VideoModel item);
    }

    private OnItemClickListener itemClickListener;

    public VideoPlayListItemAdapter(Context context, ArrayList<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // There is one row type: the viewType argument is passed along but createHolder does not
        // use it.
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder is the only source of holders and returns
        // MusicSpeedHolder.
        bindHolder((MusicSpeedHolder) viewHolder, i);
    }

    public MusicSpeedHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MusicSpeedHolder(LayoutInflater.from(context).inflate(R.layout.item_video_play_list, viewGroup, false));
    }

    public void bindHolder(MusicSpeedHolder viewHolder, int i) {
        VideoModel videoModel = videoList.get(i);
        viewHolder.tvText.setText(videoModel.title);

        // Player state is read fresh on each bind, so a row shows the selection as of its last
        // bind.
        VideoModel currentModel = PlayerManager.getInstance().getCurrentVideo();

        List<VideoModel> playList = PlayerManager.getInstance().getVideoList();
        // If the player's list is shorter than position i, the title is set and the row is
        // shown as not selected.
        if (playList == null || playList.size() <= i) {
            AppLogger.logError("TAG", "item pos is:" + i + ",size:" + (playList == null ? "null" : String.valueOf(playList.size())) + ",error");
            viewHolder.tvText.setSelected(false);
            // Both icons are reset here because recycled holders may still carry the selected
            // images from an earlier row.
            viewHolder.ivSelected.setImageResource(R.color.transparent);
            viewHolder.ivItemType.setImageResource(R.drawable.icon_video_list_kcmu_sp);
            return;
        }

        VideoModel playModel = playList.get(i);
        // Selection comes from the player's entry at i, not videoList's. For example, with
        // playList [A, B] and current video B, row 1 is selected whatever videoList holds at index
        // 1.
        boolean isSelected = playModel.equals(currentModel);
        viewHolder.tvText.setSelected(isSelected);
        //选中状态
        if (isSelected) {
            viewHolder.ivSelected.setImageResource(R.drawable.icon_music_speed_dx_s);
            viewHolder.ivItemType.setImageResource(R.drawable.icon_video_list_kcmu_sp_s);
        } else {
            // A transparent colour resource clears the check mark without hiding the view.
            viewHolder.ivSelected.setImageResource(R.color.transparent);
            viewHolder.ivItemType.setImageResource(R.drawable.icon_video_list_kcmu_sp);
        }
        AppLogger.error("onBindViewHolder MusicSpeedItem = " + videoModel);
    }

    @Override
    public int getItemCount() {
        // The count follows videoList, not the player's list, which is why bindHolder guards
        // against a shorter playList.
        return videoList.size();
    }

    class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_item_type)
        ImageView ivItemType;

        MusicSpeedHolder(View view) {
            super(view);
            // Fills the three @BindView fields through the generated binding class; they stay null
            // until this line runs.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The position can be NO_POSITION while the row is being removed or a layout is
            // pending, so the list lookup is skipped then.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                VideoModel videoModel = videoList.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, videoModel);
                }
            }
            // Tracking runs on every click, including clicks with no position or no listener.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Passing null turns row clicks back into tracking only.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
