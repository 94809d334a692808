package com.alvalia.kt.ktandroid.journey;

import android.os.Looper;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.LoginByAuthCodeActivity;
import com.alvalia.kt.ktandroid.aui.login.LoginByPasswordActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.register.AuthCodeRegisterActivity;
import com.alvalia.kt.ktandroid.aui.register.FindPasswordActivity;
import com.alvalia.kt.ktandroid.aui.register.SetLoginPasswordActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs against the server's stand-in: J13 WeChat, J14 one-key, J15 SMS code, J16 password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTestLogin extends AccountJourneyTestSteps {

    /** J13: WeChat hands the app a code for the user's WeChat account; the server logs that account in. */
    @Test
    public void weChatCodeLogsTheWeChatAccountIn() throws Exception {
        MainActivity main = journey.toMain();
        WxLoginActivity login = loginPage(journey, main);
        tapWeChat(login);
        assertTrue(weChatReplies(journey, login, "wx-code-1", "wx-union-1") instanceof WXEntryActivity);

        Journey.waitFor(login::isFinishing);
        assertEquals(1, UserInfoUtil.getUid());
        assertEquals("林间读者", UserInfoUtil.getNickName());
        assertEquals("登录成功", toast());
    }

    /**
     * J14, J15: one-key login is not offered by its SDK, so phone login is the SMS page; after the captcha the server
     * sends a code; a wrong code and an expired one are refused, a fresh right one logs a new phone in and the app asks
     * for a password, which is set on the new account.
     */
    @Test
    public void smsCodeLoginRegistersANewPhone() throws Exception {
        String phone = "13800000009";
        MainActivity main = journey.toMain();
        LoginByAuthCodeActivity sms = phoneLogin(journey, loginPage(journey, main));
        type(sms, R.id.et_phone_num, phone);
        later();
        Journey.tap(sms.findViewById(R.id.btn_obtain_code));
        solveCaptcha(journey, sms);
        String code = smsCode(store, phone);

        type(sms, R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        Journey.tap(sms.findViewById(R.id.tv_login));
        Journey.waitFor(() -> "验证码错误".equals(toast()));

        JsonObject sent = store.find("smsCodes", "phone", phone);
        sent.addProperty("sentAt", System.currentTimeMillis() - 6 * 60_000L);
        sent.addProperty("expiresAt", System.currentTimeMillis() - 60_000L);
        type(sms, R.id.et_verify_code, code);
        later();
        Journey.tap(sms.findViewById(R.id.tv_login));
        Journey.waitFor(() -> "验证码已过期，请重新获取".equals(toast()));
        assertNull(store.find("users", "phone", phone));

        // the user waits out the minute before another code may be asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        later();
        Journey.tap(sms.findViewById(R.id.btn_obtain_code));
        solveCaptcha(journey, sms);
        type(sms, R.id.et_verify_code, smsCode(store, phone));
        later();
        Journey.tap(sms.findViewById(R.id.tv_login));
        SetLoginPasswordActivity password = journey.next(sms);
        assertEquals(phone, UserInfoUtil.getMobile());

        type(password, R.id.et_password, "new12345");
        Journey.tap(password.findViewById(R.id.btn_complete));
        journey.next(password);
        assertEquals("new12345", store.find("users", "phone", phone).get("password").getAsString());
        assertEquals(store.find("users", "phone", phone).get("id").getAsLong(), UserInfoUtil.getUid());
    }

    /** J16: a wrong password is refused; "forgot password" proves the phone by its code and sets a new one, which logs in. */
    @Test
    public void forgottenPasswordIsResetByTheCodeAndLogsIn() throws Exception {
        String phone = "13800000002";
        MainActivity main = journey.toMain();
        LoginByPasswordActivity byPassword = passwordLogin(journey, main);
        type(byPassword, R.id.edit_new_phone, phone);
        type(byPassword, R.id.et_password, "wrong123");
        Journey.tap(byPassword.findViewById(R.id.btn_login));
        Journey.waitFor(() -> "手机号或密码错误".equals(toast()));

        later();
        Journey.tap(byPassword.findViewById(R.id.tv_forget_password));
        FindPasswordActivity find = journey.next(byPassword);
        type(find, R.id.edit_new_phone, phone);
        later();
        Journey.tap(find.findViewById(R.id.send_valid_code_btn));
        solveCaptcha(journey, find);
        AuthCodeRegisterActivity code = journey.next(find);
        assertEquals(phone, text(code, R.id.tv_phone_number));
        type(code, R.id.edit_validate_code, smsCode(store, phone));
        SetLoginPasswordActivity password = journey.next(code);

        type(password, R.id.et_password, "reset678");
        Journey.tap(password.findViewById(R.id.btn_complete));
        journey.next(password);
        assertEquals("reset678", store.byId("users", 2).get("password").getAsString());
        assertEquals(2, UserInfoUtil.getUid());
    }
}
