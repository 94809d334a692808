/*
 * Draws a catalog as pages and turns them with a sliding animation. A touch becomes either a drag,
 * which fixes turnDirection and moves pageEdge with the finger, or a tap, which turns a page or
 * reports the middle area. When the finger lifts, or a tap picks a side, the Scroller animates
 * pageEdge to its end value. computeScroll feeds each step back into onDraw, and once the Scroller
 * finishes, onTurnFinished tells the PageLoader to change page and resets the turn state. Each
 * frame repaints pages into two screen-sized bitmaps through the loader.
 */
package com.alvalia.kt.ktandroid.aui.simulationpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alvalia.kt.ktandroid.aui.simulationpage.loader.PageLoader;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;

/**
 * 翻页方式显示目录的页面。拖动或点击左右两侧翻页：上一页从左边覆盖进来，当前页向左翻走露出下一页，
 * 翻动的页边带阴影；点中间区域回调 onCenter，点中某一行回调 onCatalogSelected。
 * 每次触摸先问 onTouch，返回 false 时不处理。
 */
public class PageView extends View {

    /**
     * onTouch is asked first on every event and can veto it. The page callbacks fire only after a
     * turn's animation completes, never for a drag that fell back.
     */
    public interface PageViewTouchListener {
        void onCatalogSelected(CatalogInfo catalogInfo);

        boolean onTouch();

        void onCenter();

        void onPrevPage();

        void onNextPage();
    }

    /**
     * Length in milliseconds of every turn animation, whether started by a tap, finishing a drag
     * or falling back.
     */
    private static final int ANIM_DURATION = 400;

