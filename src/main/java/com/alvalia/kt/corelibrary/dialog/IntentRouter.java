/*
 * Reads up to two routing extras from an Intent and hands each one present to a callback.
 */
package com.alvalia.kt.corelibrary.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 组件之间跳转意图分发器
 */

public final class IntentRouter {

    public static void dispatchExtras(@Nullable Intent intent, @Nullable Callback action) {
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        String message = bundle.getString("ACTIVITY_ROUTER_ACTIVITY_STRING_PARAM");
        // The string is delivered before the parcelable, and both fire when both are present; a
        // null action drops them.
        if (message != null && action != null) action.onString(message);
        Parcelable parcelable = bundle.getParcelable("ACTIVITY_ROUTER_ACTIVITY_OBJECT_PARAM");
        if (parcelable != null && action != null) action.onParcelable(parcelable);
    }

    public interface Callback {
        void onString(String value);

        void onParcelable(Parcelable parcelable);
    }
}
