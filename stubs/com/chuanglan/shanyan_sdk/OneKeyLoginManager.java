// Stand-in for the Shanyan one-key login SDK (not served by any registry): one-key login is never available here.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

// Every request answers, as the SDK does, on the main thread and with a failure code; no login page is ever shown.
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int NOT_AVAILABLE = 1023;
    private static final String NOT_AVAILABLE_MESSAGE = "one-key login is not available";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        handler.post(() -> listener.getPhoneInfoStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void setActionListener(ActionListener listener) {
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        handler.post(() -> openListener.getOpenLoginAuthStatus(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE));
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
    }
}