    private final PageLoader pageLoader;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * A 30-pixel strip fading from dark to transparent, drawn just right of the moving page.
     */
    private final GradientDrawable edgeShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});
    private PageViewTouchListener touchListener;
    /**
     * Both bitmaps match the view size, are recreated on every size change and are repainted on
     * every frame.
     */
    private Bitmap currentBitmap;
    private Bitmap otherBitmap;

    private float downX;
    private float downY;
    /**
     * Set once a move passes the touch slop. A gesture that never sets it counts as a tap.
     */
    private boolean moved;
    /** 正在翻的方向：1 下一页，-1 上一页，0 没有翻页 */
    private int turnDirection;
    /** 翻动页的左边缘位置 */
    private float pageEdge;
    /** 拖动不够远，翻动的页退回原处 */
    private boolean cancelledTurn;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The loader is sized by screen density and asks this view to redraw whenever its page
        // changes.
        pageLoader = new PageLoader(getResources().getDisplayMetrics().density);
        pageLoader.setOnPageChangeListener(this::invalidate);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PageLoader getPageLoader() {
        return pageLoader;
    }

    public void setTouchListener(PageViewTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size creates no bitmaps, and onDraw then draws nothing. RGB_565 uses two bytes
        // per pixel, so two 1080 by 1920 pages take about 8 MB.
        if (w > 0 && h > 0) {
            currentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            otherBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            pageLoader.setPageSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap == null) {
            return;
        }
        int page = pageLoader.getCurrentPage();
        // The current page is always painted first, so a frame without a turn is just that bitmap
        // copied to the screen.
        pageLoader.drawPage(new Canvas(currentBitmap), page);
        if (turnDirection == 0) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            return;
        }
        // The page that moves is the current one when going forward and the previous one when
        // going back; the page underneath stays still.
        int other = page + turnDirection;
        // other is the neighbour in the turn direction. On page 3, a forward turn draws page 4
        // underneath and slides page 3 left. A backward turn draws page 2 sliding in over page 3.
        pageLoader.drawPage(new Canvas(otherBitmap), other);
        Bitmap under = turnDirection > 0 ? otherBitmap : currentBitmap;
        Bitmap moving = turnDirection > 0 ? currentBitmap : otherBitmap;
        canvas.drawBitmap(under, 0, 0, null);
        // pageEdge runs from 0, with the moving page fully shown, to minus the width, with it
        // fully off to the left.
        canvas.drawBitmap(moving, pageEdge, 0, null);
        // The shadow begins at the moving page's right edge, which is pageEdge plus the width.
        int shadowLeft = (int) (pageEdge + getWidth());
        edgeShadow.setBounds(shadowLeft, 0, shadowLeft + 30, getHeight());
        edgeShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A vetoed event is still consumed, so it does not reach views behind this one.
        if (touchListener != null && !touchListener.onTouch()) {
            return true;
        }
        // Events are swallowed while an animation runs, so a new gesture cannot start until the
        // turn settles.
        if (!scroller.isFinished()) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                moved = false;
                // Clearing the direction here keeps a stale turn from leaking into the next
                // gesture.
                turnDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(x - downX) > touchSlop) {
                    moved = true;
                    // The direction is fixed at the first move past the slop. Leftward means next
                    // and rightward means previous. It is 0 when no page lies that way, and the
                    // drag then moves nothing.
                    turnDirection = x < downX ? (pageLoader.hasNext() ? 1 : 0) : (pageLoader.hasPrev() ? -1 : 0);
                }
                if (moved && turnDirection != 0) {
                    float offset = x - downX;
                    // Clamped at 0 so the moving page never shows right of its resting place. With
                    // width 1000, a forward drag of 300 gives an edge of -300, and a backward drag
                    // of 300 gives -700.
                    pageEdge = turnDirection > 0 ? Math.min(0, offset) : Math.min(0, -getWidth() + offset);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag is finished even on CANCEL, while a tap counts only on UP.
                if (moved) {
                    finishDrag(x);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    onTap(x, event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onTap(float x, float y) {
        int width = getWidth();
        // The width is split into thirds. With width 900, x between 300 and 600 is the middle, x
        // up to 300 turns back, and anything else turns forward.
        if (x > width / 3f && x < width * 2 / 3f) {
            // Inside the middle, a hit on a catalog line wins over the plain center callback.
            CatalogInfo catalog = pageLoader.findCatalog(x, y);
            if (catalog != null && touchListener != null) {
                touchListener.onCatalogSelected(catalog);
            } else if (touchListener != null) {
                touchListener.onCenter();
            }
        } else if (x <= width / 3f) {
            startTurn(-1);
        } else {
            startTurn(1);
        }
    }

    private void startTurn(int direction) {
        // No turn starts past the first or last page, so a side tap there does nothing.
        if (direction > 0 ? !pageLoader.hasNext() : !pageLoader.hasPrev()) {
            return;
        }
        turnDirection = direction;
        // A backward turn starts with the previous page fully off screen and slides it in to 0. A
        // forward turn slides the current page from 0 to minus the width.
        pageEdge = direction > 0 ? 0 : -getWidth();
        animateTo(direction > 0 ? -getWidth() : 0);
    }

    private void finishDrag(float x) {
        if (turnDirection == 0) {
            return;
        }
        // Past a quarter of the width the turn completes; otherwise the page falls back.
        boolean complete = Math.abs(x - downX) > getWidth() / 4f;
        // A completed forward turn goes on to minus the width, and a forward turn that falls back
        // returns to 0. Backward is the mirror of this.
        if (turnDirection > 0) {
            animateTo(complete ? -getWidth() : 0);
        } else {
            animateTo(complete ? 0 : -getWidth());
        }
        // Read when the animation ends. onTurnFinished then skips the page change and clears the
        // flag.
        cancelledTurn = !complete;
    }

    private void animateTo(float targetEdge) {
        // Scroller works in ints, so the edge is truncated. The distance is what remains from
        // where the finger left the page. For example, an edge of -300 heading to -1000 scrolls
        // -700 over the fixed duration.
        scroller.startScroll((int) pageEdge, 0, (int) (targetEdge - pageEdge), 0, ANIM_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each step moves the edge and asks for another frame, and the view keeps calling this
            // while the scroller runs.
            pageEdge = scroller.getCurrX();
            invalidate();
            // The last step both lands on the target and reports finished, so the turn settles in
            // that same frame.
            if (scroller.isFinished()) {
                onTurnFinished();
            }
        }
    }

    private void onTurnFinished() {
        // A drag that fell back leaves the loader on its page and sends no page callback.
        if (cancelledTurn) {
            cancelledTurn = false;
        } else if (turnDirection > 0) {
            pageLoader.turnToNext();
            if (touchListener != null) {
                touchListener.onNextPage();
            }
        } else if (turnDirection < 0) {
            pageLoader.turnToPrev();
            if (touchListener != null) {
                touchListener.onPrevPage();
            }
        }
        // Resetting to 0 makes onDraw draw the current page alone. After a completed turn, that is
        // the new page.
        turnDirection = 0;
        pageEdge = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running turn animation so no further steps are computed once the view is
        // detached.
        scroller.abortAnimation();
    }
}
