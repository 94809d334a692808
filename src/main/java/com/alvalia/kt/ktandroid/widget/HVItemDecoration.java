/*
 * Spacing for RecyclerView items, set per item through getItemOffsets, in either a grid mode or a
 * linear mode chosen by the constructor. Each inner edge gets half the item gap, so two neighbours
 * add up to the full gap. Outer edges of the first and last items, and the side edges, take their
 * own fixed values instead.
 */
package com.alvalia.kt.ktandroid.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HVItemDecoration extends RecyclerView.ItemDecoration {
    private int space = 0;
    private int spaceV = 0;
    private int spaceH = 0;
    private int orientation = 0;//如果是grid布局 设置为0，如果是线性布局 LinearLayoutManager.VERTICAL为垂直方向，LinearLayoutManager.HORIZONTAL为水平方向
    private boolean isGridLayout = false;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL 垂直方向
     * @param beforeSpace   垂直列表左边space，水平列表上方space
     * @param afterSpace    垂直列表右边space，水平列表下方space
     * @param space         item 之间的距离
     * @param beforeDivider 第一个条目前方的空间
     * @param afterDivider  最后一个条目后面的距离
     */
    public HVItemDecoration(int orientation, int beforeSpace, int afterSpace, int beforeDivider, int space, int afterDivider) {
        // This constructor leaves isGridLayout false, so offsets follow the linear branch for the
        // given orientation.
        this.orientation = orientation;
        this.space = space;
        this.fristSpace = beforeDivider;
        this.endSpace = afterDivider;
        this.frontSpace = beforeSpace;
        this.afterSpace = afterSpace;
    }

    /**
     * 设置间隔
     *
     * @param isGridLayout
     * @param spanCount
     * @param positionCount item数量
     * @param spaceH
     * @param spaceV
     * @param afterSpace
     * @param beforeSpace
     * @param beforeDivider
     * @param afterDivider
     */
    private int spanCount;
    private int positionSize;
    private int frontSpace, afterSpace, fristSpace, endSpace;

    /**
     * This constructor switches on grid mode, and getItemOffsets then divides by spanCount.
     * positionCount should match the adapter's item count, because the last row is found from it
     * rather than from the adapter.
     */
    public HVItemDecoration(boolean isGridLayout, int spanCount, int positionCount, int spaceH, int spaceV,
                            int afterSpace, int beforeSpace, int beforeDivider, int afterDivider) {
        this.isGridLayout = true;
        this.spanCount = spanCount;
        this.positionSize = positionCount;
        this.spaceV = spaceV;
        this.spaceH = spaceH;
        this.afterSpace = afterSpace;
        this.frontSpace = beforeSpace;
        this.fristSpace = beforeDivider;
        this.endSpace = afterDivider;
    }

    private int pos;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGridLayout) {
            int i = parent.getChildAdapterPosition(view);
            // Example with spanCount 3: item 5 gives column 2, which is the last column, and row
            // 1.
            int pox = i % spanCount;//列数
            int poy = i / spanCount;//行数
            if (pox == 0) {//第0列
                outRect.left = frontSpace;
                outRect.right = spaceH / 2;
            } else if (pox == spanCount - 1) {//最后列
                outRect.left = spaceH / 2;
                outRect.right = afterSpace;
            } else {
                outRect.left = spaceH / 2;
                outRect.right = spaceH / 2;
            }
            // In the first row, the top offset is fristSpace; in every other row it is half of
            // spaceV.
            outRect.top = poy == 0 ? fristSpace : spaceV / 2;//第0行
            // The last row index is (positionSize - 1) / spanCount. With 7 items and 3 columns
            // this is 2, so item 6 gets endSpace at the bottom while item 5 gets spaceV / 2.
            outRect.bottom = poy == (positionSize - 1) / spanCount ? endSpace : spaceV / 2;//最后一行
        } else {
            // The adapter position is stored in a field and is only read within this call.
            pos = parent.getChildAdapterPosition(view);
            if (orientation == LinearLayoutManager.VERTICAL) {
                if (pos == 0) {
                    outRect.top = fristSpace;
                } else {
                    outRect.top = space / 2;
                }
                // The item count is read from the adapter on each call, so items added later are
                // still found correctly as the last one.
                if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = endSpace;
                } else {
                    outRect.bottom = space / 2;
                }
                outRect.left = frontSpace;
                outRect.right = afterSpace;
            } else {
                // In horizontal mode, the gap and end spacing move to left and right, while
                // frontSpace and afterSpace pad top and bottom.
                if (pos == 0) {
                    outRect.left = fristSpace;
                } else {
                    outRect.left = space / 2;
                }
                if (pos == parent.getAdapter().getItemCount() - 1) {//最后一个
                    outRect.right = endSpace;
                } else {
                    outRect.right = space / 2;
                }
                outRect.top = frontSpace;
                outRect.bottom = afterSpace;
            }
        }
    }
}
