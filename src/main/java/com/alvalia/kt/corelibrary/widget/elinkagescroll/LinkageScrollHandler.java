package com.alvalia.kt.corelibrary.widget.elinkagescroll;

import android.view.View;

/**
 * <p>
 * 描述：内容滚动统一处理接口
 */
public interface LinkageScrollHandler {

    /**
     * <p>Compute the vertical extent of the vertical scrollbar's thumb within the vertical range. This value is used to
     * compute the length of the thumb within the scrollbar's track. </p>
     *
     * <p>The range is expressed in arbitrary units that must be the same as the units used by {@link #getVerticalScrollRange()}.</p>
     *
     * @return the vertical extent of the vertical scrollbar thumb
     */
    int getVerticalScrollExtent();

    /**
     * <p>Compute the vertical offset of the vertical scrollbar's thumb within the vertical range. This value is used to
     * compute the position of the thumb within the scrollbar's track.</p>
     *
     * <p>The range is expressed in arbitrary units that must be the same as the units used by {@link #getVerticalScrollRange()}.</p>
     *
     * @return the vertical offset of the vertical scrollbar thumb
     */
    int getVerticalScrollOffset();

    /**
     * <p>Compute the vertical range that the vertical scrollbar represents.</p>
     *
     * <p>The range is expressed in arbitrary units that must be the same as the units used by {@link #getVerticalScrollExtent()}
     * and {@link #getVerticalScrollOffset()}.</p>
     *
     * @return the vertical range that the vertical scrollbar represents
     */
    int getVerticalScrollRange();

    /**
     * <p>Check if the view target can be scrolled vertically in a certain direction.</p>
     *
     * @param direction Negative to check scrolling up, positive to check scrolling down.
     * @return true if the view target can be scrolled in the specified direction,
     * false otherwise.
     */
    boolean canScrollVertically(int direction);

    /**
     * <p>Scroll content to bottom.</p>
     */
    void scrollContentToBottom();

    /**
     * <p>Scroll content to top.</p>
     */
    void scrollContentToTop();

    /**
     * <p>Starts a fling with the given initial velocity.</p>
     *
     * @param view the view target
     * @param velocityY Initial vertical velocity in pixels per second.
     */
    void flingContent(View view, int velocityY);

    /**
     * <p>Stops scrolling in progress.</p>
     *
     * @param view the view target
     */
    void stopContentScroll(View view);

    /**
     * <p>Check if the view target can be scrolled at all.</p>
     *
     * @return true if the content target can be scrolled at all.
     */
    boolean isScrollable();
}
