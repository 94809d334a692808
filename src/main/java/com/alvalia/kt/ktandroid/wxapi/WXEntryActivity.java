/*
 * Receives WeChat SDK callbacks. A fresh launch and a relaunch of the existing instance both pass
 * their intent to the shared API's handleIntent, with this activity as the handler, and that leads
 * to onResp. A successful login authorisation posts an event carrying the returned code on the
 * default EventBus. A failure shows a toast, and a user cancel stays silent. After any response
 * the page closes with no transition animation.
 */
package com.alvalia.kt.ktandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.eventbean.WxLoginEvent;
import com.alvalia.kt.ktandroid.helper.WeChatApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权登录（WeChatApi.loginWeChat发起的SendAuth）的回调，拿到code后通过WxLoginEvent交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.init(this);
        super.onCreate(savedInstanceState);
        WeChatApi.getApi(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the relaunch intent, so later reads see the
        // latest callback rather than the first launch.
        setIntent(intent);
        WeChatApi.getApi(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses carry a login code; any other response just closes this page.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://授权成功
                    EventBus.getDefault().post(com.alvalia.kt.ktandroid.BaseApplication.Companion.wxAuthEvent(((SendAuth.Resp) resp).code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消授权
                    break;
                default://授权失败
                    ToastUtil.show(this, "微信授权失败");
                    break;
            }
        }
        // Finishing happens whatever the response type, so this page does not linger once a
        // response has been handled.
        finish();
        overridePendingTransition(0, 0);
    }
}
