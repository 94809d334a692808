/*
 * Shows playback speed choices as rows and hands taps, with the tapped MusicSpeedItem, to a
 * listener. Each item whose checked flag is set gets a check mark and the selected text state. The
 * adapter only reads the checked flags and does not change them on click. Moving the mark
 * therefore needs the caller to update the items and notify the adapter. Rows use the same layout
 * as MusicMoreItemAdapter.
 */
package com.alvalia.kt.ktandroid.aui.music.adapter;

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
import com.alvalia.kt.ktandroid.aui.music.model.MusicSpeedItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicSpeedItemAdapter extends RecyclerView.Adapter {


    /**
     * Weak so the adapter does not hold the Context alive. get() yields null once it is collected.
     */
    private WeakReference<Context> contextRef;
    private List<MusicSpeedItem> items;

    public MusicSpeedItemAdapter(Context context, ArrayList<MusicSpeedItem> items) {
        contextRef = new WeakReference<>(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSpeedHolder(viewGroup, i);
    }

    public MusicSpeedHolder createSpeedHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_music_speed_list, viewGroup, false);
        return new MusicSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindSpeedHolder((MusicSpeedHolder) viewHolder, position);
    }

    public void bindSpeedHolder(MusicSpeedHolder viewHolder, int position) {
        MusicSpeedHolder musicSpeedHolder = viewHolder;
        MusicSpeedItem musicSpeedItem = items.get(position);
        // Only the label is shown. The item's speed value is not read anywhere in this adapter.
        musicSpeedHolder.tvText.setText(musicSpeedItem.text);

        // Example: an item built as new MusicSpeedItem("1.5x", true, 1.5f) gets the check icon and
        // selected text, and one built with false gets neither.
        if (musicSpeedItem.checked) {
            musicSpeedHolder.tvText.setSelected(true);
            musicSpeedHolder.ivSelected.setImageResource(R.drawable.icon_music_speed_dx_s);
        } else {
            musicSpeedHolder.tvText.setSelected(false);
            // Both branches set the icon and the selected state because recycled holders would
            // otherwise keep the previous row's check mark.
            musicSpeedHolder.ivSelected.setImageResource(R.color.transparent);
        }
        // Logs the item through MusicSpeedItem.toString each time a row is bound.
        AppLogger.error("onBindViewHolder MusicSpeedItem = " + musicSpeedItem);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        MusicSpeedHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                // The position is read at click time, and NO_POSITION (row detached or mid-update)
                // is skipped.
                if (position != RecyclerView.NO_POSITION) {
                    MusicSpeedItem item = items.get(position);
                    itemClickListener.onItemClick(position, item);
                }
            }
            // Recorded for every click, with or without a listener.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MusicSpeedItem item);
    }
}
