/*
 * Shows timer choices as rows and passes taps, with the tapped MusicTimerItem, to a listener. Each
 * item whose checked flag is set gets a check icon and the selected text state. Unlike the speed
 * adapter it holds the Context strongly, and its holder and tvText are public. The adapter never
 * changes the checked flags itself. The caller must update the items and notify the adapter to
 * move the mark.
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
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MusicTimerItemAdapter extends RecyclerView.Adapter {

    /**
     * A strong reference, so the Context stays reachable as long as the adapter is.
     */
    private Context context;
    private List<MusicTimerItem> items;

    public MusicTimerItemAdapter(Context context, ArrayList<MusicTimerItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createSpeedHolder(viewGroup, i);
    }

    public MusicSpeedHolder createSpeedHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the speed list row layout, which has a text and a check icon.
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_speed_list, viewGroup, false);
        return new MusicSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindSpeedHolder((MusicSpeedHolder) viewHolder, position);
    }

    public void bindSpeedHolder(MusicSpeedHolder viewHolder, int position) {
        MusicSpeedHolder musicSpeedHolder = viewHolder;
        MusicTimerItem musicSpeedItem = items.get(position);
        // Only the label is shown. The item's minute value is not read in this adapter.
        musicSpeedHolder.tvText.setText(musicSpeedItem.text);

        // Example: an item built as new MusicTimerItem("30", true, 30) shows the check icon and
        // selected text, and with false both are cleared. Both branches set the icon and state
        // because holders are recycled.
        if (musicSpeedItem.checked) {
            musicSpeedHolder.tvText.setSelected(true);
            musicSpeedHolder.ivSelected.setImageResource(R.drawable.icon_music_speed_dx_s);
        } else {
            musicSpeedHolder.tvText.setSelected(false);
            musicSpeedHolder.ivSelected.setImageResource(R.color.transparent);
        }

        // Logs every bound item through MusicTimerItem.toString.
        AppLogger.error("onBindViewHolder MusicSpeedItem = " + musicSpeedItem);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    public class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_text)
        public TextView tvText;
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
            int position = getAdapterPosition();
            // NO_POSITION is -1, so position >= 0 also skips detached rows. The upper bound skips
            // positions past the current list, for example position 5 after the list shrank to 4
            // items.
            if (position >= 0 && position < items.size()) {
                MusicTimerItem item = items.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
            // Recorded on every click, whether or not the listener ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MusicTimerItem item);
    }
}
