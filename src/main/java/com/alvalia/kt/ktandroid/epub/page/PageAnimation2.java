/*
 * Draws a cover-style page turn: the current page bitmap slides horizontally by offsetX over the
 * next page bitmap, with a shadow strip along its right edge. The expected order is startTurn on
 * touch down, onFingerMove while dragging, then setForward on release, which starts the scroller
 * toward a full turn or back. computeScroll copies the scroller position into offsetX on each
 * frame, and draw renders from offsetX. The touch handlers, the scroller and draw all share
 * offsetX, clamped to the range from -viewWidth to 0.
 */
package com.alvalia.kt.ktandroid.epub.page;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.listener.ReaderListener;
import com.alvalia.kt.ktandroid.epub.view2.PageView;

/**
 * 覆盖式翻页动画：当前页（current canvas）在下一页（next canvas）之上左右滑动。
 * 向前翻页时当前页从0滑到-viewWidth露出下一页；向后翻页时上一页从-viewWidth滑入到0。
 */
public class PageAnimation2 extends PageAnimation {

    /**
     * 翻页模式：1为覆盖滑动，0为无动画直接切换
     */
    public int mode = 1;

    private Resources resources;
    private Paint bitmapPaint;
    private GradientDrawable shadowDrawable;

    /**
     * 当前页左边缘的位移，范围[-viewWidth, 0]
     */
    private int offsetX = 0;
    /**
     * The x of the touch-down; drag distance is measured from it.
     */
    private int startX;
    private boolean forwardTurn;
    private boolean dragging;

    public PageAnimation2(PageBitmapCache bitmapCache, ChapterEndData pageSize) {
        super(bitmapCache, pageSize);
    }

    public void init() {
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setAntiAlias(true);
        // The shadow is a left-to-right linear gradient between the two colours, painted in a 30
        // px strip in draw.
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66111111, 0x00111111});
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    public void setCallback(ReaderListener callback) {
        setPageProvider(callback);
    }

    public void setView(PageView view) {
        setPageView(view);
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    /**
     * 手指按下开始翻页，forward为true表示向前翻（向左拖动）
     */
    public void startTurn(int x, int y, boolean forward) {
        // A running animation is first snapped to its end so the new drag starts from a settled
        // offset.
        abortScroll();
        forwardTurn = forward;
        startX = x;
        touchPoint.set(x, y);
        dragging = true;
        // A forward turn starts with the current page fully covering (0). A backward turn starts
        // with the incoming page fully off to the left (-viewWidth), ready to slide in.
        offsetX = forward ? 0 : -viewWidth;
    }

    public void onFingerMove(int x, int y) {
        if (!dragging) {
            return;
        }
        touchPoint.set(x, y);
        int dx = x - startX;
        if (forwardTurn) {
            // Dragging left gives a negative dx that moves the page left, clamped to the range.
            // With viewWidth 1080, dx -300 gives -300, dx -1500 gives -1080, and dx +50 gives 0.
            offsetX = Math.max(-viewWidth, Math.min(0, dx));
        } else {
            // The page starts at -viewWidth and follows the finger rightward. With viewWidth 1080,
            // dx 400 gives -680 and dx 1200 is clamped to 0.
            offsetX = Math.max(-viewWidth, Math.min(0, -viewWidth + dx));
        }
    }

    /**
     * 松手后的滑动方向：true滑向左边（露出下一页），false滑向右边（盖住下一页）
     */
    public void setForward(boolean forward) {
        dragging = false;
        int target = forward ? -viewWidth : 0;
        // Without animation the page jumps straight to the target and is redrawn once.
        if (mode == 0 || scroller == null) {
            offsetX = target;
            invalidateView();
            return;
        }
        abortScroll();
        int distance = target - offsetX;
        // The duration follows the remaining distance, at most 400 ms for a full page.
        int duration = viewWidth > 0 ? Math.max(100, Math.abs(distance) * 400 / viewWidth) : 300;
        scroller.startScroll(offsetX, 0, distance, 0, duration);
        invalidateView();
    }

    /**
     * 开始新的翻页前刷新bitmap引用，并结束尚未完成的动画
     */
    public void prepare() {
        abortScroll();
        if (bitmapCache != null) {
            updateLayout();
        }
    }

    public void reset() {
        abortScroll();
        dragging = false;
        // Returns the page to the start position for the current direction, cancelling the drag.
        offsetX = forwardTurn ? 0 : -viewWidth;
        invalidateView();
    }

    public void resize() {
        if (bitmapCache != null) {
            updateLayout();
        }
        // Snaps to an end position after a size change: any partly turned offset becomes the new
        // -viewWidth, and otherwise it becomes 0.
        offsetX = offsetX < 0 ? -viewWidth : 0;
    }

    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs, so each call advances offsetX
        // and requests another redraw until the scroller finishes.
        if (scroller != null && scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            invalidateView();
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (bitmapCache == null) {
            return;
        }
        // The cache recreates recycled slots, so the bitmaps are fetched again on every frame.
        Bitmap current = bitmapCache.getBitmap(bitmapCache.currentIndex);
        Bitmap next = bitmapCache.getBitmap(bitmapCache.nextIndex);
        currentPageBitmap = current;
        nextPageBitmap = next;

        // Fully turned, only the next page is visible.
        if (offsetX <= -viewWidth) {
            canvas.drawBitmap(next, 0, 0, bitmapPaint);
            return;
        }
        if (offsetX >= 0) {
            canvas.drawBitmap(current, 0, 0, bitmapPaint);
            return;
        }
        // Partial turn: the next page sits underneath at 0 and the current page is drawn shifted
        // left on top. With offsetX -300 and viewWidth 1080, the shadow spans x from 780 to 810.
        canvas.drawBitmap(next, 0, 0, bitmapPaint);
        canvas.drawBitmap(current, offsetX, 0, bitmapPaint);
        if (shadowDrawable != null) {
            int edge = offsetX + viewWidth;
            shadowDrawable.setBounds(edge, 0, edge + 30, viewHeight);
            shadowDrawable.draw(canvas);
        }
    }

    private void abortScroll() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            // Takes the end position the animation was heading for, so aborting never leaves the
            // page stranded mid-way.
            offsetX = scroller.getFinalX();
        }
    }

    private void invalidateView() {
        if (pageView != null) {
            // postInvalidate can be called from any thread and schedules a redraw on the UI
            // thread.
            pageView.postInvalidate();
        }
    }
}
