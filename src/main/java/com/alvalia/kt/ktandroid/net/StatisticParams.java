/*
 * Fills the statistics header map with app version, channel, device and OS data, network code,
 * screen size, user and VIP state, carrier and push token, then adds a tm timestamp and an
 * HMAC-SHA256 sign over it. The signing and hex code matches SignedParams, so both classes produce
 * the same sign for the same key and tm.
 */
package com.alvalia.kt.ktandroid.net;

import com.alvalia.kt.corelibrary.util.DeviceInfoUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.helper.UserSession;
import com.alvalia.kt.ktandroid.sdk.YouMengUtil;
import com.alvalia.kt.util.util.DeviceInfo;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StatisticParams {

    private static StatisticParams instance = new StatisticParams();

    public static StatisticParams getInstance() {
        return instance;
    }

    public void fillStatParams(Map<String, String> headers, String relativeUrl) {
        // A fixed version string, the same one RequestHeaders sends as av.
        headers.put("av", "6.0.0");
        headers.put("cl", BaseApplication.channelName);
        headers.put("did", DeviceInfoUtils.getDeviceId(BaseApplication.mAppContext));
        headers.put("db", DeviceInfoUtils.getManufacturer());
        headers.put("ml", DeviceInfoUtils.getModel());
        headers.put("os", "android");
        headers.put("ter", "android");
        headers.put("osv", DeviceInfo.getOsVersion());
        // Numbers are stored as strings because the map holds only strings.
        headers.put("net", String.valueOf(DeviceInfoUtils.getNetworkTypeCode()));
        headers.put("sh", String.valueOf(ScreenUtil.getScreenHeight()));
        headers.put("sw", String.valueOf(ScreenUtil.getScreenWidth()));
        headers.put("ip", DeviceInfoUtils.getCachedIdentifier(BaseApplication.mAppContext));
        headers.put("uId", String.valueOf(UserSession.getUid()));
        headers.put("ssid", DeviceInfoUtils.getSessionId());
        headers.put("vst", String.valueOf(UserSession.getVipStatus()));
        headers.put("car", DeviceInfoUtils.getSimOperator2(BaseApplication.mAppContext));
        headers.put("vte", String.valueOf(UserSession.getVipType()));
        // args is built by DeviceInfoUtils from the context and the audio VIP status.
        headers.put("args", DeviceInfoUtils.buildHeaderJson(BaseApplication.mAppContext, String.valueOf(UserSession.getAudioVipStatus())));
        headers.put("SD-User-ID", String.valueOf(UserSession.getUid()));
        headers.put("SD-Push-Token", YouMengUtil.getPushToken());

        // Taken after all the other headers and used for both tm and the signature, so the two
        // always match.
        long cTm = System.currentTimeMillis();
        String tm = String.valueOf(cTm);
        headers.put("tm", tm);
        String sign = sign("STATISTIC_SECRET_PLACEHOLDER", tm);
        headers.put("sign", sign);

        traverseParams(headers);
    }

    /**
     * Signs api plus tm with HMAC-SHA256, using the UTF-8 bytes of key; any exception returns an
     * empty string instead of propagating.
     */
    public String sign(String key, String tm) {
        String api = "examplebooks";
        try {
            StringBuilder orderedStringBuilder = new StringBuilder();
            orderedStringBuilder.append(api);
            orderedStringBuilder.append(tm);

            String plaintext = orderedStringBuilder.toString();
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretkey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
            mac.init(secretkey);
            byte[] digest = mac.doFinal(plaintext.getBytes("UTF-8"));
            return toHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so the bytes 0x0f and 0xa0 give
     * "0fa0"; null input returns null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            StringBuilder ret = new StringBuilder();

            for (int i = 0; i < bytes.length; ++i) {
                int b = bytes[i] & 255;
                String shex = Integer.toHexString(b);
                if (b < 16) {
                    ret.append('0');
                }

                ret.append(shex);
            }

            return ret.toString();
        }
    }

    private void traverseParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
        }
    }
}
