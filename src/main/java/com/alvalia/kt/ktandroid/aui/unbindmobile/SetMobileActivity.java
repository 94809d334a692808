/*
 * Shows the signed-in user's bound mobile number in masked form and offers a button that moves on
 * to entering a new number. Because it extends UnbindPhoneBaseActivity, it is kept on that class's
 * shared list, so a finishAll call from any activity in the flow also closes this screen.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设置绑定手机号界面
 */
public class SetMobileActivity extends UnbindPhoneBaseActivity {

    private TextView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        phoneView = findViewById(R.id.format_phone_tv);
        // The number comes from UserInfoUtil at creation time, so the text is not refreshed if the
        // stored mobile changes while this screen stays open.
        String mobileSec = StringUtils.maskPhoneNumber(this, UserInfoUtil.getMobile(), true);
        phoneView.setText(mobileSec);
        findViewById(R.id.btn_modify_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The next step is launched before the analytics call, so the tap is recorded
                // after navigation has been requested.
                InputNewMobileActivity.launch(SetMobileActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Starts the screen with no extras, because everything it shows is read from UserInfoUtil.
     */
    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,SetMobileActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_mobile;
    }

    @Override
    protected CharSequence getTitleText() {
        return "设置手机号";
    }
}
