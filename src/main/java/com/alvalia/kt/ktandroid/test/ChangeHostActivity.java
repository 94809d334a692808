/*
 * Developer screen that points the app at a server set by writing host strings into preferences
 * and then restarting. Each of the four presets writes four keys at once: local_host_mixer,
 * local_host_data, local_host_h5 and local_host_h5_share. The confirm button writes only
 * local_host_mixer, from typed text. Both paths post restartApp one second later on the decor
 * view, and restartApp starts StartPageActivity in a new task and kills the process. The label
 * shows the stored mixer host, falling back to ApiPaths.mixerHost.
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
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChangeHostActivity extends BaseActivity implements View.OnClickListener {
    private EditText hostInput;
    private Button confirmButton;
    private TextView currentHostText;

    private Button devButton;
    private Button testButton;
    private Button stButton;
    private Button onlineButton;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "更改服务器地址";
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        initViews();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_host;
    }

    private void initViews() {
        hostInput = (EditText) this.findViewById(R.id.et_host);
        confirmButton = (Button) this.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);

        currentHostText = (TextView) this.findViewById(R.id.tv_cur_host);
        // Only the mixer host is shown, so the other three keys a preset writes are not visible on
        // this screen.
        String currentHost = PreferenceUtils.getInstance().getString("local_host_mixer", ApiPaths.mixerHost);
        currentHostText.setText("current mixer host is " + currentHost);

        devButton = (Button) this.findViewById(R.id.btn_dev);
        devButton.setOnClickListener(this);

        testButton = (Button) this.findViewById(R.id.btn_test);
        testButton.setOnClickListener(this);

        stButton = (Button) this.findViewById(R.id.btn_st);
        stButton.setOnClickListener(this);

        onlineButton = (Button) this.findViewById(R.id.btn_online);
        onlineButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // btn_test is the last case and has no break, so a case added after it would need one. Ids
        // without a case do nothing.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_dev:
                switchHost(ChangeHostActivity.HostOption.DEVELOP);
                break;
            case R.id.btn_ok:
                submitHost();
                break;
            case R.id.btn_online:
                switchHost(ChangeHostActivity.HostOption.ONLINE);
                break;
            case R.id.btn_st:
                switchHost(ChangeHostActivity.HostOption.ST);
                break;
            case R.id.btn_test:
                switchHost(ChangeHostActivity.HostOption.TEST);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Trims the text; empty or all-space input only shows a toast and saves nothing.
     */
    private void submitHost() {
        String host = this.hostInput.getText().toString().trim();
        if (TextUtils.isEmpty(host)) {
            Toast.makeText(this, "host不能为空", Toast.LENGTH_SHORT).show();
        } else {
            this.saveHostAndRestart(host);
        }
    }

    /**
     * Replaces only local_host_mixer. The data, h5 and h5_share keys keep whatever a preset or
     * earlier run stored.
     */
    private void saveHostAndRestart(String host) {
        PreferenceUtils.getInstance().putString("local_host_mixer", host);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChangeHostActivity.this.restartApp();
            }
        }, 1000L);
    }

    /**
     * DEVELOP and TEST write the same data, h5 and share values and differ only in the mixer host.
     * ST and ONLINE share the data and share hosts but differ in the mixer and h5 hosts. DEVELOP
     * and TEST use plain http for the mixer and data hosts.
     */
    private void switchHost(ChangeHostActivity.HostOption hostName) {
        switch (hostName) {
            case DEVELOP:
                PreferenceUtils.getInstance().putString("local_host_mixer", "http://dev.api.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_data", "http://test.trace.tracehost.example");
                PreferenceUtils.getInstance().putString("local_host_h5", "https://test.web.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_h5_share", "https://test.share.sharehost.example");
                break;
            case TEST:
                PreferenceUtils.getInstance().putString("local_host_mixer", "http://test2.api.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_data", "http://test.trace.tracehost.example");
                PreferenceUtils.getInstance().putString("local_host_h5", "https://test.web.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_h5_share", "https://test.share.sharehost.example");
                break;
            case ST:
                PreferenceUtils.getInstance().putString("local_host_mixer", "https://api-st.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_data", "https://trace.tracehost.example");
                PreferenceUtils.getInstance().putString("local_host_h5", "https://alpha.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_h5_share", "https://share.sharehost.example");
                break;
            case ONLINE:
                PreferenceUtils.getInstance().putString("local_host_mixer", "https://api.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_data", "https://trace.tracehost.example");
                PreferenceUtils.getInstance().putString("local_host_h5", "https://web.apphost.example");
                PreferenceUtils.getInstance().putString("local_host_h5_share", "https://share.sharehost.example");
                break;
        }

        // Scheduled for every enum value, after all preference writes for the chosen case.
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChangeHostActivity.this.restartApp();
            }
        }, 1000L);
    }

    // relaunch the start page in a new task, then kill this process
    public void restartApp() {
        Intent intent = new Intent(this, StartPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    /**
     * Serves only as a selector for switchHost. toString returns the same text as name() for all
     * four constants, so its default branch is not reached.
     */
    public enum  HostOption {
        DEVELOP, TEST, ST, ONLINE;

        @Override
        public String toString() {
            String host;
            switch (this) {
                case DEVELOP:
                    host = "DEVELOP";
                    break;
                case TEST:
                    host = "TEST";
                    break;
                case ST:
                    host = "ST";
                    break;
                case ONLINE:
                    host = "ONLINE";
                    break;
                default:
                    host = "";
            }
            return host;
        }
    }
}
