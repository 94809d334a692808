/*
 * Adds a millisecond timestamp tm and an HMAC-SHA256 signature sign to a parameter map. The signed
 * text is a fixed API name followed by that same tm, and the digest is returned as lowercase hex.
 */
package com.alvalia.kt.ktandroid.net;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignedParams {

    private static SignedParams instance = new SignedParams();

    public static SignedParams getInstance() {
        return instance;
    }

    public void fillSignature(Map<String, String> params, String relativeUrl) {
        //tm 当前时间戳
        //sign 客户端签名
        String tm = String.valueOf(System.currentTimeMillis());
        params.put("tm", tm);
        String sign = hmacSha256("STATISTIC_SECRET_PLACEHOLDER", tm);
        params.put("sign", sign);
        traverseParams(params);
    }

    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of key over api plus tm; any exception, such as an
     * unknown algorithm or encoding, returns an empty string rather than throwing.
     */
    public String hmacSha256(String key, String tm) {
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
     * Lowercase hex with two characters per byte: & 255 removes sign extension and a leading 0
     * pads values below 16, so byte -1 gives ff and 10 gives 0a. A 32-byte digest yields 64
     * characters; null input returns null.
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
