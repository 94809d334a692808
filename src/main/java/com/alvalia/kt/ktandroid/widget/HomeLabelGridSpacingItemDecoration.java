package com.alvalia.kt.ktandroid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a grid: hDistance between the columns and vDistance between the rows, none along the
 * outer edges. Every cell keeps the same width.
 */
public class HomeLabelGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int column;
    private final int hDistance;
    private final int vDistance;

    public HomeLabelGridSpacingItemDecoration(int column, int hDistance, int vDistance) {
        this.column = column;
        this.hDistance = hDistance;
        this.vDistance = vDistance;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int col = position % column;
        outRect.left = col * hDistance / column;
        outRect.right = hDistance - (col + 1) * hDistance / column;
        outRect.top = position >= column ? vDistance : 0;
    }
}
