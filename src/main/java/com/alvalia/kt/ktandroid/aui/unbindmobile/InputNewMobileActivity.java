/*
 * Lets the user enter a new mobile number, check it with the server, and have a verification SMS
 * sent to it. A tap on the send button first checks the number's format for the selected country
 * code, then runs CheckUserPhoneTask, then SendSMSTask, and finally opens
 * ModificationBindMobileActivity in bind mode. The loading indicator is shown when the check
 * starts and stays up into the SMS step, which hides it. The country code is read from
 * countryCodeSelector at each step, so every request uses whatever code is selected at that
 * moment.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.CountryCodeHelper;
import com.alvalia.kt.ktandroid.helper.InputHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.checkuserphone.CheckUserPhoneResult;
import com.alvalia.kt.ktandroid.task.checkuserphone.CheckUserPhoneTask;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSResult;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSTask;
import com.alvalia.kt.ktandroid.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InputNewMobileActivity extends UnbindPhoneBaseActivity {
    private EditText phoneInput;
    private TextView phoneInfo;
    private ImageView clearIv;
    private Button sendCodeButton;
    private TextView phoneCodeView;

    /**
     * Created at the end of initViews, after the click listeners that use it are set up. This
     * works because the listeners only read it when a view is tapped.
     */
    private CountryCodeHelper countryCodeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews because phoneInput is only assigned there.
        vHelper.showSoftInput(phoneInput);
    }

    private void initViews() {
        phoneInput = findViewById(R.id.edit_new_phone);
        phoneInfo = findViewById(R.id.phone_info_tv);
        clearIv = findViewById(R.id.clear_iv);
        sendCodeButton = findViewById(R.id.send_valid_code_btn);
        phoneCodeView = findViewById(R.id.tv_phone_code);

        phoneCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hides the keyboard before the country code selector is shown.
                InputHelper.getInstance().hideSoftInput(phoneInput);
                countryCodeSelector.showSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The number is trimmed before checking, so "  13800000000 " is handled as
                // "13800000000". If the format check fails, nothing further happens here.
                String phone = phoneInput.getText().toString().trim();
                boolean phoneFormatValid = StringUtils.checkPhoneByRegion(
                        InputNewMobileActivity.this, phone, countryCodeSelector.nationCode);
                if (phoneFormatValid) {
                    checkPhone(phone);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                phoneInput.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void textChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout when the
                // field is empty, so nothing shifts as the user types.
                boolean isEmpty = TextUtils.isEmpty(editable.toString());
                clearIv.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // This local variable has the same name as the phoneInfo field, so the next line uses
        // this. to reach the TextView.
        String phoneInfo = buildPhoneInfo();
        this.phoneInfo.setText(phoneInfo);

        countryCodeSelector = new CountryCodeHelper();
        countryCodeSelector.attach(this, phoneCodeView);
    }

    private String buildPhoneInfo() {
        // Masks the number currently stored for the user, which is the old number being replaced.
        String maskInfo = StringUtils.maskPhoneNumber(this, UserInfoUtil.getMobile(), true);
        return "你的账号目前绑定手机号码是"+ maskInfo+"，请输入你希望绑定的新手机号";
    }

    /**
     * Starts the server check. On success it moves straight to sendSms without hiding the loading
     * indicator, so one spinner covers both requests.
     */
    private void checkPhone(String phone) {
        new CheckUserPhoneTask(this, countryCodeSelector.nationCode, new TaskListener<CheckUserPhoneResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<CheckUserPhoneResult> listener, CheckUserPhoneResult result, Exception exception) {
                handleCheckResult(listener, result, exception);
            }

            // A null result is reported as a network error, and a non-success result shows the
            // server's message. Both branches hide the loading indicator, because only the success
            // path hands it on to sendSms.
            public void handleCheckResult(TaskListener<CheckUserPhoneResult> listener, CheckUserPhoneResult result, Exception exception) {
                if(result != null){
                    if(result.isSuccess()){
                        sendSms(phone);
                    }else {
                        vHelper.hideLoading();
                        vHelper.showToast(result.getMessage());
                    }
                }else {
                    vHelper.hideLoading();
                    ToastUtil.show(InputNewMobileActivity.this, getString(R.string.network_error_tips));
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, CheckUserPhoneResult.class, phone).execute();
    }

    /**
     * Checks the format again using the country code selected now. If that check fails, it hides
     * the loading indicator left showing by checkPhone.
     */
    private void sendSms(String phone) {
        boolean phoneFormatValid = StringUtils.checkPhoneByRegion(
                InputNewMobileActivity.this, phone, countryCodeSelector.nationCode);
        if (phoneFormatValid) {
            new SendSMSTask(InputNewMobileActivity.this, countryCodeSelector.nationCode, new TaskListener<SendSMSResult>() {
                // Left empty because the loading indicator is already visible from checkPhone.
                @Override
                public void onTaskStart(TaskListener listener) {
                }

                @Override
                public void onTaskComplete(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                    handleSendResult(listener, result, exception);
                }

                public void handleSendResult(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                    // Hides the loading indicator for every outcome, which ends the spinner
                    // started in checkPhone.
                    vHelper.hideLoading();
                    if (result == null) {
                        ToastUtil.show(InputNewMobileActivity.this, getString(R.string.network_error_tips));
                    } else {
                        if (result.isSuccess()) {
                            // launch records the send time, so the next screen's resend countdown
                            // starts from the full interval.
                            ModificationBindMobileActivity.launch(InputNewMobileActivity.this, phone, ModificationBindMobileActivity.TYPE_BIND_PHONE, countryCodeSelector.nationCode);
                        } else {
                            ToastUtil.show(InputNewMobileActivity.this, result.getMessage());
                        }
                    }
                }

                public void onCancel() {
                    vHelper.hideLoading();
                }
            }, SendSMSResult.class, phone).execute();
        } else {
            vHelper.hideLoading();
        }
    }

    /**
     * Opens this screen with no extras, because it reads the current number from UserInfoUtil.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, InputNewMobileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_input_new_mobile;
    }

    @Override
    protected CharSequence getTitleText() {
        // The screen title, which reads "please enter the new phone number".
        return "请输入新手机号";
    }
}
