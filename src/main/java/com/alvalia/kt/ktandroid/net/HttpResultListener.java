/*
 * Turns the untyped TaskListener callbacks into a success-or-error pair: a completed task reaches
 * onSuccess only when its result reports success, and every other outcome, cancel included,
 * reaches onError with a message.
 */
package com.alvalia.kt.ktandroid.net;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDException;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

public abstract class HttpResultListener<T extends HttpResult> implements TaskListener {

    @Override
    public void onTaskComplete(TaskListener listener, Object result, Exception e) {
        // Unchecked cast; a result that is not an HttpResult throws ClassCastException here.
        dispatchResult(listener, (T) result, e);
    }

    @Override
    public final void onTaskStart(TaskListener listener) {
        onStart();
    }

    public final void dispatchResult(
            TaskListener<T> listener,
            T result,
            Exception e) {
        if (result != null && result.isSuccess()) {
            onSuccess(result);
        } else {
            // An SDException passes its own message on; any other exception, or a null or failed
            // result without one, gets the generic network error string.
            if (e instanceof SDException) {
                onError(e.getMessage());
            } else {
                onError(BaseApplication.mAppContext.getString(R.string.network_error_tips));
            }
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported as an error with an empty message.
        onError("");
    }

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String msg);
}
