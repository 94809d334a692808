/*
 * Adds a single fixed footer view to a vlayout layout, inflated from a layout resource and never
 * bound to data. It creates its own SingleLayoutHelper, so the caller supplies no layout settings,
 * and it always reports exactly one item.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alvalia.kt.ktandroid.R;

/**
 * 填充
 */
public class FootAdapter extends DelegateAdapter.Adapter {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public FootViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young_mine_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((FootViewHolder) holder, position);
    }

    /**
     * Empty because the footer's content comes entirely from its layout resource and nothing
     * varies by position.
     */
    public void bindItemViewHolder(@NonNull FootViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one so the footer takes exactly one position in the combined list.
        return 1;
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
