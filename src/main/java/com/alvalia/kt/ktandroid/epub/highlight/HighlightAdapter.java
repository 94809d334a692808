/*
 * Backs a horizontal menu of highlight actions: each HighlightItem is shown as an icon plus a
 * label in a fixed-size cell, and a tap is passed to the registered listener together with the
 * item's position. setItems swaps the whole list and redraws every cell.
 */
package com.alvalia.kt.ktandroid.epub.highlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

class HighlightAdapter extends RecyclerView.Adapter {

    /**
     * Never null, because setItems substitutes an empty list, so getItemCount and bindItem need no
     * null check.
     */
    private List<HighlightItem> items = new ArrayList<>();

    private OnItemClickListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a HighlightViewHolder.
        bindItem((HighlightViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }


    public HighlightViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        return new HighlightViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_popop_line, parent, false));
    }


    public void setItems(List<HighlightItem> items) {
        this.items = items != null ? items : new ArrayList<>();
        // Every cell is rebound, since no finer change notification is sent.
        notifyDataSetChanged();
    }


    public void bindItem(HighlightViewHolder holder, final int position) {

        final HighlightItem item = items.get(position);

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Each cell is forced to 50 dp tall and 67 dp wide, whatever the inflated layout says.
        params.height = DensityUtil2.dp2px(50.0F);
        params.width = DensityUtil2.dp2px(67.0F);

        holder.itemView.setLayoutParams(params);

        holder.title.setText(item.getLabel());
        holder.icon.setImageResource(item.getIconRes());

        // The handler keeps the position and item from bind time, but reads the listener at click
        // time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
                // The analytics SDK records the tap whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface OnItemClickListener {
        public void onItemClick(int position, HighlightItem item);
    }


    static class HighlightViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once here and reused on every rebind.
            icon = (ImageView) itemView.findViewById(R.id.iv_icon_line);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
