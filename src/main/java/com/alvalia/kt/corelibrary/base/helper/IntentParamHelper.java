package com.alvalia.kt.corelibrary.base.helper;

import android.content.Intent;

import com.alvalia.kt.corelibrary.dialog.IntentRouter;

/**
 * Hands the page parameters of an intent to the callback, through {@link IntentRouter}.
 */
public class IntentParamHelper {

    protected IntentParamHelper() {
    }

    public interface Callback extends IntentRouter.Callback {
    }

    public static void takeOutParam(Intent intent, Callback callback) {
        IntentRouter.dispatchExtras(intent, callback);
    }
}
