package com.alvalia.kt.ktandroid.aui.ebook.widget.floatingeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 监听软键盘的弹出收起效果的layout
 *
 */

public class CheckSoftInputLayout extends FrameLayout {

    private ResizeListener resizeListener;

    public CheckSoftInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSoftInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener gets both new and old sizes, so comparing h with oldh tells a shrink from a
     * growth. With no listener set, size changes are not passed on.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Only one listener is kept. A later call replaces it, and null stops forwarding.
     */
    public void setOnResizeListener(ResizeListener listener) {
        resizeListener = listener;
    }

    /**
     * 软键盘状态改变监听
     *
     */
    public interface ResizeListener {
        /**
         * 在layout的onSizeChanged方法中被调用
         *
         * @see android.view.View#onSizeChanged(int, int, int, int)
         * @param w    Current width of this view.
         * @param h    Current height of this view.
         * @param oldw Old width of this view.
         * @param oldh Old height of this view.
         */
        void onResize(int w, int h, int oldw, int oldh);
    }


}
