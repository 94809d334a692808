/*
 * A seek bar that draws its own two-tone track and, while dragging, a translucent circle at a
 * remembered position, lastPosition, and that filters touches so only a press on the thumb starts
 * a drag. dispatchTouchEvent reports thumb press and release to the ProgressListener. A press near
 * the circle jumps back to lastPosition. onDraw records the circle's bounds, which the next press
 * reads, and dragging stays set until stopDragging is called.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * Seekbar control with a custom selection indicator and custom event bindings
 */
public class EBookProgressSeekBar extends AppCompatSeekBar implements SkinCompatSupportable {
    private ProgressListener listener;
    private int lastPosition;
    private Paint backPaint, frontPaint, circlePaint;
    private int lastPositionX;
    private boolean dragging;
    /**
     * In pixels; it insets the drawn track from both ends and sizes the circle.
     */
    private int radius = DensityUtil.dp2px(7);
    private ThumbBounds thumbBounds;

    public interface ProgressListener {
        void onThumbPressed();

        void onLastPositionTapped(int progress);

        void onThumbReleased();
    }

    public EBookProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    public EBookProgressSeekBar(Context context) {
        super(context);
    }

    public EBookProgressSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called only from the two-argument constructor, which XML inflation uses.
     */
    private void initPaints() {
        thumbBounds = new ThumbBounds();

        setThumb(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_setting_dialog_progress_indicator));
        setProgressDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.bg_ebook_progress_or_font_seekbar));

        backPaint = new Paint();
        backPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_progress_seekbar_back_color));
        backPaint.setStrokeWidth(DensityUtil.dp2px(2));

        frontPaint = new Paint();
        frontPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_progress_seekbar_front_color));
        frontPaint.setStrokeWidth(DensityUtil.dp2px(2));

        circlePaint = new Paint();
        circlePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_progress_seekbar_circle_color));
    }

    // thumb bounds captured on ACTION_DOWN
    int thumbLeft = 0;
    int thumbRight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height is halved in integer math before the float conversion.
        float middleH = this.getHeight() / 2;
        canvas.drawLine(radius, middleH, this.getWidth() - radius, middleH, backPaint);

        if (getMax() > 0) {
            // Maps progress onto the inset track with integer division before the float cast. For
            // example, width 300, radius 21, progress 50 of 100: (258 * 50 / 100) + 21 = 150.
            float frontEnd = (float) ((this.getWidth() - radius * 2) * getProgress() / getMax() + radius);
            canvas.drawLine(radius, middleH, frontEnd, middleH, frontPaint);

            if (dragging) {
                // Same mapping for lastPosition. The circle's rectangle is saved so the next press
                // can hit-test it.
                lastPositionX = (this.getWidth() - radius * 2) * lastPosition / getMax() + radius;
                circlePaint.setColor(getResources().getColor(R.color.black_alpha_10));
                canvas.drawCircle(lastPositionX, middleH, radius, circlePaint);

                thumbBounds.setLeft(lastPositionX - radius);
                thumbBounds.setTop((int) (middleH - radius));
                thumbBounds.setRight(lastPositionX + radius);
                thumbBounds.setBottom((int) (middleH + radius));
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Redraws so the circle moves at once while dragging.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int left = getThumb().getBounds().left;
        int right = getThumb().getBounds().right;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            thumbLeft = getThumb().getBounds().left;
            thumbRight = getThumb().getBounds().right;

            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            // Hit test against the thumb drawable's horizontal span, left edge excluded and right
            // edge included. Passing the press to super lets the stock seek bar handle the drag.
            if (x <= right && x > left) {
                //callback
                if (null != listener) listener.onThumbPressed();
                dragging = true;
                super.dispatchTouchEvent(event);
                return true;
            } else if (dragging && touchX < thumbBounds.getRight() + 10 && touchX > thumbBounds.getLeft() - 10) {
                if (null != listener) listener.onLastPositionTapped(lastPosition);
                setProgress(lastPosition);
                return false;
            }
            // Any other press returns false without reaching super, so taps on the track never
            // move the progress.
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //callback
            if (null != listener) listener.onThumbReleased();
            // Release is always reported here. The return value is true when the finger lifts
            // outside the thumb span captured at press time.
            super.dispatchTouchEvent(event);
            return x > thumbRight || x <= thumbLeft;
        } else {
            // Moves and other actions go straight to the stock seek bar.
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * Assign a listener which notifies when the state changes
     *
     * @param listener ProgressListener instance
     */
    public void setCustomEventListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 停止移动
     */
    public void stopDragging() {
        // Hides the circle; only redraws when a drag was active.
        if (dragging) {
            dragging = false;
            invalidate();
        }
    }

    @Override
    public void applySkin() {

        setThumb(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_setting_dialog_progress_indicator));
        backPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_progress_seekbar_back_color));
        frontPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_progress_seekbar_front_color));
        circlePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.ebook_menu_progress_seekbar_circle_color));
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    /**
     * Rectangle of the last drawn circle; only left and right are read, by the press hit test.
     */
    class ThumbBounds {
        int left, top, right, bottom;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }
    }
}
