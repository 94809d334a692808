/*
 * Expandable list that measures itself to the full height of all its rows, so it can sit inside a
 * scrolling parent and scroll with it instead of scrolling on its own. It acts as a
 * nested-scrolling child by passing every nested scroll and fling call to one
 * NestedScrollingChildHelper. The helper is created lazily in setNestedScrollingEnabled, and the
 * constructors only create it when it is still null. This matters because that method can run from
 * the super constructor, before this class's own constructor body has run. The scroll listener
 * methods are empty.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class CommentGroupListView extends ExpandableListView implements AbsListView.OnScrollListener,NestedScrollingChild{
   /**
    * Saved by setContext and not read anywhere in this class.
    */
   private Context context;
   private NestedScrollingChildHelper nestedScrollingHelper;
    public CommentGroupListView(Context context) {
        super(context);
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setContext(context);
    }

    public CommentGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        // Only the two-argument constructor turns nested scrolling on, and only on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
        setContext(context);
    }

    public CommentGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged (AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll (AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    /*
     * 高度不受限制，展开显示全部条目
     */
    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST with a very large size lets the list measure every row. The value is shifted
        // right by 2 because MeasureSpec keeps its mode in the top two bits, so a larger size
        // would not fit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Guards against this override running during the super constructor, when the helper field
        // has not been assigned yet.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
