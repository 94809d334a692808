package com.alvalia.kt.ktandroid.sdk;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.umeng.message.PushAgent;

/**
 * Values of the Umeng push service that the app sends to its server.
 */
public class YouMengUtil {

    /**
     * The device token under which this install receives pushes; "" before registration.
     */
    public static String getPushToken() {
        if (BaseApplication.mAppContext == null) {
            return "";
        }
        String token = PushAgent.getInstance(BaseApplication.mAppContext).getRegistrationId();
        return token == null ? "" : token;
    }
}
