/*
 * Sets horizontal item margins for a RecyclerView. The first item's left side gets leftSpace, the
 * last item's right side gets rightSpace, and every other side gets half of space, so two
 * neighbours together are separated by about space. A single item gets both edge values.
 */
package com.alvalia.kt.ktandroid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private int space=0;
    private int pos;
    private int leftSpace;
    private int rightSpace;


    public ItemDecoration(int leftSpace,int space,int rightSpace){
        this.space=space;
        this.leftSpace=leftSpace;
        this.rightSpace=rightSpace;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        pos=parent.getChildAdapterPosition(view);
        if(pos==0){
            outRect.left=leftSpace;
        }else {
            // Integer halving: with space 15 each inner side gets 7, so the gap between two items
            // is 14.
            outRect.left=space/2;
        }
        if(pos==parent.getAdapter().getItemCount()-1){
            outRect.right=rightSpace;
        }else {
            outRect.right=space/2;
        }

    }

}
