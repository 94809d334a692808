/*
 * Carries a priority next to a FutureTask. run delegates to the future, which captures the task's
 * result or exception.
 */
package com.sdk.base.framework.async;

import java.util.concurrent.FutureTask;

/**
 * 在线程池中运行一个任务
 */
final class TaskRunner implements Runnable {

    final int priority;

    private final FutureTask<?> future;

    TaskRunner(int priority, FutureTask<?> future) {
        this.priority = priority;
        this.future = future;
    }

    @Override
    public void run() {
        future.run();
    }
}
