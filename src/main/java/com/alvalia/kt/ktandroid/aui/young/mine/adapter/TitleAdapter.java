/*
 * Shows one section heading as a one-row vlayout section, with text fixed at construction and
 * placement set by the caller's LayoutHelper.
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
import com.alvalia.kt.ktandroid.widget.TextSemibold;

/**
 * 标题
 */
public class TitleAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper layoutHelper;
    /**
     * Set only in the constructor, so changing the heading means building a new adapter.
     */
    private String title;

    public TitleAdapter(LayoutHelper layoutHelper, String title) {
        this.layoutHelper = layoutHelper;
        this.title = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public TitleViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself.
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_young_mine_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((TitleViewHolder) holder, position);
    }

    public void bindItemViewHolder(@NonNull TitleViewHolder holder, int position) {
        // Every bind writes the same title whatever the position, since the section has exactly
        // one row.
        holder.setTitle(title);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextSemibold titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public void setTitle(String t) {
            // Text goes through TextSemibold's own setter rather than setText.
            titleView.setFakeBoldTextStr(t);
        }
    }
}
