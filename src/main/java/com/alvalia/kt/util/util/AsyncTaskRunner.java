package com.alvalia.kt.util.util;

/**
 * Runs a {@link BackgroundTask} through {@link AsyncExecutor}: doInBackground on a worker thread,
 * onPostExecute on the main thread.
 */
public final class AsyncTaskRunner {

    private AsyncTaskRunner() {
    }

    public static <T> void execute(BackgroundTask<T> task) {
        AsyncExecutor.execute(task);
    }

    public abstract static class BackgroundTask<T> implements AsyncExecutor.AsyncTaskCallback<T> {

        public abstract void onPostExecute(T result);

        @Override
        public final void onSuccess(T result) {
            onPostExecute(result);
        }
    }
}
