/*
 * Runs a PriorityAsyncTask's background step: it marks the task as running, lowers the thread
 * priority, calls doInBackground with the stored params and passes the result to postResult.
 */
package com.sdk.base.framework.async;

import android.os.Process;

final class AsyncTaskCallable<Params, Result> extends WorkerCallable {

    private PriorityAsyncTask owner;

    AsyncTaskCallable(PriorityAsyncTask asyncTask) {
        super((byte) 0);
        owner = asyncTask;
    }

    @Override
    public final Object call() {
        owner.isRunningFlag.set(true);
        Process.setThreadPriority(10);
        Object result = owner.doInBackground(this.params);
        return owner.postResult(result);
    }
}
