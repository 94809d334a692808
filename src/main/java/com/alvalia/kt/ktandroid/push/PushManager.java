/*
 * Process-wide singleton, created lazily by the holder class on the first getInstance call, that
 * turns Umeng push delivery on or off through PushAgent. Both calls do nothing while the
 * application context is not yet set. They report success or failure only to the log, so callers
 * get no result back.
 */
package com.alvalia.kt.ktandroid.push;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

/**
 * 推送开关：少儿模式关闭推送，其它模式打开推送
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private static class InstanceHolder {
        private static final PushManager instance = new PushManager();
    }

    private PushManager() {
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    public void enable() {
        if (BaseApplication.mAppContext == null) {
            return;
        }
        PushAgent.getInstance(BaseApplication.mAppContext).enable(new LogCallback("enable"));
    }

    public void disable() {
        if (BaseApplication.mAppContext == null) {
            return;
        }
        PushAgent.getInstance(BaseApplication.mAppContext).disable(new LogCallback("disable"));
    }

    /**
     * Tags each log line with its action so enable and disable results can be told apart.
     */
    private static class LogCallback implements IUmengCallback {
        private final String action;

        LogCallback(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess() {
            AppLogger.logInfo(TAG, "push " + action + " success");
        }

        @Override
        public void onFailure(String code, String msg) {
            AppLogger.logError(TAG, "push " + action + " failed:" + code + "," + msg);
        }
    }
}
