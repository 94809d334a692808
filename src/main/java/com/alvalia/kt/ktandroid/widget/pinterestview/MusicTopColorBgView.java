/*
 * Draws one filled quadrilateral in the current paint color and rebuilds its shape whenever the
 * view is resized. Every constructor calls init, which sets up a white anti-aliased fill paint.
 * onSizeChanged stores the new size and rebuilds the path, and onDraw paints it once both the
 * paint and the path exist. The color setters change the paint and redraw, so a caller can set the
 * color before or after layout.
 */
package com.alvalia.kt.ktandroid.widget.pinterestview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;

public class MusicTopColorBgView extends View {
    private static final String TAG = "MusicTopColorBgView";


    //画笔
    private Paint mColorPaint;
    //路径
    private Path mPath;
    /**
     * These hold the last size from onSizeChanged and are read by initPath, so they stay zero
     * until the first layout pass.
     */
    private int mWidth,mHeight;

    public MusicTopColorBgView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MusicTopColorBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicTopColorBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public MusicTopColorBgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        initPath();
        AppLogger.logInfo(TAG,"onSizeChanged  mWidth = " + mWidth + ",mHeight = " +mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mPath is still null before the first onSizeChanged, so nothing is drawn until the view
        // has a size.
        if (mPath == null || mColorPaint == null){
            return ;
        }

        canvas.drawPath(mPath,mColorPaint);

    }

    private void init(Context context){
        mColorPaint = new Paint();
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mColorPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void initPath(){
        mPath = new Path();
        // The integer division happens before the value becomes a float: a height of 500 gives
        // 200, and a height of 7 gives 2.
        float cutHeigth = mHeight * 2 / 5;
        // For a 1000×500 view the corners are (0,200), (0,500), (1000,500) and (1000,300), so the
        // top edge slopes down from left to right and the area above it stays transparent.
        mPath.moveTo(0,cutHeigth);
        mPath.lineTo(0,mHeight);
        mPath.lineTo(mWidth,mHeight);
        mPath.lineTo(mWidth,mHeight - cutHeigth);
        mPath.close();
        invalidate();
    }


    public void setColor(int color){
        mColorPaint.setColor(color);
        invalidate();
    }

    public void setStringColor(String colorStr){
        if (mColorPaint == null){
            return ;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color string propagates to the caller.
        int color = Color.parseColor(colorStr);
        mColorPaint.setColor(color);
        invalidate();
    }


    public void setStringColor(int color) {
        if (mColorPaint == null){
            return ;
        }
        mColorPaint.setColor(color);
        invalidate();
    }

}
