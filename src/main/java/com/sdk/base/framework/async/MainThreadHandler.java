/*
 * Main-looper Handler shared by PriorityAsyncTask. Message what 2 delivers progress values to the
 * task's onProgressUpdate on the main thread. Message what 1 carries a finished task's result.
 */
package com.sdk.base.framework.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler {

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    MainThreadHandler(byte unused) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        AsyncTaskResult asyncTaskResult = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                if (!asyncTaskResult.task.isCancelledFlag.get()) {
                    return;
                }

                break;
            case 2:
                asyncTaskResult.task.onProgressUpdate(asyncTaskResult.data);
                break;
        }
    }
}
