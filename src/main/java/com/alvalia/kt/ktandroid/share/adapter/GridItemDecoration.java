/*
 * Spreads a horizontal gap evenly across a grid's columns and adds topSpacing above every row
 * after the first, with no space at the outer edges.
 */
package com.alvalia.kt.ktandroid.share.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>描述：网格布局的item分割线,grid布局
 */

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;      //跨越的列数
    private int spacing;        //间距
    private int topSpacing;     //上方的间距
    public GridItemDecoration(int spanCount,int spacing,int topSpacing){
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // spanCount must be non-zero. With spanCount 3 and spacing 30, columns 0, 1 and 2 get left
        // 0, 10, 20 and right 20, 10, 0, so each inner gap is 30 and the edges stay flush.
        int column = position % spanCount;
        //小于跨越列数的，就是第一行
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if(position >= spanCount){
            outRect.top = topSpacing;
        }
    }
}
