/*
 * NestedScrollView that reports reaching the bottom or the top, along with every scroll change, to
 * a single listener. The check is made inside onScrollChanged, before the base class handles the
 * change. With no listener set, it behaves like a plain NestedScrollView.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class CommentScrollView extends NestedScrollView {

    private OnScrollListener scrollListener;

    public CommentScrollView(Context context) {
        super(context);
    }

    public CommentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            View contentView = getChildAt(getChildCount() - 1);
            // Space left below the visible area. Example: content bottom 2000, height 800 and
            // scrollY 1200 give 0, which counts as the bottom. Bottom takes priority over top, and
            // onScrolled is reported on every change.
            int diff = contentView.getBottom() - (getHeight() + getScrollY());
            if (diff <= 0) {
                scrollListener.onScrollBottom();
            } else if (getScrollY() <= 0) {
                scrollListener.onScrollTop();
            }
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrolldListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrollBottom();

        void onScrolled(int l, int t, int oldl, int oldt);

        void onScrollTop();
    }
}
