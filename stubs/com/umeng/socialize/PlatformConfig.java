// Stand-in for the Umeng share SDK (not served by any registry): lets the app's code run; shares nothing.
package com.umeng.socialize;

// The platform keys are accepted; with no platform linked in they are not used.
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
