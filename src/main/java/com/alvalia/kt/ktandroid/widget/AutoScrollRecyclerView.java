package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.a.a.b.a_2;
import io.a.b.b_2;
import io.a.d.d_2;
import io.a.n;

import java.util.concurrent.TimeUnit;

public class AutoScrollRecyclerView extends RecyclerView {

    private b_2 mAutoTask;

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // consumes every touch so the user cannot scroll the list manually
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }

    public void start() {
        // When a task is held and o_() returns false, a() is called on it before it is replaced.
        if (mAutoTask != null && !mAutoTask.o_()) {
            mAutoTask.a();
        }

        // Both values are in milliseconds, and each callback scrolls the list 10 px vertically.
        mAutoTask = n.a(1000,
                100, TimeUnit.MILLISECONDS)
                .a(a_2.a())
                .d(new d_2<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        AutoScrollRecyclerView.this.smoothScrollBy(0, 10);
                    }
                });
    }

    public void stop() {
        // mAutoTask is cleared only when o_() returned false; otherwise the old reference stays.
        if (mAutoTask != null && !mAutoTask.o_()) {
            mAutoTask.a();
            mAutoTask = null;
        }
    }
}
