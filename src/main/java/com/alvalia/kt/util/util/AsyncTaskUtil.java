package com.alvalia.kt.util.util;

/**
 * The background runner of {@link AsyncExecutor}, under the name these callers use.
 */
public class AsyncTaskUtil extends AsyncExecutor {

    protected AsyncTaskUtil() {
    }

    public abstract static class TaskCallback<T> implements AsyncTaskCallback<T> {
    }
}
