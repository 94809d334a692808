// Stand-in for the Youzan shop SDK (not served by any registry): a plain web view for the shop pages; no shop account bridge.
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

// The shop knows its visitor by a cookie on the shop's domain: sync sets it, logout expires it.
public final class YouzanSDK {
    private static final String SHOP_DOMAIN = ".youzan.com";
    private static String cookieKey;

    private YouzanSDK() {
    }

    public static void sync(Context context, YouzanToken token) {
        if (token == null || token.getCookieKey() == null) {
            return;
        }
        cookieKey = token.getCookieKey();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(SHOP_DOMAIN, cookieKey + "=" + token.getCookieValue() + "; path=/");
        cookies.flush();
    }

    public static void userLogout(Context context) {
        if (cookieKey == null) {
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(SHOP_DOMAIN, cookieKey + "=; path=/; Max-Age=0");
        cookies.flush();
        cookieKey = null;
    }
}
