package com.alvalia.kt.ktandroid.util;

import android.app.Activity;
import android.content.Context;

import com.alvalia.kt.ktandroid.helper.WeChatApi;

/**
 * Start-up work that can run off the main thread, and the WeChat authorisation used to bind an
 * account to WeChat.
 */
public class AppInitializer {

    /**
     * Registers the app with WeChat so that login, binding, sharing and payment can use it.
     */
    public static void init(Context context) {
        WeChatApi.register(context);
    }

    /**
     * Asks WeChat for an auth code; the WeChat callback hands it on as a WxCodeEvent.
     */
    public static void startWxAuth(Activity activity) {
        WeChatApi.loginWeChat(activity);
    }

    public static void requestWxAuth(Activity activity) {
        startWxAuth(activity);
    }
}
