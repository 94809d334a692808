/*
 * Keeps one lazily created WeChat IWXAPI instance shared by all callers. register and getApi
 * create it on first use, and loginWeChat uses it to send an authorization request with user-info
 * scope.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApi {

    private static IWXAPI api;
    private static String appId = "YOUR_WECHAT_APP_ID";

    public static void register(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId);
        }
        // registerApp runs on every register call, even when the instance already exists.
        api.registerApp(appId);
    }

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId);
        }

        return api;
    }

    public static void loginWeChat(Context context) {
        api = WeChatApi.getApi(context);
        // Without the WeChat app a toast is shown and no request is sent. The authorization result
        // is not returned by this method.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端！");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        api.sendReq(req);
    }
}
