package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.LoginByAuthCodeActivity;
import com.alvalia.kt.ktandroid.aui.login.LoginByPasswordActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity;
import com.alvalia.kt.ktandroid.helper.HomePopupProcessor;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the steps the account journeys share: each test starts as a new process on a device that granted
 * the phone state before; a user's session, the Mine tab and the settings, typing, the sign-in screens.
 */
abstract class AccountJourneyTestSteps extends JourneyPerTest {

    @Before
    public void newProcessOnThisDevice() throws Exception {
        newProcess();
        grantPhoneState();
    }

    /** Launcher -> MainActivity with the session of a seed user (its token, as a past login left it); the start loads the user's info. */
    static MainActivity toMainAs(Journey journey, String token) throws Exception {
        UserInfoUtil.setToken(token);
        MainActivity main = journey.toMain();
        Journey.waitFor(() -> UserInfoUtil.getUid() != 0);
        return main;
    }

    /**
     * What a new process starts with: no tap seen yet and no home pop-up queue.
     */
    static void newProcess() throws Exception {
        later();
        Field popupQueue = HomePopupProcessor.class.getDeclaredField("instance");
        popupQueue.setAccessible(true);
        popupQueue.set(null, null);
    }

    /** The user allowed the app to read the phone state on an earlier start (so no permission dialog comes between the screens). */
    static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Taps the Mine tab and waits for its header to show the server's data. */
    static View mineTab(MainActivity main) throws Exception {
        later();
        Journey.tap(main.findViewById(R.id.ll_main_tab_mine));
        View header = main.findViewById(R.id.my_information_view);
        Journey.waitFor(() -> header != null && header.isShown());
        return header;
    }

