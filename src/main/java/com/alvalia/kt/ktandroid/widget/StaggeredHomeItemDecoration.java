/*
 * Spacing for a two-column staggered grid. Outer edges get the full space and inner sides get
 * half, so the two halves make one full gap between columns. Top space starts only after the first
 * three adapter positions. When isHeader is set, position 0 gets no offsets at all.
 */
package com.alvalia.kt.ktandroid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredHomeItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "StaggeredItemDecoration";
    private int space;
    private boolean isHeader;


    public StaggeredHomeItemDecoration(int space) {
        this.space = space;
    }

    public StaggeredHomeItemDecoration(int space, boolean isHeader) {
        this.space = space;
        this.isHeader = isHeader;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The header keeps zero offsets so it can span the full width.
        if (isHeader && parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        // Requires a StaggeredGridLayoutManager. Any other layout params fail this cast.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Positions 0 to 2 get no top gap. With space 20, position 3 onward get top 20.
        if (parent.getChildAdapterPosition(view) > 2) {
            outRect.top = space;
        }


        // With space 20, an even span gets left 20 and right 10, and an odd span gets left 10 and
        // right 20. The centre gap is then 10+10=20. With space 15, integer halving gives 7+7=14.
        if (params.getSpanIndex() % 2 == 0) {
            outRect.left = space;
            outRect.right = space / 2;
        } else {
            outRect.left = space / 2;
            outRect.right = space;
        }

    }
}
