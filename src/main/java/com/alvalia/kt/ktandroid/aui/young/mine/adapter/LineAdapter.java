/*
 * Shows one divider line as a vlayout section, inflated from a layout resource and never bound to
 * data. Unlike FootAdapter, it takes its LayoutHelper from the caller, so placement and margins
 * are decided where the sections are assembled.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alvalia.kt.ktandroid.R;

/**
 * 横线
 */
public class LineAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper layoutHelper;

    public LineAdapter(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public LineViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young_mine_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((LineViewHolder) holder, position);
    }

    /**
     * Nothing to bind; the divider's look comes entirely from its layout resource.
     */
    public void bindItemViewHolder(@NonNull LineViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always one item: the divider is a single row in the combined list.
        return 1;
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {
        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