    /**
     * Lets 1 s pass on the main thread, as between a user's taps. The app drops taps that come too fast by the wall
     * clock, which the test's clock doesn't move: the pause is given to that filter too.
     */
    static void later() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Field lastClick = ClickFilter.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** Logged out, the Mine tab's 登录/注册 opens the login page, once the tab shows the server's data. */
    static WxLoginActivity loginPage(Journey journey, MainActivity main) throws Exception {
        View login = mineTab(main).findViewById(R.id.tv_personal_center_login);
        Journey.waitFor(() -> text(main, R.id.tv_personal_center_autograph).length() > 0);
        // LoginHelper's ClickFilter.isRapidClick(800) drops a tap within 800 ms of its last one; the user taps again
        for (int tap = 0; tap < 5 && shadowOf(main).peekNextStartedActivity() == null; tap++) {
            later();
            Thread.sleep(800);
            Journey.tap(login);
        }
        return journey.next(main);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        Journey.idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** From the login page (agreement ticked): phone login, which falls back to the SMS page as one-key login is not available. */
    static LoginByAuthCodeActivity phoneLogin(Journey journey, WxLoginActivity login) throws Exception {
        Journey.tap(login.findViewById(R.id.ll_agreement));
        later();
        Journey.tap(login.findViewById(R.id.iv_phone));
        return journey.next(login);
    }

    /** Logged out: login page -> phone login -> the password login page. */
    static LoginByPasswordActivity passwordLogin(Journey journey, MainActivity main) throws Exception {
        LoginByAuthCodeActivity sms = phoneLogin(journey, loginPage(journey, main));
        later();
        Journey.tap(sms.findViewById(R.id.tv_login_by_password));
        return journey.next(sms);
    }

    /** Logged out: login page -> phone login -> password login with the phone and password. */
    static void loginByPassword(Journey journey, MainActivity main, String phone, String password) throws Exception {
        LoginByPasswordActivity byPassword = passwordLogin(journey, main);
        type(byPassword, R.id.edit_new_phone, phone);
        type(byPassword, R.id.et_password, password);
        Journey.tap(byPassword.findViewById(R.id.btn_login));
        Journey.waitFor(byPassword::isFinishing);
        closed();
    }

    /** On the login page: the agreement ticked, then the WeChat login. */
    static void tapWeChat(WxLoginActivity login) throws Exception {
        Journey.tap(login.findViewById(R.id.ll_agreement));
        later();
        Journey.tap(login.findViewById(R.id.rl_login_wx));
    }

    /**
     * The WeChat app's part (not rebuilt here): WeChat's OAuth knows the code it gives (kept where the server looks it
     * up), and WeChat answers the app's auth request through the app's WXEntryActivity, as the WeChat SDK sends it.
     * Returns the screen that took the answer.
     */
    static Activity weChatReplies(Journey journey, Activity screen, String code, String unionId) throws Exception {
        JsonObject grant = new JsonObject();
        grant.addProperty("code", code);
        grant.addProperty("unionId", unionId);
        grant.addProperty("nickname", "微信用户");
        grant.addProperty("avatar", Store.COVER);
        journey.route.server.store.add("wxGrants", grant);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "app_wechat";
        resp.errCode = 0;
        weChatAnswers(resp, null);
        return journey.next(screen);
    }

    /** The WeChat app's answer to the app (not rebuilt here), sent to the app's entry of that class, or its default one. */
    static void weChatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp, String targetClassName) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args reply = new MMessageActV2.Args();
        reply.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        reply.targetClassName = targetClassName;
        reply.content = "weixin://sendresp";
        reply.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), reply));
    }

    /** Mine tab -> the settings icon -> the settings. */
    static SettingActivity settings(Journey journey, MainActivity main) throws Exception {
        later();
        Journey.tap(mineTab(main).findViewById(R.id.iv_fragment_mine_setting));
        return journey.next(main);
    }

    /** Seed user 1, whose mode on the server is teen mode (teen password 1234), starts the app from the launcher. */
    static <T extends Activity> T startInTeenMode(Journey journey) throws Exception {
        JsonObject user = journey.route.server.store.byId("users", 1);
        user.addProperty("userSettingMode", 1);
        user.addProperty("teenPassword", "1234");
        UserInfoUtil.setToken("token-user-1");
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true);
        return journey.next(journey.launch());
    }

    /**
     * The web captcha a screen opens: the page the captcha's web view loads is the server's; the user solves it, and the
     * page hands its answer to the app's bridge; the screen's result goes back to the caller.
     */
    static void solveCaptcha(Journey journey, Activity caller) throws Exception {
        VerifyCodeActivity captcha = journey.next(caller);
        WebView web = webView(captcha);
        String page = fetch(shadowOf(web).getLastLoadedUrl());
        Matcher answer = Pattern.compile("data-answer='([^']+)'").matcher(page);
        if (!answer.find()) {
            throw new AssertionError("no captcha on " + page);
        }
        ((VerifyCodeActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("android")).verificationCode(answer.group(1));
        Journey.waitFor(captcha::isFinishing);
        closed();
        shadowOf(caller).receiveResult(new Intent(caller, VerifyCodeActivity.class), shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        Journey.idle();
    }

    /** A screen's web view: the system one, or the one inside an X5 web view (no X5 core here: X5 shows pages in it). */
    static WebView webView(Activity screen) {
        View web = screen.findViewById(R.id.web_view);
        return web instanceof WebView ? (WebView) web : (WebView) ((com.tencent.smtt.sdk.WebView) web).getView();
    }

    /** The page a screen's web view loaded, as the server serves it. */
    static String page(Activity screen) throws Exception {
        Journey.waitFor(() -> shadowOf(webView(screen)).getLastLoadedUrl() != null);
        return fetch(shadowOf(webView(screen)).getLastLoadedUrl());
    }

    /** The back key; a screen that finishes on it is then paused, stopped and destroyed, as the system does. */
    static void back(Activity screen) throws ReflectiveOperationException {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Journey.idle();
        closed();
    }

    /** The screens that finished themselves are paused, stopped and destroyed, as the system does, uncovering the ones below. */
    @SuppressWarnings("unchecked")
    static void closed() throws ReflectiveOperationException {
        Field opened = Journey.class.getDeclaredField("opened");
        opened.setAccessible(true);
        for (ActivityController<?> screen : (List<ActivityController<?>>) opened.get(null)) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        Journey.idle();
    }

    /** The code the server sent to the phone (the phone's inbox is the store). */
    static String smsCode(Store store, String phone) throws Exception {
        Journey.waitFor(() -> store.find("smsCodes", "phone", phone) != null);
        return store.find("smsCodes", "phone", phone).get("code").getAsString();
    }

    /** Taps the row of a list at the position, once the rows are laid out. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Journey.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the view of the screen that shows the text (e.g. a tool bar's button). */
    static void tapText(Activity screen, String text) {
        tapIn(screen.getWindow().getDecorView(), text);
    }

    /** True when the newest dialog is open and shows the text. */
    static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Taps the button of the open dialog that shows the text. */
    static void tapDialog(String text) {
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tapIn(View root, String text) {
        View button = find(root, text);
        if (button == null) {
            throw new AssertionError("no " + text + " to tap");
        }
        while (!button.isClickable() && button.getParent() instanceof View) {
            button = (View) button.getParent();
        }
        Journey.tap(button);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fetches a page of the server (what a web view of the app would load). */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
