/*
 * The constructor builds a PayReq from the order response, signs it and keeps the order id.
 * toWXPay then hands the finished request to the WeChat API. Because the request is complete once
 * construction ends, toWXPay sends the same signed request every time it is called.
 */
package com.alvalia.kt.ktandroid.model.wxpay;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.helper.WeChatApi;
import com.alvalia.kt.ktandroid.task.wxpay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 由统一下单的结果生成微信支付请求：参数按名称排序拼接，加上 key 后取 MD5（大写）作为签名
 */
public class SafetyPayResultBean {

    private final Context context;
    private final String orderId;
    private final PayReq req = new PayReq();

    public SafetyPayResultBean(Context context, PayResult.DataBean.InformationBean info, String appSecret) {
        this.context = context;
        this.orderId = info.getOrderId();
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimeStamp();
        // TextUtils.isEmpty treats null and empty alike, so either case falls back to the fixed
        // Sign=WXPay package value.
        req.packageValue = TextUtils.isEmpty(info.getPackageValue()) ? "Sign=WXPay" : info.getPackageValue();
        // Must stay last: sign reads the req fields set above, so calling it earlier would sign
        // null values.
        req.sign = sign(appSecret);
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 调起微信支付，结果回到 WXPayEntryActivity
     */
    public void toWXPay() {
        WeChatApi.getApi(context).sendReq(req);
    }

    private String sign(String appSecret) {
        // TreeMap sorts by key, so the string always lists appid, noncestr, package, partnerid,
        // prepayid and timestamp in that order, whatever the insertion order.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // The trailing ampersand from the loop separates the last pair from the key, giving a
        // string of the form ...&timestamp=T&key=S.
        sb.append("key=").append(appSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff widens the signed byte to the range 0 to 255: byte -1 becomes
                // 255 and prints FF, and byte 10 prints 0A. The 16-byte digest therefore gives 32
                // uppercase hex characters.
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            // If MD5 or UTF-8 is unavailable, the request carries an empty sign.
            return "";
        }
    }
}
