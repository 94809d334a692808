/*
 * Shows whether young mode is on and offers to switch it or to change its password. onResume
 * redraws the button text, the change-password link and the flag image each time the page returns,
 * so the outcome of the launched close or fill-in pages shows up. The click handler picks the next
 * page from UserInfoUtil's state, and a YongModeOpenedEvent closes this page. The start type saved
 * in onCreate decides in onBack whether the main screen is restarted.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.TextSemibold;

import org.greenrobot.eventbus.Subscribe;

public class YongModeStatusActivity extends BaseActivity {

    public final static int TYPE_YONG_HOME = 1;//用于首页拦截
    public final static int TYPE_YONG_SETTING = 2;
    /**
     * Holds TYPE_YONG_HOME or TYPE_YONG_SETTING from the launch intent; it stays 0 when no extra
     * is sent.
     */
    private int startType = 0;

    @BindView(R.id.sd_text)
    SDTextView sdText;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.ts_bold)
    TextSemibold tsBold;
    @BindView(R.id.ts_bold_tips)
    TextSemibold tsBoldTips;

    @Override
    protected int getContentView() {
        return R.layout.activity_yong_mode_strat;
    }

    @Override
    protected CharSequence getTitleText() {
        return "青少年模式";
    }

    @Override
    protected boolean isEnableEventBus() {
        // Turned on because eventState below subscribes to YongModeOpenedEvent.
        return true;
    }

    public static void launch(Context context,int startType) {
        Intent intent = new Intent(context, YongModeStatusActivity.class);
        if (context instanceof Application) {//显示跳转activity需要使用FLAG_ACTIVITY_NEW_TASK标志位
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("startType",startType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before the bold calls, which need tsBold and tsBoldTips to be set.
        ButterKnife.bind(this);
        startType = getIntent().getIntExtra("startType",0);
        tsBold.setTextBold();
        tsBoldTips.setTextBold();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启
        if (YoungModeUtils.isYoungMode()) {
            sdText.setText("关闭青少年模式");
            tvChangePassword.setVisibility(View.VISIBLE);
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.ic_yong_mode_start_open));
        } else {
            sdText.setText("开启青少年模式");
            tvChangePassword.setVisibility(View.GONE);
            ivFlag.setImageDrawable(getResources().getDrawable(R.drawable.ic_yong_mode_start_close));
        }
    }

    @OnClick({R.id.sd_text, R.id.tv_change_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sd_text:
                if (UserInfoUtil.isYoungMode()) {
                    CloseYongModeActivity.launch(this);
                } else {
                    FillInPasswordActivity.launch(this, "", false);
                }
                break;
            case R.id.tv_change_password:
                ChangePasswordActivity.launch(this);
                break;
        }
    }

    @Subscribe
    public void eventState(YongModeOpenedEvent opend) {
        finish();
    }

    @Override protected void onBack() {
        super.onBack();
        // Example: the page is opened from the home page with startType 1, the user turns the mode
        // off, then goes back, so the whole stack is cleared and the main page opens. With
        // startType 2, or with the mode still on, only the base back handling runs.
        if(startType == 1 && !UserInfoUtil.isYoungMode()){
            MainActivity.launchWithClearAll(getActivity());
        }
    }
}
