/*
 * Drives the teen-mode journeys through the app's real screens under Robolectric, using the
 * journey, the store and the step helpers inherited from AccountJourneyTestSteps. Each test moves
 * from screen to screen with journey.next, enters passwords into each screen's password view, then
 * checks both the shown text and user 1's record in the store (userSettingMode, teenPassword). The
 * daily-limit test starts YoungModeService by hand and keeps its controller in a field so the
 * @After step can destroy it. The private helpers at the end reach the teen status screen, from
 * settings or from the teen home, and flatten a view tree into one string of texts.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.ChangePasswordActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.CloseYongModeActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.ConfirmPasswordActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.FillInPasswordActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeStatusActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeTimeOutActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeTimeOutTransActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.service.youngmode.YoungModeService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teen-mode jobs against the server's stand-in: J79 on/off and password, J80 teen home and mine, J81 the daily limit's gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTestTeen extends AccountJourneyTestSteps {

    /**
     * Assigned only in dailyLimitAsksForTheTeenPassword; in the other tests it stays null.
     */
    private ServiceController<? extends Service> service;

    @After
    public void stopService() {
        // The null check lets tests that never build the service finish without error.
        if (service != null) {
            service.destroy();
        }
    }

    /** J79: teen mode is turned on with a password typed twice; the server turns it off only for that password. */
    @Test
    public void teenModeOpensWithAPasswordAndClosesOnlyWithIt() throws Exception {
        // The checks below read users record 1 in the store, so this token is expected to belong
        // to that record.
        SettingActivity settings = settings(journey, toMainAs(journey, "token-user-1"));
        YongModeStatusActivity status = teenStatus(settings);
        assertEquals("开启青少年模式", text(status, R.id.sd_text));
        // the words on a button's shape
        assertNotEquals(Color.TRANSPARENT, ((GradientDrawable) status.findViewById(R.id.sd_text).getBackground()).getColor().getDefaultColor());
        Journey.tap(status.findViewById(R.id.sd_text));
        // Turning the mode on takes the same password on two screens, first FillInPasswordActivity
        // and then ConfirmPasswordActivity.
        FillInPasswordActivity fill = journey.next(status);
        type(fill, R.id.pv_forget_password, "2468");
        ConfirmPasswordActivity confirm = journey.next(fill);
        type(confirm, R.id.pv_forget_password, "2468");
        // The mode and store checks below run only once the confirm screen has finished.
        Journey.waitFor(confirm::isFinishing);
        closed();
        assertTrue(UserInfoUtil.isYoungMode());
        // The same record object is read again after each close attempt below rather than fetched
        // anew.
        JsonObject user = store.byId("users", 1);
        assertEquals(1, user.get("userSettingMode").getAsInt());

        // The status screen is reopened from settings, now in the on state, so the button shows
        // the other label and leads to the close screen.
        YongModeStatusActivity on = teenStatus(settings);
        assertEquals("关闭青少年模式", text(on, R.id.sd_text));
        Journey.tap(on.findViewById(R.id.sd_text));
        CloseYongModeActivity close = journey.next(on);
        // A password other than 2468 must show the error text and leave userSettingMode at 1.
        type(close, R.id.pv_forget_password, "1357");
        Journey.waitFor(() -> "密码错误，请重新输入".equals(text(close, R.id.sd_toash)));
        assertEquals(1, user.get("userSettingMode").getAsInt());
        type(close, R.id.pv_forget_password, "2468");
        Journey.waitFor(close::isFinishing);
        assertFalse(UserInfoUtil.isYoungMode());
        assertEquals(0, user.get("userSettingMode").getAsInt());
    }

    /**
     * J80, J79: a user in teen mode starts in the teen home with the approved audiobooks and the teen Mine page; from
     * there the teen password is changed after the old one is checked.
     */
    @Test
    public void teenHomeListsApprovedBooksAndThePasswordIsChanged() throws Exception {
        YoungHomeActivity home = startInTeenMode(journey);
        RecyclerView books = home.findViewById(R.id.rv_home);
        // The test waits for at least two items because two titles are checked; checking earlier
        // could see an empty adapter.
        Journey.waitFor(() -> books.getAdapter() != null && books.getAdapter().getItemCount() >= 2);
        String titles = titlesIn(books);
        // The collected titles are the failure message, so a failure shows what was listed; the
        // third title must be absent.
        assertTrue(titles, titles.contains("山河旧事") && titles.contains("宋朝的烟火") && !titles.contains("安静的力量"));

        later();
        Journey.tap(home.findViewById(R.id.main_my_linear));
        Journey.waitFor(() -> titlesIn(home.findViewById(R.id.recycle_young_mine)).contains("林间读者"));

        later();
        Journey.tap(home.findViewById(R.id.main_home_linear));
        YongModeStatusActivity status = teenStatusFromToolbar(home);
        Journey.tap(status.findViewById(R.id.tv_change_password));
        ChangePasswordActivity change = journey.next(status);
        // The wrong entry must show the error first; 1234 is then accepted as the current
        // password, which the test expects user 1 to hold already.
        type(change, R.id.pv_forget_password, "0000");
        Journey.waitFor(() -> "密码错误，请重新输入".equals(text(change, R.id.sd_toash)));
        type(change, R.id.pv_forget_password, "1234");
        FillInPasswordActivity fill = journey.next(change);
        type(fill, R.id.pv_forget_password, "8642");
        ConfirmPasswordActivity confirm = journey.next(fill);
        type(confirm, R.id.pv_forget_password, "8642");
        Journey.waitFor(confirm::isFinishing);
        // Read straight from the store, this shows that the new password reached the server and
        // not just the screen.
        assertEquals("8642", store.byId("users", 1).get("teenPassword").getAsString());
    }

    /**
     * J81: after the day's 40 minutes in teen mode the app pauses and asks for the teen password; the server checks it
     * and only the right one lets the user go on.
     */
    @Test
    public void dailyLimitAsksForTheTeenPassword() throws Exception {
        // 39 min 59 s used today already
        PrefUtils.putValue("YOUNG_MODE_ALREADY_USE_TM", String.valueOf(40 * 60 - 1));
        PrefUtils.putValue("YOUNG_MODE_ALREADY_USE_WTM", String.valueOf(System.currentTimeMillis()));
        // The recorded 2399 seconds (40 × 60 − 1) are one second short of the 40-minute limit the
        // test expects the app to reach.
        YoungHomeActivity home = startInTeenMode(journey);
        // the system runs the service the teen home starts
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric queues every service the app starts, so this loop skips the others until the
        // YoungModeService intent; if none matches, started ends as null.
        while (started != null && !YoungModeService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Robolectric does not run a started service by itself, so the test builds one from the
        // captured intent and calls onCreate and then onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(YoungModeService.class, started).create().startCommand(0, 1);

        YongModeTimeOutTransActivity gate = journey.next(home);
        Journey.waitFor(() -> dialogShows("验证密码"));
        tapDialog("验证密码");
        YongModeTimeOutActivity password = journey.next(gate);
        type(password, R.id.pv_forget_password, "9999");
        Journey.waitFor(() -> "密码错误，请重新输入".equals(text(password, R.id.sd_toash)));
        // A wrong password keeps the timeout screen open, so the user cannot go on.
        assertFalse(password.isFinishing());
        type(password, R.id.pv_forget_password, "1234");
        Journey.waitFor(password::isFinishing);
    }

    /**
     * This is called twice in the J79 test, once to turn the mode on and once to turn it off, each
     * time from the same settings screen.
     */
    private YongModeStatusActivity teenStatus(SettingActivity settings) throws Exception {
        later();
        Journey.tap(settings.findViewById(R.id.rl_young_mode));
        return journey.next(settings);
    }

    private YongModeStatusActivity teenStatusFromToolbar(YoungHomeActivity home) throws Exception {
        later();
        Journey.tap(home.findViewById(R.id.tv_exit));
        return journey.next(home);
    }

    /**
     * Joins the text of every TextView under the view, each followed by '|', so a title is found
     * by a plain contains check.
     */
    private static String titlesIn(android.view.View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A fixed 1080 × 4000 measure and layout makes the RecyclerView bind and attach its
            // rows, so their TextViews become children the recursion can reach; rows beyond 4000
            // px stay unbound.
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        if (view instanceof android.widget.TextView) {
            texts.append(((android.widget.TextView) view).getText()).append('|');
        }
        // A RecyclerView is also a ViewGroup, so after the layout above its newly attached rows
        // are walked here.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
