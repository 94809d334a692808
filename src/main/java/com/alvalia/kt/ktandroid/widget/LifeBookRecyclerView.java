/*
 * RecyclerView that passes each of its own touch events to an outer ScrollView set through
 * setScScrollview, then handles the event itself. With no ScrollView set it behaves as a plain
 * RecyclerView. The measure and size-change overrides only log heights after the normal work.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;

/**
 * @Description 类描述：将触摸事件同时转发给外层ScrollView的RecyclerView
 */
public class LifeBookRecyclerView extends RecyclerView {

    /**
     * Description:获取外层的ScrollView
     */
    public ScrollView getScScrollview() {
        return scScrollview;
    }

    /**
     * Description:设置外层的ScrollView
     */
    public void setScScrollview(ScrollView scScrollview) {
        this.scScrollview = scScrollview;
    }

    private ScrollView scScrollview;

    public LifeBookRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LifeBookRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scScrollview != null) {
            // The outer view's result is ignored; the value returned comes from this view's own
            // handling.
            scScrollview.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Runs after super, so the measured height is the new value, while getHeight still reports
        // the size from the last layout.
        AppLogger.logDebug("onMeasure", "getHeight()      " + getHeight() + "        getMeasuredHeight()          " + getMeasuredHeight());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
         AppLogger.logDebug("onMeasure", "oldh      " + oldh + "        h          " + h);
    }
}
