package com.alvalia.kt.corelibrary.base.helper;

import android.content.Intent;

import com.alvalia.kt.corelibrary.dialog.IntentRouter;

/**
 * Hands the page parameters of an intent to the callback, through {@link IntentRouter}.
 */
public class IntentParamParser {

    protected IntentParamParser() {
    }

    public interface ParamCallback extends IntentRouter.Callback {
    }

    public static void parse(Intent intent, ParamCallback callback) {
        IntentRouter.dispatchExtras(intent, callback);
    }
}
