/*
 * Spacing for a two-column staggered grid. Each item except an optional header gets a full top
 * gap. The left and right edges get the full space, and the inner sides get half each.
 */
package com.alvalia.kt.ktandroid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "StaggeredItemDecoration";
    private int space;
    private boolean isHeader;

    public StaggeredItemDecoration(int space) {
        this.space = space;
    }

    public StaggeredItemDecoration(int space, boolean isHeader) {
        this.space = space;
        this.isHeader = isHeader;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With isHeader set, the item at adapter position 0 keeps zero offsets.
        if (isHeader && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // First-row items get this gap too, so the grid starts one space below the top.
        outRect.top = space;

        // Only parity is checked. With more than two spans, spans 0 and 2 would both get the wide
        // left edge. For space 20: left 20 and right 10 on even spans, 10 and 20 on odd ones.
        if (params.getSpanIndex() % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }

    }
}
