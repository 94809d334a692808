package com.alvalia.kt.ktandroid.journey;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.LoginByAuthCodeActivity;
import com.alvalia.kt.ktandroid.aui.login.LoginByPasswordActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account journeys share: a user's session, the Mine tab, typing, the sign-in screens. */
final class AccountJourneyTestSteps {

    private AccountJourneyTestSteps() {
    }

    /** Launcher -> MainActivity with the session of a seed user (its token, as a past login left it); the start loads the user's info. */
    static MainActivity toMainAs(Journey journey, String token) throws Exception {
        UserInfoUtil.setToken(token);
        MainActivity main = journey.toMain();
        Journey.waitFor(() -> UserInfoUtil.getUid() != 0);
        return main;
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

    /** Lets 1 s pass on the main thread, as between a user's taps (the app drops taps that come too fast). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

    /** Logged out on the Mine tab: login page -> phone login -> password login with the phone and password. */
    static void loginByPassword(Journey journey, MainActivity main, String phone, String password) throws Exception {
        View header = mineTab(main);
        Journey.tap(header.findViewById(R.id.tv_personal_center_login));
        WxLoginActivity login = journey.next(main);
        LoginByAuthCodeActivity sms = phoneLogin(journey, login);
        later();
        Journey.tap(sms.findViewById(R.id.tv_login_by_password));
        LoginByPasswordActivity byPassword = journey.next(sms);
        type(byPassword, R.id.edit_new_phone, phone);
        type(byPassword, R.id.et_password, password);
        Journey.tap(byPassword.findViewById(R.id.btn_login));
        Journey.waitFor(byPassword::isFinishing);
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
