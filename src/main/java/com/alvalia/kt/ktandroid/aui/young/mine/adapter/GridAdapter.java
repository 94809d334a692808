/*
 * Renders GridItem cells as one vlayout section, placed by the LayoutHelper the caller passes in.
 * Each cell shows an icon and a label, and a tap reports the bound item and its position to an
 * optional listener. Holders capture the listener when they are created, so setOnClickListener
 * must run before the section first inflates its cells.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.mine.a.GridItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 宫格
 */
public class GridAdapter extends DelegateAdapter.Adapter {
    /**
     * No setter exists, so changing the cells means mutating this list and notifying the adapter;
     * it must be non-null because getItemCount calls size() directly.
     */
    private List<GridItem> items;
    private GridItemClickListener clickListener;
    private LayoutHelper layoutHelper;

    public GridAdapter(LayoutHelper layoutHelper, List<GridItem> items) {
        this.layoutHelper = layoutHelper;
        this.items = items;
    }

    public void setOnClickListener(GridItemClickListener cl) {
        clickListener = cl;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public GridViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young_mine_grid, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((GridViewHolder) holder, position);
    }

    public void bindItemViewHolder(@NonNull GridViewHolder holder, int position) {
        // Argument order here is item then position, the reverse of AgreementViewHolder.bind.
        holder.bind(items.get(position), position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private GridItem item;
        private int position;
        private GridItemClickListener listener;
        private ImageView iconView;
        private TextView nameView;

        public GridViewHolder(@NonNull View itemView, GridItemClickListener l) {
            super(itemView);
            listener = l;
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);

            // Reads item and position when the tap happens, so a recycled holder reports whatever
            // it was last bound to; the tap goes to the analytics tracker after the listener runs.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        /**
         * Stores position and item before updating the views, so the click handler sees the
         * current cell.
         */
        public void bind(GridItem i, int pos) {
            position = pos;
            item = i;
            iconView.setImageResource(item.iconRes);
            nameView.setText(item.name);
        }
    }

    public interface GridItemClickListener {
        void onClick(GridItem item, int pos);
    }
}
