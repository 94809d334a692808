/*
 * Displays a list of MusicTimerItem rows, each showing its text with a selected mark and a
 * divider, and reports taps to a registered listener. onCreateViewHolder and onBindViewHolder
 * delegate to createHolder and bindItemView, which inflate the row layout and color it from the
 * item's checked flag and the nightMode flag. setNightMode does not refresh the list, so the new
 * mode only reaches rows bound after the call. Each holder resolves its adapter position on click,
 * checks it against the list and forwards the position and item to the listener.
 */
package com.alvalia.kt.ktandroid.aui.music.adapter;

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

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RadioStationTimeAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private Context context;
    private List<MusicTimerItem> items;
    private boolean nightMode;

    public RadioStationTimeAdapter(Context context, ArrayList<MusicTimerItem> items) {
        this.context = context;
        // The caller's list is kept by reference, so its later changes appear here once the
        // adapter is notified.
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public MusicSpeedHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MusicSpeedHolder(LayoutInflater.from(context).inflate(R.layout.item_radio_station_time,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItemView((MusicSpeedHolder) viewHolder, i);
    }

    /**
     * Checked rows get the highlight text color and a visible check mark whatever the mode, while
     * unchecked rows take a grey chosen by nightMode and hide the mark with GONE so it takes no
     * space. The divider color depends only on nightMode.
     */
    public void bindItemView(MusicSpeedHolder holder, int position) {
        MusicTimerItem item = items.get(position);
        holder.tvText.setText(item.text);
        if (item.checked) {
            holder.tvText.setTextColor(Color.parseColor("#8AB1FF"));
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            if (nightMode) {
                holder.tvText.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.tvText.setTextColor(Color.parseColor("#333333"));
            }
            holder.ivSelected.setVisibility(View.GONE);
        }
        if (nightMode) {
            holder.ivLine.setBackgroundColor(Color.parseColor("#575462"));
        } else {
            holder.ivLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any items are
        // supplied.
        return items != null ? items.size() : 0;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MusicTimerItem item);
    }

    public class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_line)
        View ivLine;
        @BindView(R.id.tv_text)
        public TextView tvText;

        MusicSpeedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while a layout is pending or after the
            // row was removed, so the bounds check drops such clicks instead of indexing out of
            // range.
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                MusicTimerItem item = items.get(position);
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
            // The analytics call runs for every click, including clicks dropped above and clicks
            // with no listener set.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
