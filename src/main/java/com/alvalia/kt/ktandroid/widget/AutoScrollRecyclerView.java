package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AutoScrollRecyclerView extends RecyclerView {

    private Disposable mAutoTask;

    private boolean mResumeOnAttach;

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
        // When a task is held and not yet disposed, it is disposed before it is replaced.
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
        }

        // Both values are in milliseconds, and each callback scrolls the list 10 px vertically.
        mAutoTask = Observable.interval(1000,
                100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        AutoScrollRecyclerView.this.smoothScrollBy(0, 10);
                    }
                });
    }

    public void stop() {
        mResumeOnAttach = false;
        // mAutoTask is cleared only when it was not yet disposed; otherwise the old reference stays.
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
            mAutoTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        boolean running = mAutoTask != null && !mAutoTask.isDisposed();
        stop();
        mResumeOnAttach = running;
        super.onDetachedFromWindow();
    }
}
