/*
 * NestedScrollView that reports each scroll change to one optional ScrollViewListener and never
 * scrolls by itself to bring a focused child into view. setScrollViewListener sets the listener,
 * and each later call replaces it.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 监听滑动
 */
public class AudioBookObservableScrollView extends NestedScrollView {

    /**
     * Null until set; scroll changes are then not reported.
     */
    private ScrollViewListener scrollListener = null;

    public AudioBookObservableScrollView(Context context) {
        super(context);
    }

    public AudioBookObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioBookObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    // 子视图获取焦点时不自动滚动
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 means a focused child's rectangle never causes any scroll.
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent's handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

}
