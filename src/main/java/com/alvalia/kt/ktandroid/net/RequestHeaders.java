/*
 * Fills a map with the headers every request carries: timestamp, token cookie, user agent, device
 * and network details, fixed app version, channel, analytics IDs, user ID and push token. One
 * eagerly created instance is shared, and each call overwrites any keys of the same name.
 */
package com.alvalia.kt.ktandroid.net;

import android.os.Build;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.UserSession;
import com.alvalia.kt.ktandroid.sdk.YouMengUtil;
import com.alvalia.kt.util.util.DeviceInfo;
import com.alvalia.kt.util.util.NetworkUtils;
import com.alvalia.kt.corelibrary.device.ScreenInfo;
import com.alvalia.kt.corelibrary.util.DeviceInfoUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

public final class RequestHeaders {
    private RequestHeaders() {
    }

    private static RequestHeaders instance = new RequestHeaders();

    public static RequestHeaders getInstance() {
        return instance;
    }

    public void fillHeaders(Map<String, String> params, String relativeUrl) {
        // 公共信息 —— 时间、Cookie、UA、d、cs、cm、db、t
        // 公用headers
        params.put("Time", String.valueOf(System.currentTimeMillis()));
        params.put("Cookie", buildTokenHeader());
        // 加一个userAgent
        try {
            // If building the UA string fails, it is logged, the UA header is left out and the
            // other headers are still filled.
            params.put("UA", getUserAgent());
        } catch (Exception e) {
            AppLogger.logError("http_work", "Unable to getUserAgent " + e.getMessage());
        }

        params.put("pf", "3");
        params.put("d", DeviceInfoUtils.getDeviceId(BaseApplication.mAppContext));
        params.put("cm", DeviceInfo.getPhoneModel());
        params.put("db", DeviceInfoUtils.getManufacturer());
        params.put("cs", DeviceInfo.getOsVersion());
        params.put("nw", String.valueOf(getNetworkType()));
        // v and av are constants, not read from the installed package.
        params.put("v", String.valueOf(101));
        params.put("ps", BaseApplication.channelName);
        params.put("SD-Market-Track-ID", BaseApplication.huaweiSubChannelName);
        params.put("t", UserSession.getToken());
        params.put("av", "6.0.0");
        params.put("ssid", DeviceInfoUtils.getSessionId());
        params.put("androidChannelType", String.valueOf(ChannelUtils.getChannelCode()));
        params.put("Sensor-Anonymous-ID", SensorsDataAPI.sharedInstance().getAnonymousId());
        params.put("Sensor-Distinct-ID", SensorsDataAPI.sharedInstance().getDistinctId());
        params.put("imei", DeviceInfoUtils.getImei(BaseApplication.mAppContext));
        params.put("SD-User-ID", String.valueOf(UserSession.getUid()));
        params.put("SD-Push-Token", YouMengUtil.getPushToken());

        traverseHeaders(params);
    }

    /**
     * Maps the network enum to the numeric nw code; unknown and any unlisted value become 0.
     */
    private int getNetworkType() {
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_UNKNOWN:
                return 0;
            case NETWORK_WIFI:
                return 1;
            case NETWORK_2G:
                return 2;
            case NETWORK_3G:
                return 3;
            case NETWORK_4G:
                return 4;
            default:
                return 0;
        }
    }

    private String buildTokenHeader() {
        // The value has the form token=<token>; a null token becomes the literal text null through
        // string concatenation.
        return "token=" + UserSession.getToken();
    }

    private void traverseHeaders(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
        }
    }

    private String getUserAgent() {
        // Six semicolon-separated fields: model, SDK level, release, build display ID, mod version
        // and screen size.
        String userAgent =
                android.os.Build.MODEL + ";" +
                        Build.VERSION.SDK + ";" +
                        Build.VERSION.RELEASE + ";" +
                        Build.DISPLAY + ";" +
                        DeviceInfoUtils.getModVersion() + ";" +
                        new ScreenInfo(BaseApplication.mAppContext).getScreenSize();
        return userAgent;
    }
}
