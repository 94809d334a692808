/*
 * Answers position questions about a RecyclerView's adapter. Header and footer checks work only
 * with a BaseQuickAdapter and report 0 or false for any other adapter, while the last-item check
 * works with any adapter.
 */
package com.alvalia.kt.corelibrary.widget.loadmorerecyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表位置判断：头部数量、尾部与最后一项
 */
public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * 头部视图数量；不是带头部的适配器时为 0
     */
    public static int getHeaderCount(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount();
        }
        return 0;
    }

    /**
     * 该位置是否为尾部视图
     */
    public static boolean isFooter(int position, RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter<?, ?> quickAdapter = (BaseQuickAdapter<?, ?>) adapter;
            return quickAdapter.hasFooterLayout() && position == quickAdapter.getFooterViewPosition();
        }
        return false;
    }

    /**
     * 该位置是否为最后一项
     */
    public static boolean isLastItem(int position, RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // A null adapter gives false, and so does an empty one, because its last index is -1; with
        // 10 items only position 9 matches.
        return adapter != null && position == adapter.getItemCount() - 1;
    }
}
