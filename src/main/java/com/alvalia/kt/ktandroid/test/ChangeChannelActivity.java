/*
 * Developer screen that stores an app channel name under the preference key "channel_name" and
 * then restarts the app. Each preset button goes through switchChannel to a fixed "kt_" name,
 * while the confirm button saves whatever text was typed. Both paths write the preference first
 * and then post restartApp to run one second later on the window's decor view. restartApp starts
 * StartPageActivity in a new task and kills the current process, so whatever reads the value next
 * does so in a fresh process.
 */
package com.alvalia.kt.ktandroid.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChangeChannelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Typed channel name that submitHost saves under "channel_name".
     */
    private EditText hostInput;
    private Button confirmButton;
    private TextView currentChannelText;

    private Button channel360Button;
    private Button baiduButton;
    private Button baseButton;
    private Button chuiziButton;
    private Button huaweiButton;
    private Button meizuButton;
    private Button oppoButton;
    private Button vivoButton;
    private Button wandoujiaButton;
    private Button xiaomiButton;
    private Button yingyongbaoButton;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "更改渠道包地址";
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        // initViews runs after super.onCreate, and this class sets no layout of its own. Its view
        // lookups therefore need the layout from getContentView to be attached by the base class
        // first.
        super.onCreate(paramBundle);
        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_channel;
    }

    /**
     * Every button is wired to this activity, so all clicks go through onClick. The label reads
     * the stored channel once and is not refreshed after a switch, since the process is killed
     * about a second later.
     */
    private void initViews() {
        hostInput = (EditText) this.findViewById(R.id.et_host);
        confirmButton = (Button) this.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);

        currentChannelText = (TextView) this.findViewById(R.id.tv_cur_channel);
        // "kt_base" is only a display fallback; nothing is written until a button is pressed.
        String currentChannel = PreferenceUtils.getInstance().getString("channel_name", "kt_base");
        currentChannelText.setText("current channel is " + currentChannel);

        channel360Button = (Button) this.findViewById(R.id.btn_360);
        channel360Button.setOnClickListener(this);

        baiduButton = (Button) this.findViewById(R.id.btn_baidu);
        baiduButton.setOnClickListener(this);

        baseButton = (Button) this.findViewById(R.id.btn_base);
        baseButton.setOnClickListener(this);

        chuiziButton = (Button) this.findViewById(R.id.btn_chuizi);
        chuiziButton.setOnClickListener(this);

        huaweiButton = (Button) this.findViewById(R.id.btn_huawei);
        huaweiButton.setOnClickListener(this);

        meizuButton = (Button) this.findViewById(R.id.btn_meizu);
        meizuButton.setOnClickListener(this);

        oppoButton = (Button) this.findViewById(R.id.btn_oppo);
        oppoButton.setOnClickListener(this);

        vivoButton = (Button) this.findViewById(R.id.btn_vivo);
        vivoButton.setOnClickListener(this);

        wandoujiaButton = (Button) this.findViewById(R.id.btn_wandoujia);
        wandoujiaButton.setOnClickListener(this);

        xiaomiButton = (Button) this.findViewById(R.id.btn_xiaomi);
        xiaomiButton.setOnClickListener(this);

        yingyongbaoButton = (Button) this.findViewById(R.id.btn_yingyongbao);
        yingyongbaoButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ids without a case do nothing in the switch, but every click still reaches the tracking
        // call below.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_ok:
                submitHost();
                break;
            case R.id.btn_360:
                switchChannel(ChangeChannelActivity.ChannelOption.SAN_LIU_LING);
                break;
            case R.id.btn_baidu:
                switchChannel(ChannelOption.BAIDU);
                break;
            case R.id.btn_base:
                switchChannel(ChannelOption.BASE);
                break;
            case R.id.btn_chuizi:
                switchChannel(ChannelOption.CHUIZI);
                break;
            case R.id.btn_huawei:
                switchChannel(ChannelOption.HUAWEI);
                break;
            case R.id.btn_meizu:
                switchChannel(ChannelOption.MEIZU);
                break;
            case R.id.btn_oppo:
                switchChannel(ChannelOption.OPPO);
                break;
            case R.id.btn_vivo:
                switchChannel(ChannelOption.VIVO);
                break;
            case R.id.btn_wandoujia:
                switchChannel(ChannelOption.WANDOUJIA);
                break;
            case R.id.btn_xiaomi:
                switchChannel(ChannelOption.XIAOMI);
                break;
            case R.id.btn_yingyongbao:
                switchChannel(ChannelOption.YINGYONGBAO);
                break;
        }
        // Runs after the handler for every click, including ones that scheduled a restart. The
        // restart is posted a second ahead, so it does not cut this call short.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Trims before checking, so input of only spaces counts as empty and shows the toast without
     * saving. Example: '  kt_test ' is saved as 'kt_test'.
     */
    private void submitHost() {
        String host = this.hostInput.getText().toString().trim();
        if (TextUtils.isEmpty(host)) {
            Toast.makeText(this, "host不能为空", Toast.LENGTH_SHORT).show();
        } else {
            this.saveChannelAndRestart(host);
        }
    }

    /**
     * Stores the text as given, with no check against the preset names. The write is issued before
     * the delayed restart is posted, and the restart runs on the main thread through the decor
     * view.
     */
    private void saveChannelAndRestart(String channel) {
        PreferenceUtils.getInstance().putString("channel_name", channel);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartApp();
            }
        }, 1000L);
    }

    /**
     * Each enum value maps to one fixed stored string, for example SAN_LIU_LING to "kt_360". The
     * restart below is scheduled whatever the case, so an enum value with no case here would
     * restart with the old value still stored.
     */
    private void switchChannel(ChangeChannelActivity.ChannelOption channelName) {
        switch (channelName) {
            case SAN_LIU_LING:
                PreferenceUtils.getInstance().putString("channel_name", "kt_360");
                break;
            case BAIDU:
                PreferenceUtils.getInstance().putString("channel_name", "kt_baidu");
                break;
            case BASE:
                PreferenceUtils.getInstance().putString("channel_name", "kt_base");
                break;
            case CHUIZI:
                PreferenceUtils.getInstance().putString("channel_name", "kt_chuizi");
                break;
            case HUAWEI:
                PreferenceUtils.getInstance().putString("channel_name", "kt_huawei");
                break;
            case MEIZU:
                PreferenceUtils.getInstance().putString("channel_name", "kt_meizu");
                break;
            case OPPO:
                PreferenceUtils.getInstance().putString("channel_name", "kt_oppo");
                break;
            case VIVO:
                PreferenceUtils.getInstance().putString("channel_name", "kt_vivo");
                break;
            case WANDOUJIA:
                PreferenceUtils.getInstance().putString("channel_name", "kt_wandoujia");
                break;
            case XIAOMI:
                PreferenceUtils.getInstance().putString("channel_name", "kt_xiaomi");
                break;
            case YINGYONGBAO:
                PreferenceUtils.getInstance().putString("channel_name", "kt_yingyongbao");
                break;
        }

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartApp();
            }
        }, 1000L);
    }

    // relaunch the start page in a new task, then kill this process
    public void restartApp() {
        Intent intent = new Intent(this, StartPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Killing this process ends this activity too, so nothing after this line runs. Values
        // held in memory by this process do not carry over to the relaunched one.
        Process.killProcess(Process.myPid());
    }

    /**
     * Serves only as a selector for switchChannel; the stored text comes from the switch there,
     * not from toString.
     */
    public enum  ChannelOption {
        SAN_LIU_LING, BAIDU, BASE, CHUIZI, HUAWEI, MEIZU, OPPO, VIVO, WANDOUJIA, XIAOMI, YINGYONGBAO;

        /**
         * Returns the same text as name() for each of the eleven constants, so the default branch
         * is not reached by any of them.
         */
        @Override
        public String toString() {
            String channel;
            switch (this) {
                case SAN_LIU_LING:
                    channel = "SAN_LIU_LING";
                    break;
                case BAIDU:
                    channel = "BAIDU";
                    break;
                case BASE:
                    channel = "BASE";
                    break;
                case CHUIZI:
                    channel = "CHUIZI";
                    break;
                case HUAWEI:
                    channel = "HUAWEI";
                    break;
                case MEIZU:
                    channel = "MEIZU";
                    break;
                case OPPO:
                    channel = "OPPO";
                    break;
                case VIVO:
                    channel = "VIVO";
                    break;
                case WANDOUJIA:
                    channel = "WANDOUJIA";
                    break;
                case XIAOMI:
                    channel = "XIAOMI";
                    break;
                case YINGYONGBAO:
                    channel = "YINGYONGBAO";
                    break;
                default:
                    channel = "";
            }
            return channel;
        }
    }
}
