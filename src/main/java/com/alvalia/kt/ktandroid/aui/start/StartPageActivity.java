/*
 * Runs the cold-start path. If the system is only bringing an existing task forward, it finishes
 * at once; otherwise it starts background init on an IO thread (login preload, recall-time sync,
 * analytics and download auth). Unless a push with a skip type has already taken over, it then
 * asks the server for start settings, and navigateNext picks the next screen from the answer:
 * interest picking first, then the teen home or the main screen, with an ad page in between when
 * no skip target was given. Push clicks arrive through onMessage, which can jump straight to the
 * main screen and set hasPushMessage so the settings request is skipped.
 */
package com.alvalia.kt.ktandroid.aui.start;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.DurationFormatUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.ad.AdActivity;
import com.alvalia.kt.ktandroid.aui.ad.AdDynamicActivity;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.helper.AppExitHelper;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.rom.NotchUtils;
import com.alvalia.kt.ktandroid.rom.RomUtils;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;
import com.alvalia.kt.ktandroid.push.PushManager;
import com.alvalia.kt.ktandroid.sdk.SensorsFocusHelper;
import com.alvalia.kt.ktandroid.task.ad.AdInfoResult;
import com.alvalia.kt.ktandroid.task.ad.GetAdInfoTask;
import com.alvalia.kt.ktandroid.task.login.SetRecallTimeTask;
import com.alvalia.kt.ktandroid.task.startsetting.StartSettingResult;
import com.alvalia.kt.ktandroid.task.startsetting.StartSettingTask;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
1、启动
 - 进入启动页后，执行初始化任务
 - 请求设置，目前会返回用户模式，根据是否青少年禁用或启用推送
2、跳转首页、引导页
*/
public class StartPageActivity extends UmengNotifyClickActivity {
    /**
     * Intent extra keys that launch writes and navigateNext reads back to choose a deep-link
     * target on the main screen.
     */
    public static final String SKIP_TYPE = "skipType";
    public static final String SKIP_TARGET = "skipTarget";

    /**
     * Set by onMessage when a push carries a skipType. onCreate checks it to avoid a second
     * navigation, so it only takes effect if onMessage has run before that check.
     */
    private boolean hasPushMessage = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is only being brought to the front of an existing task, the start flow
        // is skipped and the screens already in that task stay as they are.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        UserInfoUtil.setLookAround(true);
        PrefUtils.putValue("is_full_screen", NotchUtils.hasNotch(this, getWindow()));
        // initApp runs on an IO thread. The emitter never emits, so the Observable only moves that
        // work off the main thread, and the navigation below does not wait for it.
        Observable.create(emitter -> {
            runInitTask(emitter);
        }).subscribeOn(Schedulers.io()).subscribe();

        if ("huawei".equals("base")) {
            // On EMUI devices startup goes on as usual. On other ROMs a dialog says the package
            // does not match the phone: "暂不" still continues startup, while "去更新" opens the app
            // market and closes this screen.
            if (RomUtils.isEmui()) {
                if (!hasPushMessage) {
                    requestStartSetting();
                }
            } else {
                new ConfirmDialog(this).showCancelAndConfirm(false, "",
                    "此App安装包与您的手机不匹配，请到应用市场更新后使用（如已是最新版，请卸载重新安装）",
                    "暂不", "去更新", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            requestStartSetting();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            AppExitHelper.goToMarket(StartPageActivity.this);
                            finish();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            }
        } else {
            // Same rule as above: a delivered push with a skipType takes over navigation.
            if (!hasPushMessage) {
                requestStartSetting();
            }
        }
    }

    private void runInitTask(ObservableEmitter<Object> emitter) throws Exception {
        initApp();
    }


    /**
     * Marks this launch as a cold start. It preloads one-key login only once the privacy terms
     * have been accepted, then syncs the recall time, sets up tracking and syncs download
     * permission, in that order.
     */
    private void initApp() {
        BaseApplication.Companion.setHotStart(false);
        if (PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false)) {
            LoginHelper.preloadOneKeyLogin();
        }
        syncRecallTime();

        initTracking();

