package com.alvalia.kt.ktandroid.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a vertical list: sideSpace left and right of every item and itemSpace between
 * items; with includeEdge also above the first and below the last item.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int sideSpace;
    private final int itemSpace;
    private final boolean includeEdge;

    public LinearItemDecoration(int sideSpace, int itemSpace) {
        this(sideSpace, itemSpace, false);
    }

    public LinearItemDecoration(int sideSpace, int itemSpace, boolean includeEdge) {
        this.sideSpace = sideSpace;
        this.itemSpace = itemSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = sideSpace;
        outRect.right = sideSpace;
        outRect.top = position == 0 ? (includeEdge ? itemSpace : 0) : itemSpace;
        outRect.bottom = includeEdge && position == count - 1 ? itemSpace : 0;
    }
}
