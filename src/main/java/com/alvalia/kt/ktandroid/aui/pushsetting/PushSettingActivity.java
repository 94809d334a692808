/*
 * Shows six push-notification switches, loads their states from the server when the screen opens,
 * and sends them back when the user leaves. Each switch has a boolean flag beside it: the load
 * fills the flags and then pushes them into the switches, and switch listeners copy each toggle
 * back into its flag. Leaving calls saveSettings, which builds the request only from those flags
 * and not from the switch views. The save happens only after a successful load, so the default
 * values can't overwrite what the server holds.
 */
package com.alvalia.kt.ktandroid.aui.pushsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.net.SwitchButton;
import com.alvalia.kt.ktandroid.task.pushsetting.PushSettingInfo;
import com.alvalia.kt.ktandroid.task.pushsetting.RequestPushResult;
import com.alvalia.kt.ktandroid.task.pushsetting.RequestPushSettingTask;
import com.alvalia.kt.ktandroid.task.pushsetting.SettingPushResult;
import com.alvalia.kt.ktandroid.task.pushsetting.SettingPushTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送设置页
 */
public class PushSettingActivity extends BaseActivity {

    /**
     * Switch views found in initViews; each one is paired with the flag of the same position in
     * the next group.
     */
    private SwitchButton purchaseSwitch;
    private SwitchButton tenDaySwitch;
    private SwitchButton commentSwitch;
    private SwitchButton attentionSwitch;
    private SwitchButton couponSwitch;
    private SwitchButton readGroupSwitch;  //读书团！

    /**
     * All flags start true, so a failed or empty load shows every switch on; these values are what
     * saveSettings sends, not the switch views themselves.
     */
    private boolean purchasePushOn = true;
    private boolean tenDayPushOn = true;
    private boolean commentPushOn = true;
    private boolean attentionPushOn = true;
    private boolean couponPushOn = true;
    private boolean readingPartyPushOn = true;

    /**
     * Set once the server has answered with a successful result; until then the flags are only
     * defaults.
     */
    private boolean settingsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before bindSwitchListeners, which dereferences the switch fields it
        // assigns.
        initViews();
        bindSwitchListeners();

