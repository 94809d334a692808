package com.alvalia.kt.ktandroid.widget.commentlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * The scroll container of pages with a comment list. Besides the usual scroll changes it reports
 * when the top or the bottom is reached, the bottom being where the next comments are loaded.
 */
public class ObservableScrollView extends NestedScrollView {

    private OnScrolldListener onScrolldListener;

    /**
     * Both callbacks do nothing unless overridden, so a page takes only the one it needs.
     */
    public interface OnScrolldListener {
        default void onTopReached() {
        }

        default void onBottomReached() {
        }
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrolldListener(OnScrolldListener listener) {
        this.onScrolldListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrolldListener == null || t == oldt) {
            return;
        }
        if (t <= 0) {
            onScrolldListener.onTopReached();
            return;
        }
        View child = getChildAt(0);
        if (child != null && t + getHeight() >= child.getMeasuredHeight() && t > oldt) {
            onScrolldListener.onBottomReached();
        }
    }
}
