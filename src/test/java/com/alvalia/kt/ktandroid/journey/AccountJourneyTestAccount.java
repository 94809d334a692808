package com.alvalia.kt.ktandroid.journey;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.combineaccount.CombineAccountActivity;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.logout.AccountAndSecurityActivity;
import com.alvalia.kt.ktandroid.aui.logout.EnterAccountNameActivity;
import com.alvalia.kt.ktandroid.aui.logout.LogoutEquitiesActivity;
import com.alvalia.kt.ktandroid.aui.logout.VerificationAccountBindPhoneActivity;
import com.alvalia.kt.ktandroid.aui.logout.VerificationAccountUnBindPhoneActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.settting.SettingActivity;
import com.alvalia.kt.ktandroid.aui.unbindmobile.InputNewMobileActivity;
import com.alvalia.kt.ktandroid.aui.unbindmobile.ModificationBindMobileActivity;
import com.alvalia.kt.ktandroid.aui.unbindmobile.SecurityVerificationActivity;
import com.alvalia.kt.ktandroid.aui.unbindmobile.SetMobileActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs against the server's stand-in: J17 bind and merge, J18 change phone, J19 cancel, J20 sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTestAccount extends AccountJourneyTestSteps {

    /**
     * J17: a WeChat account without a phone logs in and is asked to bind one; the phone has an account of its own, so
     * the server offers to merge it; after the merge the WeChat account has the phone and the other account is gone.
     */
    @Test
    public void weChatAccountBindsAPhoneAndMergesItsAccount() throws Exception {
        // This number already belongs to seed user 5, whose account the merge is expected to
        // remove at the end.
        String phone = "13800000005";
        MainActivity main = journey.toMain();
        WxLoginActivity login = loginPage(journey, main);
        tapWeChat(login);
        // The WeChat reply carries user 4's code and union id; user 4 has no phone, so the app
        // opens the bind page instead of finishing the login.
        weChatReplies(journey, login, "wx-code-4", "wx-union-4");
        BindPhoneActivity bind = journey.next(login);
        // The login is already stored locally as uid 4 before any phone is bound, and the bind
        // works on that session.
        Journey.waitFor(() -> UserInfoUtil.getUid() == 4);

        type(bind, R.id.et_phone_num, phone);
        later();
        Journey.tap(bind.findViewById(R.id.btn_obtain_code));
        solveCaptcha(journey, bind);
        type(bind, R.id.et_verify_code, smsCode(store, phone));
        later();
        Journey.tap(bind.findViewById(R.id.tv_login));
        CombineAccountActivity combine = journey.next(bind);
        // The merge screen's title names the phone, which shows the server reported it as already
        // tied to another account.
        Journey.waitFor(() -> text(combine, R.id.tv_activity_combine_title).contains(phone));

        // The option must be picked before the confirm, and a dialog then asks again; only its
        // 确认合并 goes on to the merge.
        Journey.tap(combine.findViewById(R.id.rb_activity_combine));
        Journey.tap(combine.findViewById(R.id.tv_activity_combine_confirm));
        tapDialog("确认合并");
        Journey.waitFor(combine::isFinishing);
        assertEquals("绑定成功", toast());
        // Success is checked on both sides: the store gives user 4 the phone and holds no user 5,
        // and the local profile shows the new mobile.
        assertEquals(phone, store.byId("users", 4).get("phone").getAsString());
        assertNull(store.byId("users", 5));
        assertEquals(phone, UserInfoUtil.getMobile());
    }

    /** J18: settings -> account safety: the bound phone is proved by its code, then a new phone is proved and bound. */
    @Test
    public void boundPhoneIsChangedAfterProvingBothPhones() throws Exception {
        String newPhone = "13800000011";
        MainActivity main = toMainAs(journey, "token-user-1");
        AccountAndSecurityActivity safety = accountSafety(main);
        // Only the last four digits of user 1's phone 13800000001 are compared.
        Journey.waitFor(() -> text(safety, R.id.tv_phone_num).endsWith("0001"));

        Journey.tap(safety.findViewById(R.id.rl_change_phone));
        SecurityVerificationActivity security = journey.next(safety);
        Journey.tap(security.findViewById(R.id.btn_send_verification_code));
        ModificationBindMobileActivity oldCode = journey.next(security);
        // No submit tap follows: typing the old phone's code is enough for the next screen to
        // open.
        type(oldCode, R.id.edit_validate_code, smsCode(store, "13800000001"));
        SetMobileActivity setMobile = journey.next(oldCode);

        Journey.tap(setMobile.findViewById(R.id.btn_modify_phone));
        InputNewMobileActivity input = journey.next(setMobile);
        // 13800000002 belongs to seed user 2, so the server refuses it with 该手机号已注册 and the same
        // input page takes the next number.
        type(input, R.id.edit_new_phone, "13800000002");
        Journey.tap(input.findViewById(R.id.send_valid_code_btn));
        Journey.waitFor(() -> "该手机号已注册".equals(toast()));
        type(input, R.id.edit_new_phone, newPhone);
        later();
        Journey.tap(input.findViewById(R.id.send_valid_code_btn));
        ModificationBindMobileActivity newCode = journey.next(input);
        type(newCode, R.id.edit_validate_code, smsCode(store, newPhone));

        // The code page finishing marks the change as done; the store, the local mobile and the
        // safety page still open beneath must all show 13800000011.
        Journey.waitFor(newCode::isFinishing);
        assertEquals(newPhone, store.byId("users", 1).get("phone").getAsString());
        assertEquals(newPhone, UserInfoUtil.getMobile());
        Journey.waitFor(() -> text(safety, R.id.tv_phone_num).endsWith("0011"));
    }

    /**
     * J19: cancelling the account: the nickname must match, then the code sent (after the captcha) to the bound phone;
     * the server closes the account and the app is logged out.
     */
    @Test
    public void accountIsCancelledByItsPhonesCode() throws Exception {
        // User 2 is logged in by token; the steps below depend on its nickname 山月 and its phone
        // 13800000002.
        MainActivity main = toMainAs(journey, "token-user-2");
        AccountAndSecurityActivity safety = accountSafety(main);
        Journey.tap(safety.findViewById(R.id.rl_logout_account));
        LogoutEquitiesActivity equities = journey.next(safety);
        Journey.tap(equities.findViewById(R.id.tv_next_step));
        VerificationAccountUnBindPhoneActivity verification = journey.next(equities);
        Journey.tap(verification.findViewById(R.id.tv_next_step));
        EnterAccountNameActivity name = journey.next(verification);

        // A partial nickname is refused with a toast and the page stays open, so the same activity
        // then takes the full name.
        type(name, R.id.et_enter_nickname, "山");
        Journey.tap(name.findViewById(R.id.tv_next_step));
        assertEquals("昵称输入错误", toast());
        type(name, R.id.et_enter_nickname, "山月");
        Journey.tap(name.findViewById(R.id.tv_next_step));
        VerificationAccountBindPhoneActivity byPhone = journey.next(name);

        later();

        later();
        Journey.tap(byPhone.findViewById(R.id.btn_obtain_code));
        solveCaptcha(journey, byPhone);
        type(byPhone, R.id.et_verify_code, smsCode(store, "13800000002"));
        Journey.tap(byPhone.findViewById(R.id.tv_next_step));
        // Cancelling takes a last confirm in a dialog before the next screen opens.
        tapDialog("确认注销");
        journey.next(byPhone);

        // Cancellation is checked locally, as logged out, and on the server, where the user record
        // and any record holding its token are gone.
        Journey.waitFor(() -> !UserInfoUtil.isLoggedIn());
        assertNull(store.byId("users", 2));
        assertNull(store.find("users", "token", "token-user-2"));
    }

    /**
     * J20: the sign-out confirm reads whole on a panel about 280dp wide, with finger-high 取消 and 确定; 取消 keeps the
     * user logged in, 确定 logs the app out and the Mine tab asks to log in again.
     */
    @Test
    public void signOutInSettingsLogsTheAppOut() throws Exception {
        MainActivity main = toMainAs(journey, "token-user-1");
        SettingActivity settings = settings(journey, main);
        Journey.tap(settings.findViewById(R.id.rl_logout));
        Journey.waitFor(() -> dialogShows("是否确定退出登录"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Sizes are compared in dp by scaling with the screen density; at density 2, for example,
        // 280dp means a panel at least 560px wide.
        float dp = settings.getResources().getDisplayMetrics().density;
        View panel = confirm.findViewById(R.id.dialog_container);
        TextView message = confirm.findViewById(R.id.content_tv);
        assertTrue("panel " + panel.getWidth(), panel.getWidth() >= 280 * dp);
        assertTrue(message.isShown() && message.getRight() <= panel.getWidth());
        // The last line ends at the text's length only when the whole message is laid out, with
        // nothing cut off.
        assertEquals(message.getText().length(), message.getLayout().getLineEnd(message.getLineCount() - 1));
        ViewGroup buttons = confirm.findViewById(R.id.btns_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each button must pass Journey.fingerHigh and be no taller than 56dp.
            assertTrue(Journey.fingerHigh(buttons.getChildAt(i)) && buttons.getChildAt(i).getHeight() <= 56 * dp);
        }
        // 取消 is tried first to show that the dialog closes without logging out; the same entry is
        // then opened again for 确定.
        tapDialog("取消");
        Journey.waitFor(() -> !confirm.isShowing());
        assertTrue(UserInfoUtil.isLoggedIn());

        Journey.tap(settings.findViewById(R.id.rl_logout));
        tapDialog("确定");

        Journey.waitFor(settings::isFinishing);
        assertFalse(UserInfoUtil.isLoggedIn());
        closed();
        later();
        // Switching to home and back to Mine shows the Mine tab again, where 登录/注册 must replace
        // the user's nickname.
        Journey.tap(main.findViewById(R.id.ll_main_tab_home));
        later();
        Journey.tap(main.findViewById(R.id.ll_main_tab_mine));
        Journey.waitFor(() -> "登录/注册".equals(text(main, R.id.tv_personal_center_login)));
    }

    /**
     * Opens settings from main, taps its account-safety entry and returns the activity that opens
     * next.
     */
    private AccountAndSecurityActivity accountSafety(MainActivity main) throws Exception {
        SettingActivity settings = settings(journey, main);
        Journey.tap(settings.findViewById(R.id.rl_account_safe));
        return journey.next(settings);
    }
}
