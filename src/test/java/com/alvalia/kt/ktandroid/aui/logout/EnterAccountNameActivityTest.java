/*
 * Runs the account-cancel nickname step for a user with nickname "reader" and no mobile number. A
 * wrong entry must show a toast and start nothing. The correct entry must start the
 * verification-code screen. Both attempts use the same activity one after the other.
 */
package com.alvalia.kt.ktandroid.aui.logout;

import android.content.Intent;
import android.widget.EditText;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: cancelling an account without a bound phone asks for the exact nickname, then goes on to the
 * graphic-code check; a wrong nickname stops there.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterAccountNameActivityTest {

    @Test
    public void matchingNicknameGoesOnAndWrongOneStops() {
        // Nickname "reader" and an empty mobile set up the case this screen handles: no bound
        // phone.
        UserInfoUtil.setNickName("reader");
        UserInfoUtil.setMobile("");
        EnterAccountNameActivity activity = Robolectric.buildActivity(EnterAccountNameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_enter_nickname);

        // "Reader" differs only in case and is refused, so the comparison is case-sensitive.
        input.setText("Reader");
        activity.findViewById(R.id.tv_next_step).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("昵称输入错误", ShadowToast.getTextOfLatestToast());
        // `peek` leaves the queue untouched, so the later `get` sees only what the second tap
        // started.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Surrounding spaces are accepted, so the entry is trimmed before it is compared.
        input.setText(" reader ");
        activity.findViewById(R.id.tv_next_step).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
    }
}
