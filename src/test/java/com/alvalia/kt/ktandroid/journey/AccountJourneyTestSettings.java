/*
 * Runs Robolectric journeys through the settings screens with seed user 1 signed in by token,
 * checking both what the screens show and what the server's store kept. Each tap comes after
 * later(), so the app's tap filter does not drop it. The push settings are reached through
 * pushSettings, which the push test calls twice from one settings screen. The feedback and
 * web-page tests compare stored records and fetched HTML.
 */
package com.alvalia.kt.ktandroid.journey;

import android.widget.CompoundButton;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.aboutwe.AboutWeActivity;
import com.alvalia.kt.ktandroid.aui.feedback.FeedbackActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pushsetting.PushSettingActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings jobs against the server's stand-in: J75 push settings, J76 update and policies, J77 feedback, J84 H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTestSettings extends AccountJourneyTestSteps {

    /** J75: a push switch turned off is saved when the page is left, and shows off when it is opened again. */
    @Test
    public void pushSwitchIsKept() throws Exception {
        SettingActivity settings = settings(journey, toMainAs(journey, "token-user-1"));
        PushSettingActivity push = pushSettings(settings);
        CompoundButton comments = push.findViewById(R.id.sb_commentpush);
        // The tap below must turn the comment switch from on to off, so it waits until the switch
        // shows checked.
        Journey.waitFor(comments::isChecked);

        Journey.tap(comments);
        back(push);
        // The page saves only when it is left, so the store is polled after back(). The switch
        // turned off reads back as commentPush 1.
        Journey.waitFor(() -> store.byId("users", 1).has("pushSettings")
                && store.byId("users", 1).getAsJsonObject("pushSettings").get("commentPush").getAsInt() == 1);

        // Waiting for the purchase switch to show checked tells that the reopened page has taken
        // its settings before the comment switch is checked.
        PushSettingActivity again = pushSettings(settings);
        CompoundButton purchasesAgain = again.findViewById(R.id.sb_purchasepush);
        Journey.waitFor(purchasesAgain::isChecked);
        assertFalse(((CompoundButton) again.findViewById(R.id.sb_commentpush)).isChecked());
    }

    /**
     * J76, J84: "about": the update check offers the server's newer version; the privacy policy opens as the server's
     * page.
     */
    @Test
    public void updateCheckAndPolicyPage() throws Exception {
        SettingActivity settings = settings(journey, toMainAs(journey, "token-user-1"));
        Journey.tap(settings.findViewById(R.id.rl_about_us));
        AboutWeActivity about = journey.next(settings);

        Journey.tap(about.findViewById(R.id.rl_update));
        Journey.waitFor(() -> dialogShows("确定更新版本吗？"));
        // Cancelling the update leaves the about screen open for the privacy tap.
        tapDialog("取消");

        later();
        Journey.tap(about.findViewById(R.id.rl_privacy));
        WebViewActivity policy = journey.next(about);
        String html = page(policy);
        assertTrue(html, html.contains("<title>隐私政策</title>"));
    }

    /** J77, J84: feedback from the Mine tab is kept by the server; customer service opens as the server's page. */
    @Test
    public void feedbackIsKeptAndServicePageOpens() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        later();
        // Called only to switch to the Mine tab, since the opinion row is looked up from the main
        // screen.
        mineTab(main);
        Journey.tap(main.findViewById(R.id.rl_personal_item_opinion_));
        FeedbackActivity feedback = journey.next(main);
        Journey.tap(feedback.findViewById(R.id.cb_2_feedback));
        type(feedback, R.id.et_input_feedback, "听书时进度偶尔会跳回开头");
        Journey.tap(feedback.findViewById(R.id.tv_confirm_feedback));
        Journey.waitFor(() -> store.list("feedbacks").size() == 1);
        JsonObject kept = store.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("听书时进度偶尔会跳回开头", kept.get("opinion").getAsString());
        // The second checkbox is sent as type "2".
        assertEquals("2", kept.get("type").getAsString());
        assertEquals(1, kept.get("userId").getAsInt());
        // The feedback screen finishes only after this dialog is confirmed; closed() then destroys
        // it so the main screen resumes.
        tapDialog("确定");
        Journey.waitFor(feedback::isFinishing);
        closed();

        later();
        Journey.tap(main.findViewById(R.id.rl_personal_item_service));
        WebViewActivity service = journey.next(main);
        assertTrue(page(service).contains("<title>联系客服</title>"));
        // Opening the service page must not send the feedback a second time.
        assertFalse(store.list("feedbacks").size() > 1);
    }

    private PushSettingActivity pushSettings(SettingActivity settings) throws Exception {
        // The notice row is tapped only once it is visible, so the tap is not lost.
        Journey.waitFor(() -> settings.findViewById(R.id.rl_notice).getVisibility() == android.view.View.VISIBLE);
        later();
        Journey.tap(settings.findViewById(R.id.rl_notice));
        return journey.next(settings);
    }
}
