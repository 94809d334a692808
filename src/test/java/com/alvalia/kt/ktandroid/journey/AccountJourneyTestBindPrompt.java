package com.alvalia.kt.ktandroid.journey;

import android.app.Dialog;

import com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.next;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.openByJump;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.tapText;
import static com.alvalia.kt.ktandroid.journey.ReadingJourneyTest.waitForText;
import static org.junit.Assert.assertNotNull;

/** J17: the server's bind-phone prompt, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTestBindPrompt extends ReadingJourneyTestBase {

    @Test
    public void j17_aWechatAccountWithoutAPhoneIsAskedToBindOneWhenAVideoOpens() throws Exception {
        // seed user 4 came in by WeChat and has no phone; the app keeps its token as the login left it
        UserInfoUtil.setUid(4);
        UserInfoUtil.saveToken("token-user-4");
        VideoDetailActivity video = openByJump(journey, 39, "3022");
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        waitForText(prompt, "您的账号未绑定手机号");
        tapText(prompt, "立即绑定");
        BindPhoneActivity bind = next(journey, video);
        assertNotNull(bind);
    }
}
