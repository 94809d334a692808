/*
 * Draws a dim overlay, a pulsing ring and a clear hole, all centred on a given rectangle, and
 * reports taps. A release inside the rectangle triggers the view's own click listener; any other
 * release calls OutSideListener. Callers set the ring's size through setRadius, and each change
 * redraws the view. Only the Rect constructor sets up the paint, the blend modes and the touch
 * area that onDraw and onTouchEvent use.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;

public class BreathCircleView extends View {
    private Rect rect;
    private TouchArea touchArea;
    private Paint mPaint;
    private float radius;
    private OutSideListener mOutSideListener;
    private PorterDuffXfermode clearXfermode;
    private PorterDuffXfermode dstAtopXfermode;

    /**
     * The rect must be in this view's own coordinates: onTouchEvent compares it with getX/getY,
     * which are relative to the view, and onDraw centres the circles on it.
     */
    public BreathCircleView(Context context, Rect rect) {
        super(context);
        this.rect = rect;
        post(new Runnable() {
            @Override
            public void run() {
                //关闭硬件加速
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        });
        //初始化Paint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        dstAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        //设置可点击区域
        touchArea = new TouchArea();
        touchArea.setL(rect.left);
        touchArea.setT(rect.top);
        touchArea.setR(rect.right);
        touchArea.setB(rect.bottom);
    }


    public BreathCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Invalidating on each set draws the new radius in the next frame, which is how repeated calls
     * animate the ring.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制底层背景
        mPaint.setXfermode(dstAtopXfermode);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.black_alpha_70));

        canvas.drawRect(getLeft(), getTop(), getRight(), getBottom(), mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_alpha_70));
        //绘制外层遮盖
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, mPaint);
        //绘制内层透明圆
        mPaint.setXfermode(clearXfermode);
        canvas.drawCircle(rect.centerX(), rect.centerY(), DensityUtil.dp(35.0F), mPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled. Returning true for every event, ACTION_DOWN included, keeps
        // the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                //点击区域内触发View的callOnClick方法
                if (endX < touchArea.getR() && endX > touchArea.getL() && endY < touchArea.getB() && endY > touchArea.getT()) {
                    callOnClick();
                } else {
                    //点击区域外触发监听事件
                    if (mOutSideListener != null) {
                        mOutSideListener.onOutSideClick();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Holds the left, top, right and bottom tap bounds copied from the constructor's rect.
     */
    static class TouchArea {
        int l;
        int t;
        int r;
        int b;

        public int getL() {
            return l;
        }

        public void setL(int l) {
            this.l = l;
        }

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }
    }

    public OutSideListener getOutSideListener() {
        return mOutSideListener;
    }

    public void setOutSideListener(OutSideListener outSideListener) {
        this.mOutSideListener = outSideListener;
    }

    public interface OutSideListener {
        void onOutSideClick();
    }
}
