// Stand-in for the Umeng push SDK (not served by any registry): lets the app's code run; no push channel, no messages.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
