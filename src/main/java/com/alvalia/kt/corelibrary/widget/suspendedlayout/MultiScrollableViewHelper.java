/*
 * Holds the provider of the current content view and asks it on every call, so the view of the
 * page shown now is used. isTop tells the collapsing layout whether the content can still scroll
 * up, and smoothScrollBy passes a fling velocity on to the content if it is one of the supported
 * scrolling view types.
 */
package com.alvalia.kt.corelibrary.widget.suspendedlayout;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 跟踪当前可滚动的内容视图（例如 ViewPager 当前页的列表），判断它是否滚到顶部，并把剩余的惯性滑动交给它
 */
public class MultiScrollableViewHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    private View getScrollableView() {
        // The view is not cached, so a container whose view changes needs no new call to the
        // setter.
        return currentContainer == null ? null : currentContainer.getScrollableView();
    }

    /**
     * 当前内容是否在顶部；没有内容视图时视为在顶部
     */
    public boolean isTop() {
        View view = getScrollableView();
        // canScrollVertically(-1) is false once nothing of the content lies above its visible
        // part.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * 把惯性滑动交给内容视图，velocityY 为每秒像素
     */
    public void smoothScrollBy(int velocityY) {
        View view = getScrollableView();
        // A null view, or a view of any other type, ignores the velocity.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        }
    }
}
