/*
 * Presenter-side entry point that starts a message load from request parameters.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter;

import android.content.Context;

import java.util.Map;

public interface MessageLoader {
    void load(Context context, Map<String,String> map);
}
