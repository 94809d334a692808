/*
 * Lays the children out top to bottom and scrolls the whole layout by its own scroll offset, which
 * scrollTo keeps within 0..getHeadHeight(), so scrolling only moves the head off and back.
 * onInterceptTouchEvent takes over a vertical drag past the touch slop while the head still shows,
 * or while the content is at its top and the layout is scrolled. onTouchEvent then moves the
 * layout by each finger delta and, on release, starts an OverScroller fling that computeScroll
 * steps through scrollTo. A forward fling (positive velocity) released with the head already
 * hidden is also passed to the current content through the shared helper, and every real offset
 * change is reported to the scroll listener.
 */
package com.alvalia.kt.corelibrary.widget.suspendedlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 头部可收起的吸顶布局：竖直排列 头部 / 吸顶栏 / 内容，先滚走头部，头部收起后吸顶栏停在顶部，再滚动内容。
 * The head (first child) scrolls away until only spacing pixels of it remain; the last child
 * fills the height left under the sticky views. While the head is collapsed and the current
 * content is not at its top, the content scrolls instead.
 */
public class SuspendedLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }

    private final MultiScrollableViewHelper helper = new MultiScrollableViewHelper();
    /**
     * Animates flings of the layout's own scroll offset; computeScroll reads it on each frame.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maximumVelocity;
    private final int minimumVelocity;
    /**
     * Exists for one gesture only: created on the first touch event, recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;

    private int spacing;
    /**
     * Y of the previous event, so each move scrolls by the change since then rather than since the
     * down.
     */
    private float lastY;
    /**
     * Y where the gesture went down; the slop is measured from here.
     */
    private float downY;
    /**
     * True once the gesture belongs to this layout; it is set in intercept or when a move passes
     * the slop, and cleared on down, up and cancel.
     */
    private boolean dragging;

    public SuspendedLayout(Context context) {
        this(context, null);
    }

    public SuspendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public MultiScrollableViewHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * 头部收起后仍留在顶部的高度（像素），例如被透明标题栏盖住的部分
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        // Spacing changes both the content's height and the head's scroll range, so measuring must
        // run again.
        requestLayout();
    }

    /**
     * 头部最多可滚走的距离
     */
    public int getHeadHeight() {
        if (getChildCount() == 0) {
            return 0;
        }
        // A 600px head with spacing 100 can scroll 500px; a spacing larger than the head gives 0,
        // so nothing scrolls.
        return Math.max(0, getChildAt(0).getMeasuredHeight() - spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures every child the LinearLayout way; the head and the content are
        // then measured again below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children there is no separate content, so the normal measure stands.
        if (count < 2) {
            return;
        }
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        View head = getChildAt(0);
        // Unlimited height lets the head keep its full natural height, however tall the layout is.
        head.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                head.getLayoutParams().width), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The content gets the full height under the sticky views, so once the head is gone it
        // fills the layout.
        int sticky = spacing;
        // Middle children keep their heights from the first pass: available 1000, spacing 100 and
        // one 150px bar give the content 750px.
        for (int i = 1; i < count - 1; i++) {
            sticky += getChildAt(i).getMeasuredHeight();
        }
        View content = getChildAt(count - 1);
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(0, available - sticky), MeasureSpec.EXACTLY));
        // The layout measures as tall as all its children together, more than its parent shows,
        // which makes room to scroll the head away: head 600, bar 150 and content 750 make 1500
        // plus padding.
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < count; i++) {
            total += getChildAt(i).getMeasuredHeight();
        }
        setMeasuredDimension(getMeasuredWidth(), total);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A head that got shorter (its page reloaded) must not leave the sticky views scrolled above the top.
        if (getScrollY() > getHeadHeight()) {
            scrollTo(getScrollX(), getHeadHeight());
        }
    }

    private boolean isHeadHidden() {
        // Uses >= because scrollTo never goes past the head height, so equality means fully
        // collapsed.
        return getScrollY() >= getHeadHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both reference points reset, so a new gesture never carries deltas over from the
                // last one.
                downY = lastY = ev.getY();
                dragging = false;
                // A touch stops a running fling, so the finger takes over at the current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The slop is counted from the down point, so a slow drag is caught once its total
                // travel passes touchSlop.
                if (Math.abs(dy) > touchSlop) {
                    // Up while the head shows, or down while the content is at its top: the layout
                    // moves itself.
                    if (!isHeadHidden() || (dy > 0 && helper.isTop() && getScrollY() > 0)) {
                        dragging = true;
                        // lastY restarts here, so the first scroll in onTouchEvent does not jump
                        // by the slop distance.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // Otherwise the children keep receiving the events, which also lets them handle taps.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is fed every event of the gesture, including the down, so the release
        // velocity is measured over the whole drag.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true for a down that no child took keeps the rest of the gesture
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // Reached when no child handled the down, so moves arrive without passing through
                // intercept; the layout then starts dragging after the slop whether or not the
                // head shows.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up gives a negative dy and a positive scroll, which hides
                    // the head; the int cast drops the fraction, so a dy of -3.7 scrolls 3px.
                    scrollBy(0, (int) -dy);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minimumVelocity) {
                    // Negated because a finger moving up has a negative velocity but must raise
                    // the scroll offset.
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocityY) {
        // The range 0..getHeadHeight() means the fling moves only the head, and x stays fixed at
        // 0.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, getHeadHeight());
        postInvalidateOnAnimation();
        // The hand-off depends on the state at release: a fling that starts with the head showing
        // stops at the collapsed position and leaves the content still.
        if (velocityY > 0 && isHeadHidden()) {
            helper.smoothScrollBy(velocityY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags, flings and layout corrections all pass through here, so the offset never leaves
        // 0..getHeadHeight(); with a range of 500, y 620 becomes 500 and -40 becomes 0.
        int clamped = Math.max(0, Math.min(y, getHeadHeight()));
        // An unchanged offset skips both the scroll and the listener, so the listener hears only
        // real changes.
        if (clamped != getScrollY()) {
            super.scrollTo(x, clamped);
            if (onScrollListener != null) {
                onScrollListener.onScrolled(clamped);
            }
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling ends, which stops the frame loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
