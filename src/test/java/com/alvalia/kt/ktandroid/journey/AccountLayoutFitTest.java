/*
 * Builds four account screens directly with Robolectric, without a journey of taps, giving each
 * the extras it reads, and checks that their views match what the code puts in them. The reset and
 * phone-change screens share the view ids of a hidden code input and a row of code boxes, so one
 * helper checks both. The login page and the interest onboarding are only checked for the texts
 * they show.
 */
package com.alvalia.kt.ktandroid.journey;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.character.CharacterFollowActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.register.AuthCodeRegisterActivity;
import com.alvalia.kt.ktandroid.aui.unbindmobile.ModificationBindMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Account screens whose layouts must fit their code: the code boxes of the password reset (J16) and
 * of the phone change (J18), the login page (J13) and the interest onboarding (J03).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLayoutFitTest extends JourneyPerTest {

    @Test
    public void typedCodeFillsTheBoxesOfResetAndPhoneChange() {
        // Each screen reads the phone number from its own extra key; the value is the same for
        // both.
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), AuthCodeRegisterActivity.class)
                .putExtra(AuthCodeRegisterActivity.PHONE_NUMBER, "13800000000");
        assertBoxesFollow(Robolectric.buildActivity(AuthCodeRegisterActivity.class, reset).setup().get());
        Intent change = new Intent(RuntimeEnvironment.getApplication(), ModificationBindMobileActivity.class)
                .putExtra(ModificationBindMobileActivity.PHONE, "13800000000");
        assertBoxesFollow(Robolectric.buildActivity(ModificationBindMobileActivity.class, change).setup().get());
    }

    /**
     * Two typed digits are enough to show that each box mirrors its position and that boxes past
     * the typed length stay blank.
     */
    private static void assertBoxesFollow(Activity screen) {
        EditText input = screen.findViewById(R.id.edit_validate_code);
        input.setText("12");
        // The boxes are read only after Journey.idle, so updates the screen queues after the text
        // change are included.
        Journey.idle();
        ViewGroup boxes = screen.findViewById(R.id.linear_codes);
        assertEquals("1", ((TextView) boxes.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) boxes.getChildAt(1)).getText().toString());
        // The third box must be empty; the row needs at least three children for this to pass.
        assertEquals("", ((TextView) boxes.getChildAt(2)).getText().toString());
    }

    @Test
    public void loginPageAndOnboardingShowTheirTexts() {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_agreement, R.id.tv_privacy, R.id.tv_look_around}) {
            assertFalse(((TextView) login.findViewById(id)).getText().toString().isEmpty());
        }
        ViewGroup weChat = login.findViewById(R.id.rl_login_wx);
        // The WeChat button's layout is only checked for having children; its label text is not
        // compared.
        assertTrue("the WeChat button carries its label", weChat.getChildCount() > 0);

        CharacterFollowActivity follow = Robolectric.buildActivity(CharacterFollowActivity.class).setup().get();
        assertEquals("一键关注，进入首页", ((TextView) follow.findViewById(R.id.btn_go)).getText().toString());
    }
}
