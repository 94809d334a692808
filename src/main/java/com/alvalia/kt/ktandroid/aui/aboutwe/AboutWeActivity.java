/*
 * Lists the app's about-screen entries: a manual update check, three agreement pages shown in a
 * web view, the image page in AboutShidianActivity, and a version label. onCreate finds the views,
 * fills the label and then wires every row to this activity's single onClick, which dispatches on
 * view id. The update row runs CheckVersionTask. Its listener shows a progress dialog at start and
 * hands the result to handleCheckResult, which compares version codes and either offers a download
 * through UpdateChecker or reports that the app is current.
 */
package com.alvalia.kt.ktandroid.aui.aboutwe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.entity.VersionInfo;
import com.allenliu.versionchecklib.utils.AppUtils;
import com.allenliu.versionchecklib.utils.UpdateChecker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.checkversion.CheckVersionResult;
import com.alvalia.kt.ktandroid.task.checkversion.CheckVersionTask;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout updateLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout userAgreementLayout;
    private RelativeLayout groupAgreementLayout;
    private RelativeLayout aboutShidianLayout;
    private TextView versionNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found first, because the label text and the click binding both read the
        // fields filled here.
        initViews();
        showVersionName();
        bindClicks();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutWeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about_we;
    }

    @Override
    protected CharSequence getTitleText() {
        return "关于我们";
    }

    private void bindClicks() {
        updateLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        groupAgreementLayout.setOnClickListener(this);
        aboutShidianLayout.setOnClickListener(this);
    }

    private void showVersionName() {
        // The switch key is a fixed local string, so only the "online" case runs. The other cases
        // are reached only if that literal changes.
        String curVersion = "online";
        switch (curVersion) {
            case "develop":
                versionNameText.setText("baseOnlinev6.0.0");
                break;
            case "online":
                versionNameText.setText("v6.0.0");
                break;
            case "sp":
                versionNameText.setText("baseOnlinev6.0.0");
                break;
            case "ttest":
                versionNameText.setText("baseOnlinev6.0.0");
                break;
            default:
                versionNameText.setText("baseOnlinev6.0.0");
                break;
        }
    }

    private void initViews() {
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        userAgreementLayout = (RelativeLayout) findViewById(R.id.rl_user_agreement);
        groupAgreementLayout = (RelativeLayout) findViewById(R.id.rl_group_agreement);
        aboutShidianLayout = (RelativeLayout) findViewById(R.id.rl_group_about_shidian);
        versionNameText = (TextView) findViewById(R.id.tv_version_name);
    }

    @Override
    public void onClick(View v) {
        // Each row's click is routed by its view id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.rl_update:
                checkVersion();
                break;

            case R.id.rl_privacy:
                WebViewActivity.launch(this, ApiPaths.PRIVACY_POLICY_URL, "示例应用隐私权政策");
                break;

            case R.id.rl_user_agreement:
                WebViewActivity.launch(this, ApiPaths.USER_AGREEMENT_URL, "示例应用使用协议");
                break;

            case R.id.rl_group_agreement:
                WebViewActivity.launch(this, ApiPaths.GROUP_AGREEMENT_URL, "社群功能使用协议");
                break;

            case R.id.rl_group_about_shidian:
                AboutShidianActivity.launch(this);
                break;

            default:
                break;
        }
    }

    private void checkVersion() {
        // The task reports through this listener. Start shows the progress dialog, and both
        // completion and cancel hide it, completion by way of handleCheckResult.
        new CheckVersionTask(this, new TaskListener<CheckVersionResult>() {

            @Override
            public void onTaskStart(TaskListener<CheckVersionResult> listener) {
                vHelper.showProgressDialog();
            }

            @Override
            public void onTaskComplete(TaskListener<CheckVersionResult> listener, CheckVersionResult result, Exception error) {
                handleCheckResult(listener, result, error);
            }

            @Override
            public void onCancel() {
                vHelper.hideProgressDialog();
            }
        }, CheckVersionResult.class).execute();
    }

    /**
     * Treats a null result and one not marked successful the same way: it shows the network-error
     * toast and stops.
     */
    public void handleCheckResult(TaskListener<CheckVersionResult> listener, final CheckVersionResult result, Exception error) {
        // Hidden first so the dialog closes on every path below, including the early returns.
        vHelper.hideProgressDialog();
        if (result == null || !result.isSuccess()) {
            ToastUtil.show(this, getString(R.string.network_error_tips));
            return;
        }
        String version = result.toString();
        AppLogger.error("checkVersion = " + version);
        int deviceCurrentVersion = AppUtils.getVersionCode(this);
        //获取新版本信息
        VersionInfo model = result.convertToCheckModel();
        // With no parsed version info there is nothing to compare, so it returns silently without
        // a toast.
        if (model == null) {
            return;
        }
        int newestVersion = model.getVersionCode();
        AppLogger.error("newestVersion = " + newestVersion + ", device currentVersion = " + deviceCurrentVersion);
        // Compares integer version codes, not names. Device 5 against newest 6 opens the confirm
        // dialog, while 6 against 6, or a device code above the server's, shows the up-to-date
        // toast.
        if (deviceCurrentVersion < newestVersion) {
            new ConfirmDialog(this).showCancelAndConfirm(false, "检查更新", "确定更新版本吗？",
                    "取消", "确认", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Converts the result again rather than reusing model, and hands it to
                            // UpdateChecker, so the download starts only after the user confirms.
                            UpdateChecker.getInstance().check(AboutWeActivity.this, result.convertToCheckModel()).download();
                        }
                    });
        } else {
            ToastUtil.show(this, "您已是最新版本!");
        }
    }
}
