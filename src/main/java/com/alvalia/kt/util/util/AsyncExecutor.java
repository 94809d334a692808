/*
 * Each public entry point only chooses an executor and whether the result moves to the main
 * thread, then hands off to run. The executors and the main-thread handler are static, created
 * with the class and shared by all callers and subclasses. Nothing here shuts them down.
 */
package com.alvalia.kt.util.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器：doInBackground 在工作线程运行，结果交给 onSuccess。
 * Type 1 runs tasks one after another on a single thread, any other type runs them on a shared
 * pool. An exception thrown in the background is printed and onSuccess is not called.
 */
public class AsyncExecutor {

    /**
     * 串行执行
     */
    public static final int TYPE_SINGLE = 1;

    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected AsyncExecutor() {
    }

    /**
     * doInBackground may throw anything, including Errors; run catches it and skips onSuccess, so
     * onSuccess only sees completed results, which may be null.
     */
    public interface AsyncTaskCallback<T> {
        T doInBackground() throws Throwable;

        void onSuccess(T result);
    }

    /**
     * 在共享线程池执行，结果回到主线程
     */
    public static <T> void execute(AsyncTaskCallback<T> callback) {
        run(POOL, callback, true);
    }

    /**
     * Any other type, for example 0 or 2, goes to the cached pool and may run in parallel with
     * other tasks.
     */
    public static <T> void execute(int type, AsyncTaskCallback<T> callback) {
        run(type == TYPE_SINGLE ? SINGLE : POOL, callback, true);
    }

    /**
     * 结果也在工作线程回调
     */
    public static <T> void executeInBackground(AsyncTaskCallback<T> callback) {
        run(POOL, callback, false);
    }

    private static <T> void run(ExecutorService executor, final AsyncTaskCallback<T> callback, final boolean resultOnMain) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = callback.doInBackground();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                if (!resultOnMain) {
                    callback.onSuccess(result);
                    return;
                }
                // Posting runs onSuccess later on the main looper, after the work the main thread
                // is already doing.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }
}
