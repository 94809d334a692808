/*
 * Decides whether a newer version exists and configures a VersionUpdater DownloadBuilder with a
 * custom dialog, a notification and force-update handling. It then starts the download when asked.
 * A caller takes the shared instance and calls check. check stores the application context and
 * calls doCheck only if the remote versionCode is higher. download does nothing until doCheck has
 * built updateManager. Force-update taps from the dialog or the builder go to the
 * ForceUpdateListener that the caller set. release drops the shared instance, so the next
 * getInstance builds a fresh object with no listener or builder.
 */
package com.allenliu.versionchecklib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.R;
import com.allenliu.versionchecklib.dialog.CustomDialog2;
import com.allenliu.versionchecklib.entity.VersionInfo;
import com.allenliu.versionchecklib.v2.VersionUpdater;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UpdateInfo;
import com.allenliu.versionchecklib.v2.callback.DialogCreator;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.alvalia.kt.corelibrary.util.LogUtils;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpdateChecker {
    /**
     * Used as the request URL only on the path that does not show progress in doCheck.
     */
    public String checkUrl = ApiPaths.CHECK_VERSION;
    private static UpdateChecker instance;
    public final String tag = "CheckVersionUtils";
    private Context appContext;
    private DownloadBuilder updateManager;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads from
     * each creating one.
     */
    public static UpdateChecker getInstance() {

        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();

                }
            }
        }
        return instance;

    }

    public UpdateChecker check(Activity activity, VersionInfo versionInfo) {
        return check(activity, versionInfo, false);
    }

    /**
     * isForce is passed to doCheck as its showProgress flag. Example: installed 12, remote 13 runs
     * doCheck. Remote 13 against installed 13 configures nothing, and download reuses any builder
     * left from an earlier check.
     */
    public UpdateChecker check(Context context, VersionInfo info, boolean isForce) {
        // The application context is kept for download and createVersionBuilder, which run after
        // the Activity may be gone.
        appContext = context.getApplicationContext();
        int currentVersionCode = AppUtils.getVersionCode(appContext);
        boolean isValid = info != null && currentVersionCode < info.getVersionCode();

        if (isValid) {
            doCheck(isForce, info);

        }
        return this;
    }

    /**
     * With showProgress, the builder is made directly from versionInfo. Otherwise a request goes
     * to checkUrl, and on success the listener builds UpdateInfo from the same versionInfo,
     * ignoring the response. The setters that follow need updateManager to be non-null, so they
     * must come after it is assigned here.
     */
    public UpdateChecker doCheck(boolean showProgress, @NonNull final VersionInfo versionInfo) {

        if (showProgress) {//强制更新
            updateManager = VersionUpdater.getInstance().createBuilder(createUpdateInfo(versionInfo.getTitle(), versionInfo.getContent(), versionInfo.getDownloadUrl(), versionInfo.isForceUpdate(), showProgress));
        } else {//非强制更新
            updateManager = VersionUpdater.getInstance().newRequest().setRequestUrl(checkUrl)
                    .request(new RequestVersionListener() {
                        @Nullable
                        @Override
                        public UpdateInfo onRequestVersionSuccess(String oldVersion) {
                            // The four-argument overload sets showProgress to false.
                            return createUpdateInfo(versionInfo.getTitle(), versionInfo.getContent(), versionInfo.getDownloadUrl(), versionInfo.isForceUpdate());
                        }

                        // A failed request is ignored, so no dialog appears.
                        @Override
                        public void onRequestVersionFailure(String oldVersion) {

                        }
                    });

        }
        setCustomDialog();
        setDownloadInBackground(true);
        setDefaultBuilder();
        if (versionInfo != null) {
            if (versionInfo.isForceUpdate()) {//强制更新
                LogUtils.d(tag, "isMust == 1 forceUpdate.... ");
                enableForceUpdate(true);
            } else {//不强制  正常dismiss
                LogUtils.d(tag, "isMust == 2 forceUpdate.... ");
                enableForceUpdate(false);
            }
        }
        // The downloading dialog is turned on for both paths.
        setShowProgress(true);
        return this;
    }

    public UpdateChecker setShowProgress(boolean showProgress) {
        updateManager.setShowDownloadingDialog(showProgress);
        return this;
    }

    /**
     * With false nothing is set, so this class attaches no force-update listener to the builder.
     */
    public UpdateChecker enableForceUpdate(boolean isForce) {

        if (isForce) {
            updateManager.setForceUpdateListener(() -> onForceUpdateRequested());

        }
        return this;
    }

    private void onForceUpdateRequested() {
        LogUtils.d(tag, "builder.setForceUpdateListener(() ->  forceUpdate.... ");
        notifyForceUpdate();
    }

    /**
     * Does nothing when the caller has set no listener.
     */
    private void notifyForceUpdate() {
        LogUtils.d(tag, "forceUpdate.... ");
        if (forceUpdateListener != null)
            forceUpdateListener.onForceUpdate();
    }

    public UpdateChecker setDownloadInBackground(boolean downloadInBackground) {
        updateManager.setDownloadInBackground(downloadInBackground);
        return this;
    }

    public UpdateChecker setDefaultBuilder() {
        updateManager.setNotificationBuilder(createVersionBuilder());
        return this;
    }

    public UpdateChecker setCustomDialog() {
        updateManager.setDialogCreator(createDialogCreator());
        return this;
    }

    /**
     * Also needs appContext, which only check sets. Calling doCheck alone leaves it unset.
     */
    public void download() {
        if (updateManager == null) {
            return;
        }
        updateManager.start(appContext);
    }

    private UpdateInfo createUpdateInfo(String title, String content, String downloadUrl, boolean forceUpdate) {
        return createUpdateInfo(title, content, downloadUrl, forceUpdate, false);
    }

    /**
     * Turns each backslash-n pair in content into a newline, so "a" backslash-n "b" shows on two
     * lines. content must be non-null.
     */
    private UpdateInfo createUpdateInfo(String title, String content, String downloadUrl, boolean forceUpdate, boolean showProgress) {
        UpdateInfo updateInfo = UpdateInfo.create();
        String trueContent = content.replace("\\n", "\n");
        updateInfo.setTitle(title);
        updateInfo.setDownloadUrl(downloadUrl);
        updateInfo.setContent(trueContent);
        updateInfo.setForceUpdate(forceUpdate);
        updateInfo.setShowProgress(showProgress);
        return updateInfo;
    }

    private DialogCreator createDialogCreator() {

        return new DialogCreator() {
            @Override
            public Dialog createDialog(Context context, UpdateInfo updateInfo) {
                // The layout must contain tv_title, tv_msg and tv_next, because the views found
                // are used without null checks.
                CustomDialog2 dialog = new CustomDialog2(context, R.style.BaseDialog, R.layout.custom_dialog_sd_layout);
                TextView title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView msg = (TextView) dialog.findViewById(R.id.tv_msg);
                TextView btnNext = dialog.findViewById(R.id.tv_next);
                title.setText(updateInfo.getTitle());
                msg.setText(updateInfo.getContent());

                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // On a forced update the dialog stays open and the caller's listener
                        // handles the tap. Otherwise the dialog is cancelled and then dismissed.
                        if (updateInfo.isForceUpdate()) {//强制升级
                            notifyForceUpdate();
                        } else {//否则直接dismiss
                            dialog.cancel();
                            dialog.dismiss();

                        }
                        // Records the click for analytics after the click is handled.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                SpannableStringBuilder spannableString = new SpannableStringBuilder("下次再说");
                final ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4BC1A4"));
                final UnderlineSpan underlineSpan = new UnderlineSpan();
                // Both spans cover the whole label, from 0 to its length, so it is coloured and
                // underlined.
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                btnNext.setText(spannableString);

                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
        };
    }

    /**
     * Reads strings through appContext, so it must run after check has stored that context.
     */
    private NotificationBuilder createVersionBuilder() {
        return NotificationBuilder.create().setEnabled(true).setIcon(R.mipmap.ic_launcher).setTicker("").setContentTitle(appContext.getString(R.string.app_name)).setContentText(appContext.getString(R.string.custom_content_text));
    }

    /**
     * Clears only the static reference. Code already holding the old instance can keep using it.
     */
    public void release() {
        instance = null;
    }

    public interface ForceUpdateListener {
        public void onForceUpdate();
    }

    private ForceUpdateListener forceUpdateListener;

    /**
     * The listener lives on this instance, so it must be set again after release.
     */
    public UpdateChecker setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }
}