        DownloadAuthManager.getInstance().syncDownloadAuth();
    }

    private void initTracking() {
        EventTraceManager.getInstance(getApplicationContext()).addCommonParams(new HashMap<>());
        // An active event is saved on every cold start with the current uid and login state.
        // Logged-in users also get a login record and are bound in the analytics SDK, with the
        // push registration id as their device id.
        EventReporter.getInstance(getApplicationContext()).saveActiveEvent(String.valueOf(UserInfoUtil.getUid()), UserInfoUtil.isLoggedIn());
        if (UserInfoUtil.isLoggedIn()) {
            EventReporter.getInstance(getApplicationContext()).saveLoginRecordEvent("1");
            String deviceId = PushAgent.getInstance(this).getRegistrationId();
            SensorsEventTracker.loginUser(UserInfoUtil.getUid(), deviceId);
        }

        // This runs only on the first launch. Once the flag is stored, later launches skip the
        // block, so had_open_app_time keeps the time of the first open.
        if (!PrefUtils.getBoolean("had_open_app", false)) {
            EventReporter.getInstance(getApplicationContext()).saveFirstActiveEvent(String.valueOf(UserInfoUtil.getUid()));
            PrefUtils.putValue("had_open_app", true);
            PrefUtils.putValue("had_open_app_time", System.currentTimeMillis());
        }

        long mHadOpenAppTime = PrefUtils.getLong("had_open_app_time", 0L);
        // One day is added to the first-open time and the calendar day is compared, so the event
        // fires on every launch during the day after the first open. Example: a first open at
        // 22:00 on day D gives 22:00 on D+1, so a launch at 08:00 on D+1 matches and a launch on
        // D+2 does not.
        if (DurationFormatUtils.isSameDay(mHadOpenAppTime + 24L * 60 * 60 * 1000, System.currentTimeMillis())) {
            SensorsEventTracker.trackNewNextDayVisit();
        }

        // Clears trace data stored earlier, so this launch starts without it.
        PrefUtils.removeValue("last_page_trace_info");
        PrefUtils.removeValue("shence_utm_info");
        PrefUtils.removeValue("shence_activity_info");
    }

    /**
     * A successful result with information applies the user mode and treats userSettingMode 1 as
     * teen mode. A missing payload, an unsuccessful result or a failed request all continue in
     * normal mode, so every outcome reaches navigateNext.
     */
    private void requestStartSetting() {
        final StartSettingTask startSettingTask = new StartSettingTask(this, new SimpleTaskListener() {

            @Override
            public void onSucceed(HttpResult httpResult) {
                handleSettingResult((StartSettingResult) httpResult);
            }

            public void handleSettingResult(StartSettingResult httpResult) {
                if (httpResult != null && httpResult.isSuccess() && httpResult.data != null && httpResult.data.information != null) {
                    StartSettingResult.DataBean.InformationBean information = httpResult.data.information;
                    UserInfoUtil.setUserMode(information.userSettingMode);
                    navigateNext(information.userSettingMode == 1);
                } else {
                    navigateNext(false);
                }
            }

            @Override
            public void onFailed(String message) {
                navigateNext(false);
            }
        }, StartSettingResult.class);
        startSettingTask.execute();
    }

    private void navigateNext(boolean isTeenaMode) {
        // Users who have not finished interest selection go there first, whatever their mode.
        // After that, teen mode turns push off and opens the teen home. Otherwise push is turned
        // on, and a skipType passed to launch goes straight to the main screen, while no skipType
        // leads to the ad request.
        if (!PreferenceUtils.getInstance().getBoolean("is_to_interest", false)) {
            CharacterFollowActivity.Companion.launch(this);
            finish();
        } else {
            if (isTeenaMode) {
                PushManager.getInstance().disable();
                YoungHomeActivity.launch(this);
                finish();
            } else {
                PushManager.getInstance().enable();
                if (getIntent() != null) {
                    String skipType = getIntent().getStringExtra(SKIP_TYPE);
                    String skipTarget = getIntent().getStringExtra(SKIP_TARGET);
                    if (!TextUtils.isEmpty(skipType)) {
                        goMain(false, skipType, skipTarget, "");
                    } else {
                        getAdInfo();
                    }
                }
            }
        }
    }

    /**
     * Reports the recall time at most once per calendar day, and only while logged in. The
     * listener is null, so the response is ignored. The day is recorded as soon as the request is
     * sent, whatever its result.
     */
    private void syncRecallTime() {

        // A missing timestamp reads as 0, which is never the same day as now, so the first
        // logged-in launch sends the request.
        long lastUpdateTime = PreferenceUtils.getInstance().getLong("lastUpdateRecallTime", 0L);
        long nowTime = System.currentTimeMillis();
        if (!DurationFormatUtils.isSameDay(lastUpdateTime, nowTime) && UserInfoUtil.isLoggedIn()) {
            SetRecallTimeTask recallTimeTask = new SetRecallTimeTask(this, null, HttpResult.class, UserInfoUtil.getUid() + "");
            recallTimeTask.execute();
            PreferenceUtils.getInstance().putLong("lastUpdateRecallTime", nowTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //================ 处理广告 ===========================//

    /**
     * 请求广告页
     */
    public void getAdInfo() {
        GetAdInfoTask startPageTask = new GetAdInfoTask(this, new TaskListener<AdInfoResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, AdInfoResult result, Exception ex) {
                // A successful payload with isShow true opens the ad page. isShow false, or any
                // failed or empty result, goes straight to the main screen with the fade
                // animation.
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {
                    if (result.isSuccess() && result.data != null && result.data.information != null) {
                        AdInfo adInfo = result.data.information;
                        if (adInfo.isShow) {
                            showAdPage(adInfo);
                        } else {
                            goMain(true, null, null, "");
                        }
                    }
                } else {
                    goMain(true, null, null, "");
                }
            }

            @Override
            public void onCancel() {

            }
        }, AdInfoResult.class);

        startPageTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 开始广告页，跳转
     */
    private void showAdPage(AdInfo adInfo) {
        // type 0 uses AdActivity and every other value uses AdDynamicActivity. This screen
        // finishes either way.
        if (adInfo.type == 0) {
            AdActivity.launch(this, adInfo);
        } else {
            AdDynamicActivity.launch(this, adInfo);
        }

        finish();
    }

    public static void launch(Context context, String skipType, String skipTarget) {
        Intent intent = new Intent(context, StartPageActivity.class);
        intent.putExtra(SKIP_TYPE, skipType);
        intent.putExtra(SKIP_TARGET, skipTarget);
        // An Application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        super.onMessage(intent);
        // body holds the push payload as JSON. It is parsed into UMessage for the extras and
        // parsed again as a JSONObject for the notification title and text.
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            // The flag is set only when a skipType is found, so the push path navigates on its own
            // and the settings request is skipped.
            UMessage uMessage = GsonUtils.getGson().fromJson(body, UMessage.class);
            if (uMessage == null) {
                return;
            }
            Map<String, String> extra = uMessage.extra;
            String skipType = extra.get("skipType");
            String skipTarget = extra.get("skipTarget");
            String pushId = extra.get("pushId");
            if (!TextUtils.isEmpty(skipType)) {
                hasPushMessage = true;
                // pushId becomes the main screen's intentKey.
                goMain(false, skipType, skipTarget, pushId);
            }

            // A payload without a nested body object or with bad JSON throws here and is only
            // logged, so it cannot undo the navigation already started above.
            try {
                JSONObject json = new JSONObject(body);
                String title = json.optJSONObject("body").optString("title");
                String content = json.optJSONObject("body").optString("text");
                SensorsFocusHelper.trackAppOpenNotification(extra, title, content, pushId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the main screen and finishes. The fade variant carries no target. The other passes
     * skipType, skipTarget and intentKey, where intentKey is a pushId from a push or an empty
     * string from a launch extra.
     */
    private void goMain(boolean isAlphaAnim, String skipType, String skipTarget, String intentKey) {
        if (isAlphaAnim) {
            MainActivity.launchWithAlphaAnim(this);
        } else {
            MainActivity.launch(this, skipType, skipTarget, intentKey);
        }
        finish();
    }


}
