/*
 * Runs each Runnable on a shared pool only after the one before it has finished. Each task is
 * wrapped so that, once it completes or throws, scheduleNext hands the next queued wrapper to the
 * pool. execute starts the chain only when nothing is active.
 */
package com.sdk.base.framework.async;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按提交顺序逐个执行任务，前一个结束后才开始下一个
 */
final class SerialExecutor implements Executor {

    /**
     * Shared by every SerialExecutor. With an unbounded queue, ThreadPoolExecutor adds threads
     * beyond its single core thread only when the queue is full.
     */
    private static final Executor THREAD_POOL = new ThreadPoolExecutor(1, 5, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    private Runnable active;

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // Placed in finally so the chain continues even when a task throws.
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        // Both methods lock this executor, so tasks and active change together. active becomes
        // null once the queue is empty, which lets the next execute restart the chain.
        active = tasks.poll();
        if (active != null) {
            THREAD_POOL.execute(active);
        }
    }
}
