/*
 * FutureTask whose done hook makes sure a result is still posted when the callable never ran, for
 * example after cancelling before start. In that case it posts the computed result or null.
 * Exceptions from get(), including cancellation, are logged.
 */
package com.sdk.base.framework.async;

import com.sdk.base.framework.core.log.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class PriorityFutureTask<Params, Progress, Result> extends FutureTask<Result> {

    private PriorityAsyncTask owner;

    PriorityFutureTask(PriorityAsyncTask asyncTask, Callable callable) {
        super(callable);
        owner = asyncTask;
    }

    @Override
    protected final void done() {
        try {
            Object result = get();
            if (!owner.isRunningFlag.get()) {
                owner.postResult(result);
            }
        } catch (Exception e) {
            if (!owner.isRunningFlag.get()) {
                owner.postResult(null);
            }
            LogUtils.logError("PriorityAsyncTask", e.getMessage(), owner.resultFlag);
        }
    }
}
