/*
 * First step of account deletion: lists what deletion clears and sends the user on to
 * VerificationAccountUnBindPhoneActivity from the next-step button. The page stays open underneath
 * the rest of the flow until a LogoutFinishEvent arrives, then closes itself without a transition.
 */
package com.alvalia.kt.ktandroid.aui.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注销账户第一步：说明注销后会失去的权益，确认后进入注销校验
 */
public class LogoutEquitiesActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, LogoutEquitiesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_content)).setText("注销账户后，以下内容将被清空且无法恢复：\n" +
                "1.已购买的课程、听书、电子书等内容；\n" +
                "2.会员权益；\n" +
                "3.账户余额、积分及优惠券；\n" +
                "4.学习记录、收藏等个人数据。");
        // This page is not finished here, so going back from verification returns to this list.
        findViewById(R.id.tv_next_step).setOnClickListener(v -> VerificationAccountUnBindPhoneActivity.launch(this));
    }

    /**
     * 注销完成后关闭本页
     */
    @Subscribe
    public void eventFinish(LogoutFinishEvent logoutFinishEvent) {
        finish();
        // Called right after finish so the page closes without an animation while other pages
        // close on the same event.
        overridePendingTransition(0, 0);
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_logout_equities;
    }

    @Override
    protected CharSequence getTitleText() {
        return "注销账户";
    }
}
