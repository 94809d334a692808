/*
 * Shows whether the account has a bound phone and WeChat, and routes to changing the phone,
 * binding WeChat or deleting the account. onCreate wires the three rows and fills both status
 * texts through showAccountInfo, which runs again after a PhoneChangeEvent or a successful WeChat
 * bind. Binding WeChat is a two-step handshake: the click sets BaseApplication's start source to 2
 * and starts WeChat authorization. getWxCode then acts on a WxLoginEvent only while the source is
 * still 2, and resets it to 0 before calling BindWxByPhoneTask. A LogoutFinishEvent closes the
 * page.
 */
package com.alvalia.kt.ktandroid.aui.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity;
import com.alvalia.kt.ktandroid.aui.unbindmobile.SecurityVerificationActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent;
import com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent;
import com.alvalia.kt.ktandroid.eventbean.WxLoginEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.WeChatApi;
import com.alvalia.kt.ktandroid.task.bindwx.BindWxByPhoneTask;
import com.alvalia.kt.ktandroid.task.login.LoginResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全：更换绑定手机号、绑定微信、注销账户
 */
public class AccountAndSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 微信授权来源：本页绑定微信。登录页只处理来源为0的授权码
     */
    private static final int WX_SOURCE_BIND = 2;

    private TextView phoneText;
    private TextView wxStatusText;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountAndSecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneText = (TextView) findViewById(R.id.tv_phone_num);
        wxStatusText = (TextView) findViewById(R.id.tv_wx_status);
        findViewById(R.id.rl_change_phone).setOnClickListener(this);
        findViewById(R.id.rl_bind_wx).setOnClickListener(this);
        findViewById(R.id.rl_logout_account).setOnClickListener(this);
        // Reads the bound state once at creation; later changes arrive through the event handlers
        // below.
        showAccountInfo();
    }

    private void showAccountInfo() {
        if (UserInfoUtil.isMobileBound()) {
            phoneText.setText(StringUtils.maskPhoneNumber(this, UserInfoUtil.getMobile(), true));
        } else {
            phoneText.setText("未绑定");
        }
        wxStatusText.setText(UserInfoUtil.isWxBound() ? "已绑定" : "未绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_change_phone://更换手机号，未绑定时先绑定
                if (UserInfoUtil.isMobileBound()) {
                    SecurityVerificationActivity.launch(this);
                } else {
                    BindPhoneActivity.launch(this, BindPhoneActivity.PERSON);
                }
                break;
            case R.id.rl_bind_wx://绑定微信，已绑定时不再授权
                if (UserInfoUtil.isWxBound()) {
                    ToastUtil.show(this, "您已绑定");
                    break;
                }
                // Must be set before authorization starts, because getWxCode drops any code that
                // arrives while the source is not 2.
                BaseApplication.Companion.setStartSource(WX_SOURCE_BIND);
                WeChatApi.loginWeChat(this);
                break;
            case R.id.rl_logout_account://注销账户
                LogoutEquitiesActivity.launch(this);
                break;
            default:
                break;
        }
    }

    /**
     * 注销完成后关闭本页
     */
    @Subscribe
    public void eventFinish(LogoutFinishEvent logoutFinishEvent) {
        // The same event also closes LogoutEquitiesActivity, so the account pages do not stay in
        // the back stack after deletion.
        finish();
    }

    /**
     * 更换或绑定手机号成功后刷新
     */
    @Subscribe
    public void updateInfomation(PhoneChangeEvent phoneChangeEvent) {
        showAccountInfo();
    }

    /**
     * 拿到本页发起的微信授权码后绑定微信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxCode(WxLoginEvent wxLoginEvent) {
        // An empty code or another source returns without touching state. For example, a code from
        // the login page arrives with source 0 and is ignored here.
        if (TextUtils.isEmpty(wxLoginEvent.code) || BaseApplication.Companion.getStartSource() != WX_SOURCE_BIND) {
            return;
        }
        // Reset before the request, so a repeated WxLoginEvent for the same authorization finds
        // source 0 and does not start a second bind.
        BaseApplication.Companion.setStartSource(0);
        new BindWxByPhoneTask(this, new TaskListener<LoginResult>() {
            @Override
            public void onTaskStart(TaskListener<LoginResult> listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LoginResult> listener, LoginResult result, Exception e) {
                vHelper.hideLoading();
                // A null result is shown as a network error; the exception argument is not
                // inspected.
                if (result == null) {
                    ToastUtil.show(AccountAndSecurityActivity.this, getString(R.string.network_error_tips));
                    return;
                }
                // A success without information falls to the else branch and shows the server
                // message. Only a full success stores the wxUnionId and then refreshes both status
                // texts from UserInfoUtil.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    ToastUtil.show(AccountAndSecurityActivity.this, "绑定成功");
                    UserInfoUtil.setWxUnionId(result.data.information.wxUnionId);
                    showAccountInfo();
                } else {
                    ToastUtil.show(AccountAndSecurityActivity.this, result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                // The start source is already 0 here, so binding again needs another tap on the
                // row.
                vHelper.hideLoading();
            }
        }, LoginResult.class, wxLoginEvent.code, UserInfoUtil.getMobile()).execute();
    }

    @Override
    protected boolean isEnableEventBus() {
        // Returning true turns on EventBus for this page, which all three @Subscribe methods rely
        // on.
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_and_security;
    }

    @Override
    protected CharSequence getTitleText() {
        return "账号与安全";
    }
}
