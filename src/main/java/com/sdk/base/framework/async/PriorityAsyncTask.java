/*
 * Base for background work. The constructor pairs an AsyncTaskCallable with a PriorityFutureTask.
 * execute stores the params and hands the future, wrapped in a TaskRunner, to the static executor.
 * Results and progress return to the main thread through the shared MainThreadHandler as messages
 * 1 and 2. Both atomic flags are shared with the helper classes: isRunningFlag tells
 * PriorityFutureTask whether call already posted a result, and isCancelledFlag stops further
 * progress messages.
 */
package com.sdk.base.framework.async;

import com.sdk.base.framework.config.SdkConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PriorityAsyncTask<Params, Progress, Result> {

    /**
     * 主线程的Handler
     */
    private static final MainThreadHandler mainHandler = new MainThreadHandler((byte) 0);

    /**
     * 执行线程池
     */
    private static Executor executor = new SerialExecutor();

    /**
     * 任务是否被取消的标志
     */
    final AtomicBoolean isCancelledFlag = new AtomicBoolean();

    /**
     * 任务是否已开始运行的标志
     */
    final AtomicBoolean isRunningFlag = new AtomicBoolean();

    /**
     * 日志开关
     */
    protected Boolean resultFlag;

    {
        resultFlag = SdkConfig.logEnabled;
    }

    /**
     * 用于执行任务
     */
    private final WorkerCallable<Params, Result> worker;

    /**
     * 包装任务的 FutureTask，用来取消任务
     */
    private final FutureTask<Result> future;

    public PriorityAsyncTask() {
        worker = new AsyncTaskCallable<>(this);
        future = new PriorityFutureTask<>(this, worker);
    }

    Result postResult(Result result) {
        mainHandler.obtainMessage(1, new AsyncTaskResult<>(this, result)).sendToTarget();
        return result;
    }

    public void cancel() {
        cancel(true);
    }

    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Whatever the argument, the future is cancelled with interruption allowed, so a running
     * doInBackground may be interrupted; the flag is set first so publishProgress stops at once.
     */
    public final boolean cancel(boolean hasCancel) {
        isCancelledFlag.set(true);
        return future.cancel(true);
    }

    /**
     * 耗时的任务在此方法中执行
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * 任务是否被取消
     *
     * @return true：被取消；false：未被取消
     */
    public final boolean isCancelled() {
        return isCancelledFlag.get();
    }

    /**
     * 开始执行任务
     */
    public final PriorityAsyncTask<Params, Progress, Result> execute(Params... params) {
        Executor exec = executor;
        // A task instance runs at most once; a second call throws, and params are stored on the
        // worker before submission so call() sees them.
        if (executed) {
            throw new IllegalStateException("Cannot execute task: the task is already executed.");
        } else {
            executed = true;
            worker.params = params;
            exec.execute(new TaskRunner(0, future));
            return this;
        }
    }

    private volatile boolean executed = false;

    protected final void publishProgress(Progress... values) {
        // Once cancelled, progress is dropped; otherwise the values go to the main thread as
        // message 2.
        if (!isCancelledFlag.get()) {
            mainHandler.obtainMessage(2, new AsyncTaskResult<>(this, values)).sendToTarget();
        }

    }
}
