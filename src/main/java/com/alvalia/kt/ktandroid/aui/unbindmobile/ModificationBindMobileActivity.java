/*
 * Takes the 4-character SMS code and, depending on the TYPE extra, either verifies the currently
 * bound phone or binds a new one. The phone, type and nation code come from the launching Intent.
 * Each edit of the hidden EditText redraws four code boxes and cursor bars, and the request is
 * sent as soon as four characters are present. A resend countdown is driven by a Handler that
 * ticks once per second, starting from the send time stored in SharedPreferences. That time is
 * written by launch and by each successful resend, and the countdown restarts on every onResume. A
 * successful verify stores a flag and moves on to SetMobileActivity. A successful bind saves the
 * returned user data and posts PhoneChangeEvent.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.login.LoginTask;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSResult;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSTask;
import com.alvalia.kt.ktandroid.task.verifyverificationcode.VerifyVerificationCodeResult;
import com.alvalia.kt.ktandroid.task.verifyverificationcode.VerifyVerificationCodeTask;
import com.alvalia.kt.ktandroid.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class ModificationBindMobileActivity extends UnbindPhoneBaseActivity {

    /**
     * Intent extra keys read by loadIntentExtras and written by launch.
     */
    public static final String PHONE = "PHONE";
    public static final String TYPE = "TYPE";
    /**
     * With TYPE_UN_BIND_PHONE, the code verifies the existing phone. With TYPE_BIND_PHONE, the
     * code binds the new phone.
     */
    public static final int TYPE_UN_BIND_PHONE = 1;
    public static final int TYPE_BIND_PHONE = 2;
    public static final String NATION_CODE = "NATION_CODE";

    /**
     * Both defaults are replaced in onCreate. If an extra is missing, getStringExtra returns null
     * and that null replaces the default.
     */
    protected String phone = "";
    private int type;
    private String nationCode = "86";

    @BindView(R.id.linear_codes)
    public LinearLayout validateCodes;
    @BindView(R.id.text_count_down)
    public TextView countDownInfo;
    @BindView(R.id.edit_validate_code)
    public EditText captchaEt;
    @BindView(R.id.linear_cursor)
    public LinearLayout cursors;

    /**
     * Milliseconds left on the resend countdown. It is set by startCountDown and lowered by 1000
     * on each tick.
     */
    private long countDownMillis;

    /**
     * Each tick shows the current value, subtracts one second, and schedules another tick only
     * while the value is still 0 or more. Starting at 2000, the ticks show 2, 1, then the resend
     * text, and stop at -1000.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateCountDown(countDownMillis);
                countDownMillis -= 1000;

                if (countDownMillis >= 0) {
                    countDownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    protected CharSequence getTitleText() {
        return getInputTitle();
    }

    public static void launch(Activity activity, String phone, int type, String nationCode) {
        // Records the send time before the screen starts, so the first onResume begins the
        // countdown at about 60 seconds.
        ModificationBindMobileActivity.saveCaptchaTime(activity);
        Intent intent = new Intent(activity, ModificationBindMobileActivity.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(TYPE, type);
        intent.putExtra(NATION_CODE, nationCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which uses the view fields it assigns.
        ButterKnife.bind(this);

        loadIntentExtras();
        setupViews();
    }

    protected void loadIntentExtras() {
        Intent intent = getIntent();
        this.phone = intent.getStringExtra(PHONE);
        this.nationCode = intent.getStringExtra(NATION_CODE);
        // The -1 default matches neither type, so dispatchVerify would send nothing.
        type = intent.getIntExtra(TYPE, -1);
    }

    @Override
    protected void onDestroy() {
        if (countDownHandler != null) {
            // Removes pending ticks so none run after the activity is destroyed.
            countDownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void setupViews() {
        TextView phoneTextView = (TextView) findViewById(R.id.phone_info_tv);
        String maskPhoneInfo = StringUtils.maskPhoneNumber(this, phone, true);
        String info = "短信验证码已发送至" + maskPhoneInfo + "请注意查收";

        phoneTextView.setText(info);

        // Every change both redraws the boxes and may send a request once the code is four
        // characters long.
        captchaEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void textChanged(Editable editable) {
                updateCodeBoxes(editable.toString());
                dispatchVerify(editable.toString());
            }
        });

        // countDownMillis is still 0 here, so the resend text shows until onResume starts the real
        // countdown.
        updateCountDown(countDownMillis);

        // Only clickable while updateCountDown has enabled it, which happens once the displayed
        // seconds reach 0.
        countDownInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                sendCaptcha();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vHelper.showSoftInput(captchaEt);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This looks up the same view as captchaEt and shows the keyboard again after each resume.
        EditText etCardId = (EditText) findViewById(R.id.edit_validate_code);
        if (etCardId != null) {
            vHelper.showSoftInput(etCardId);
        }

        // Every resume restarts the countdown from the time left since the last request.
        startCountDown();
    }

    @Override
    protected void onPause() {
        stopCountDown();
        super.onPause();
    }

    private void startCountDown() {
        // Example: if the last request was 15000 ms ago, cd is 45000 and the first tick shows 45.
        // If the saved time lies in the future, elapsed is negative, and Math.min caps cd at
        // 60000. Once more than 60 s have passed, cd is -1, and the first tick shows the resend
        // text and ends the chain.
        long cd = CAPTCHA_COUNTDOWN_TIME - getCaptchaTime(this);
        if (cd < 0) {
            cd = -1;
        } else {
            cd = Math.min(cd, CAPTCHA_COUNTDOWN_TIME);
        }

        // The countdown begins at the time left of CAPTCHA_COUNTDOWN_TIME, i.e. 60 seconds.
        countDownMillis = cd;
        // 避免重复的倒计时消息叠加
        countDownHandler.removeMessages(0);
        countDownHandler.sendEmptyMessage(0);
    }

    private static final long CAPTCHA_COUNTDOWN_TIME = 60 * 1000;

    /**
     * 距上次请求验证码经过的毫秒数
     */
    public static long getCaptchaTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("requestCaptchaTime", Context.MODE_PRIVATE);
        // If nothing has been saved, the default of 0 makes the elapsed time equal to the current
        // epoch time. That makes startCountDown treat the countdown as finished.
        return System.currentTimeMillis() - preferences.getLong("LastValidateTime", 0);
    }

    /**
     * commit writes the value synchronously, so a countdown started right after sees the new time.
     */
    public static void saveCaptchaTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("requestCaptchaTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LastValidateTime", System.currentTimeMillis());
        editor.commit();
    }

    private void stopCountDown() {
        // Only zeroes the counter. The next pending tick shows the resend text, drops the value to
        // -1000 and schedules no further tick.
        countDownMillis = 0;
    }

    /**
     * Expects four child views in both validateCodes and cursors. Example: "12" fills boxes 0 and
     * 1, clears boxes 2 and 3, and highlights cursor 2 while greying the rest.
     */
    private void updateCodeBoxes(String code) {
        // read current code:
        char[] codes = code.toCharArray();
        // set all boxes:
        for (int i = 0; i < codes.length; i++) {
            ((TextView) validateCodes.getChildAt(i)).setText(String.valueOf(codes[i]));
        }
        // remove tail characters:
        for (int i = codes.length; i < 4; i++) {
            ((TextView) validateCodes.getChildAt(i)).setText(null);
        }
        // set cursor backgrounds:
        if (codes.length < 4) {
            for (int i = 0; i < codes.length; i++) {
                cursors.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }
            // Highlights the slot where the next character will go. The branch only runs while
            // fewer than 4 characters are entered, so the index stays in range.
            cursors.getChildAt(codes.length).setBackgroundColor(getResources().getColor(R.color.color_7293cb));
            for (int i = codes.length + 1; i < 4; i++) {
                cursors.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }
        } else {
            // With four characters entered, no slot is highlighted and every cursor bar is grey.
            for (int i = 0; i < codes.length; i++) {
                cursors.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            }
        }
    }

    /**
     * Does nothing until at least four characters are entered. It then picks the request by type,
     * so deleting and retyping the last character sends the request again.
     */
    private void dispatchVerify(String captcha) {
        if (captcha.length() < 4) {
            return;
        }

        switch (type) {
            case TYPE_UN_BIND_PHONE:
                verifyVerificationCode(captcha);
                break;
            case TYPE_BIND_PHONE:
                bindNewPhone(captcha);
                break;
            default:
                break;
        }
    }


    private void bindNewPhone(String captcha) {
        // The bind request sends the stored union id together with the new phone, the code and the
        // nation code.
        String unionId = UserInfoUtil.getUnionId();
        LoginTask task = new LoginTask(this, new TaskListener<WxLoginResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<WxLoginResult> listener, WxLoginResult result, Exception exception) {
                handleLoginResult(listener, result, exception);
            }

            public void handleLoginResult(TaskListener listener, WxLoginResult result, Exception e) {
                vHelper.hideLoading();
                if (result == null) {
                    ToastUtil.show(ModificationBindMobileActivity.this, getString(R.string.network_error_tips));
                } else if (result.isSuccess() && result.data != null && result.data != null) {

                    // On success the server's token and profile replace the stored user data, the
                    // mobile number included.
                    vHelper.showToast("绑定新手机成功");
                    WxInfoBean userInfo = result.data;
                    UserInfoUtil.saveToken(result.token);
                    UserInfoUtil.saveAvatar(userInfo.avatar);
                    UserInfoUtil.saveNickName(userInfo.nickName);
                    UserInfoUtil.saveMobile(userInfo.mobile);
                    UserInfoUtil.saveSex(userInfo.sex);
                    UserInfoUtil.saveBirthday(userInfo.birthday);

                    // Tells subscribers the phone number changed, then clears the flag that verify
                    // mode set to true.
                    EventBus.getDefault().post(new PhoneChangeEvent());
                    PrefUtils.putValue("IS_ALREADY_CHECK_OLD_PHONE", Boolean.valueOf(false));
                    finishAll();
                } else {
                    // failed
                    ToastUtil.show(ModificationBindMobileActivity.this, result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, WxLoginResult.class, unionId, phone, captcha, nationCode);
        task.execute();
    }

    private void verifyVerificationCode(String captcha) {
        VerifyVerificationCodeTask task = new VerifyVerificationCodeTask(this, nationCode, new TaskListener<VerifyVerificationCodeResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<VerifyVerificationCodeResult> listener, VerifyVerificationCodeResult result, Exception exception) {
                handleVerifyResult(listener, result, exception);
            }

            public void handleVerifyResult(TaskListener<VerifyVerificationCodeResult> listener, VerifyVerificationCodeResult result, Exception exception) {
                vHelper.hideLoading();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Clears the code before closing the screens, then marks the old phone as
                        // verified and opens SetMobileActivity.
                        clearCaptchaInput();
                        finishAll();
                        PrefUtils.putValue("IS_ALREADY_CHECK_OLD_PHONE", Boolean.valueOf(true));
                        SetMobileActivity.startActivity(ModificationBindMobileActivity.this);
                    } else {
                        // On failure or a network error, the message is shown and the keyboard
                        // reopens for another try.
                        vHelper.showToast(result.getMessage());
                        vHelper.showSoftInput(captchaEt);
                    }
                } else {
                    vHelper.showToast(getString(R.string.network_error_tips));
                    vHelper.showSoftInput(captchaEt);
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
                vHelper.showSoftInput(captchaEt);
            }
        }, VerifyVerificationCodeResult.class, phone, captcha.toString());
        task.execute();
    }

    private void updateCountDown(long countDownMillis) {
        // Integer division truncates toward zero. 45500 shows 45, while 999 and negative values
        // give 0 and show the enabled resend text.
        int duration = (int) (countDownMillis / 1000);
        if (duration > 0) {
            countDownInfo.setText(duration + getString(R.string.regain_captcha_message_suffix));
            countDownInfo.setTextColor(getResources().getColor(R.color.color_999999));
            countDownInfo.setClickable(false);
            countDownInfo.setEnabled(false);
        } else {
            countDownInfo.setText(getString(R.string.login_again_obtain_code));
            countDownInfo.setTextColor(getResources().getColor(R.color.color_7293cb));
            countDownInfo.setClickable(true);
            countDownInfo.setEnabled(true);
        }
    }

    /**
     * Resends to the same phone and nation code. If the format check fails, no request is made.
     */
    private void sendCaptcha() {
        boolean phoneFormatValid = StringUtils.checkPhoneByRegion(
                ModificationBindMobileActivity.this, phone, nationCode);
        if (phoneFormatValid) {
            SendSMSTask task = new SendSMSTask(ModificationBindMobileActivity.this, nationCode, new TaskListener<SendSMSResult>() {
                @Override
                public void onTaskStart(TaskListener listener) {
                    vHelper.showLoading();
                }

                @Override
                public void onTaskComplete(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                    handleSendResult(listener, result, exception);
                }

                public void handleSendResult(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                    vHelper.hideLoading();
                    if (result == null) {
                        ToastUtil.show(ModificationBindMobileActivity.this, getString(R.string.network_error_tips));
                    } else {
                        if (result.isSuccess()) {
                            // Saving a fresh send time before startCountDown restarts the
                            // countdown at the full 60 seconds.
                            ModificationBindMobileActivity.saveCaptchaTime(ModificationBindMobileActivity.this);
                            vHelper.showSoftInput(captchaEt);
                            startCountDown();
                        } else {
                            ToastUtil.show(ModificationBindMobileActivity.this, result.getMessage());
                        }
                    }
                }

                public void onCancel() {
                    vHelper.hideLoading();
                }
            }, SendSMSResult.class, phone);
            task.execute();
        }
    }

    private void clearCaptchaInput() {
        captchaEt.setText("");
    }

    protected String getInputTitle() {
        // The title, meaning "enter verification code", returned through getTitleText.
        return "输入验证码";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_modification_bind_mobile;
    }

    @Override
    protected boolean showStandardToolBar() {
        return  true;
    }
}