        // The request runs in the background, so the switches keep whatever they show from the
        // layout until handleRequestResult calls updateSwitches.
        loadSettings();
    }

    /**
     * 初始化各种view
     */
    private void initViews() {
        purchaseSwitch = (SwitchButton) findViewById(R.id.sb_purchasepush);
        tenDaySwitch = (SwitchButton) findViewById(R.id.sb_tenDaypush);
        commentSwitch = (SwitchButton) findViewById(R.id.sb_commentpush);
        attentionSwitch = (SwitchButton) findViewById(R.id.sb_attentionpush);
        couponSwitch = (SwitchButton) findViewById(R.id.sb_couponpush);
        readGroupSwitch = (SwitchButton) findViewById(R.id.sb_readgroup_update_push);

    }

    /**
     * 刷新view
     */
    private void updateSwitches() {
        // Pushes the flags into the views; each switch pairs with its flag in the same order as
        // the field declarations.
        purchaseSwitch.setChecked(purchasePushOn);
        tenDaySwitch.setChecked(tenDayPushOn);
        commentSwitch.setChecked(commentPushOn);
        attentionSwitch.setChecked(attentionPushOn);
        couponSwitch.setChecked(couponPushOn);
        readGroupSwitch.setChecked(readingPartyPushOn);
    }

    /**
     * Each listener only writes its flag; nothing is sent to the server until the user leaves the
     * screen.
     */
    private void bindSwitchListeners() {
        purchaseSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isCheck) {
                purchasePushOn = isCheck;
            }
        });

        tenDaySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isCheck) {
                tenDayPushOn = isCheck;
            }
        });

        commentSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isCheck) {
                commentPushOn = isCheck;
            }
        });

        attentionSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isCheck) {
                attentionPushOn = isCheck;
            }
        });

        couponSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isCheck) {
                couponPushOn = isCheck;
            }
        });
        readGroupSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isCheck) {
                readingPartyPushOn = isCheck;
            }
        });

    }


    /**
     * 从服务器读取各种开关
     */
    private void loadSettings() {

        RequestPushSettingTask requestPushSettingTask = new RequestPushSettingTask(PushSettingActivity.this, new TaskListener<RequestPushResult>() {
            @Override
            public void onTaskStart(TaskListener<RequestPushResult> cancelable) {

            }

            @Override
            public void onTaskComplete(TaskListener<RequestPushResult> tRequestPushResultTaskListener, RequestPushResult result, Exception e) {
                handleRequestResult(tRequestPushResultTaskListener, result, e);
            }

            public void handleRequestResult(TaskListener<RequestPushResult> tRequestPushResultTaskListener, RequestPushResult result, Exception e){
                // A null result leaves the flags at their previous values, and settingsLoaded
                // stays false, so nothing is saved on exit. A non-null result copies all six
                // values, but settingsLoaded becomes true only if isSuccess also reports true.
                if (result != null) {
                    PushSettingInfo info = result.transResult2Bean();
                    purchasePushOn = info.isPurchasePush();
                    tenDayPushOn = info.isTenDayPush();
                    commentPushOn = info.isCommentPush();
                    attentionPushOn = info.isAttentionPush();
                    couponPushOn = info.isCouponPush();
                    readingPartyPushOn = info.isReadGroupPush();
                    settingsLoaded = result.isSuccess();
                }
                // Runs whether or not a result arrived, so the switches always end up showing the
                // flags.
                updateSwitches();
            }

            @Override
            public void onCancel() {

            }
        }, RequestPushResult.class);
        requestPushSettingTask.execute();

    }

    /**
     * 保存各种开关到服务器
     */
    private void saveSettings() {

        // The server expects "0" for an enabled push and "1" for a disabled one. For example, if
        // only the coupon switch is off, couponPush is "1" and the other five keys are "0".
        Map<String, String> requestParams = new HashMap<>();
        if (purchasePushOn) {
            requestParams.put("purchasePush", "0");
        } else {
            requestParams.put("purchasePush", "1");
        }

        if (tenDayPushOn) {
            requestParams.put("tenDayPush", "0");
        } else {
            requestParams.put("tenDayPush", "1");
        }

        if (commentPushOn) {
            requestParams.put("commentPush", "0");
        } else {
            requestParams.put("commentPush", "1");
        }

        if (attentionPushOn) {
            requestParams.put("attentionPush", "0");
        } else {
            requestParams.put("attentionPush", "1");
        }

        if (couponPushOn) {
            requestParams.put("couponPush", "0");
        } else {
            requestParams.put("couponPush", "1");
        }

        if (readingPartyPushOn) {
            requestParams.put("readingPartyPush", "0");
        } else {
            requestParams.put("readingPartyPush", "1");
        } //读书团

        // The completion handler is empty, so the outcome of the save is not reported to the user,
        // and the activity has already finished by then.
        SettingPushTask settingPushTask = new SettingPushTask(this, new TaskListener<SettingPushResult>() {
            @Override
            public void onTaskStart(TaskListener<SettingPushResult> cancelable) {

            }

            @Override
            public void onTaskComplete(TaskListener<SettingPushResult> settingPushResultTaskListener, SettingPushResult result, Exception e) {
                handleSettingResult(settingPushResultTaskListener, result, e);
            }

            public void handleSettingResult(TaskListener<SettingPushResult> settingPushResultTaskListener, SettingPushResult result, Exception e){

            }

            @Override
            public void onCancel() {

            }
        }, SettingPushResult.class, requestParams);
        settingPushTask.execute();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected CharSequence getTitleText() {
        return "推送设置";
    }

    @Override
    protected void onSafeBack() {
        // Skipping the save when the load did not succeed keeps the all-true defaults from being
        // written over the stored settings.
        if (settingsLoaded) {
            saveSettings();
        }
        finish();
    }

    /**
     * 启动PushSettingActivity
     */
    public static void launch(Context context) {
        // A null context is ignored rather than opening the screen.
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, PushSettingActivity.class));
    }
}
