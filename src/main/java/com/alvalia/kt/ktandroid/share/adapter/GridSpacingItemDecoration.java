/*
 * Sets grid item offsets so that every column gets the same spacing between it and its neighbours;
 * includeEdge chooses whether the outer sides and the first row also get that spacing.
 */
package com.alvalia.kt.ktandroid.share.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * <p>描述：网格布局的item分割线
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    public GridSpacingItemDecoration(int spanCount,int spacing,boolean includeEdge){
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if(includeEdge){
            //包括边缘的
            outRect.left = spacing - (column)*spacing/spanCount;
            outRect.right = (column+1)*spacing/spanCount;
            // Only the first row gets top spacing, while every row gets bottom spacing, so each
            // gap between rows is one spacing wide and not two.
            if(position < spanCount){
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            AppLogger.logError("GridSpacingItemDecorati","position:"+position+"---column:"+column+"----outRect:"+outRect.toString());
        }else{
            // Without edges the outer sides get 0 and the inner gaps still add up to spacing, for
            // example left 0, 10, 20 and right 20, 10, 0 for 3 columns of 30.
            outRect.left = spacing*column/spanCount;
            outRect.right = spacing - (column + 1)*spacing/spanCount;
            if(position >= spanCount){
                outRect.top = spacing;
            }
        }
    }
}
