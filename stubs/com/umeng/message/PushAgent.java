// Stand-in for the Umeng push SDK (not served by any registry): lets the app's code run; no push channel, no messages.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    // The device is never registered, so its id is empty, as before a registration.
    public String getRegistrationId() {
        return "";
    }

    public void onAppStart() {
    }

    // Push cannot be switched on without a push channel; switching it off always holds.
    public void enable(IUmengCallback callback) {
        callback.onFailure("-1", "push is not available");
    }

    public void disable(IUmengCallback callback) {
        callback.onSuccess();
    }
}
