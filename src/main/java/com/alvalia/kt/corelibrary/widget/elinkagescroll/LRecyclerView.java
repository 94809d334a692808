/*
 * RecyclerView for ELinkageScrollLayout that turns nested scrolling off, so it does not report its
 * scrolls to the outer NestedScrollView as a nested scrolling child.
 */
package com.alvalia.kt.corelibrary.widget.elinkagescroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ELinkageScrollLayout} 中的列表：不自行滚动，按全部内容的高度显示，由外层统一滚动
 */
public class LRecyclerView extends RecyclerView {

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
