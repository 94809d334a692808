/*
 * Phone registration screen: the user must tick the agreement box, pick a country code and enter a
 * number, which then passes through VerifyCodeActivity before the server checks whether it is
 * registered. The trimmed number is kept in phone until onActivityResult reports success, and then
 * CheckUserPhone runs with it. A successful or already-registered result opens
 * AuthCodeRegisterActivity with fromForgetPwd false. A registered number then logs in with the SMS
 * code, and a new number verifies the code and goes on to set a password. Three agreement links
 * open pages in WebViewActivity.
 */
package com.alvalia.kt.ktandroid.aui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.CountryCodeHelper;
import com.alvalia.kt.ktandroid.helper.InputHelper;
import com.alvalia.kt.ktandroid.task.checkuserphone.CheckUserPhoneResult;
import com.alvalia.kt.ktandroid.task.checkuserphone.CheckUserPhoneTask;
import com.alvalia.kt.ktandroid.widget.SimpleTextWatcher;

/**
 * 手机注册页面
 *
 */

public class MobileRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set on the send click and read back in onActivityResult.
     */
    private String phone;
    private EditText phoneInput;
    /**
     * Must be checked before any code is requested.
     */
    private CheckBox agreeCheckBox;
    private ImageView clearButton;
    private TextView phoneCodeView;
    /**
     * Bound to the code view; its nationCode goes both to verification and to the registration
     * check.
     */
    private CountryCodeHelper phoneCodeHelper;


    @Override
    protected CharSequence getTitleText() {
        return "";
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_register_mobile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        agreeCheckBox = findViewById(R.id.cb_agree);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_group_agreement).setOnClickListener(this);
        phoneCodeView = findViewById(R.id.tv_phone_code);
        phoneInput = findViewById(R.id.edit_new_phone);
        clearButton = findViewById(R.id.clear_iv);
        findViewById(R.id.send_valid_code_btn).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        phoneCodeView.setOnClickListener(this);
        phoneCodeHelper = new CountryCodeHelper();
        phoneCodeHelper.bind(this, phoneCodeView);
        // Shows the clear button only while the input holds text.
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void textChanged(Editable s) {
                String phone = s.toString();
                boolean hasText = !TextUtils.isEmpty(phone);
                clearButton.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
            }
        });
        vHelper.showSoftInput(phoneInput);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_valid_code_btn:
                // Without agreement a toast is shown and the method returns before the number is
                // read, so phone keeps its earlier value.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.show(MobileRegisterActivity.this, getString(R.string.login_agreee_notification));
                    return;
                }
                // Trimmed only; format checking is left to later screens.
                phone = phoneInput.getText().toString().trim();
                VerifyCodeActivity.verify(this, phone, phoneCodeHelper.nationCode);
                break;
            case R.id.clear_iv:
                phoneInput.setText("");
                break;
            case R.id.tv_phone_code:
                // The keyboard is hidden so the code picker is fully visible.
                InputHelper.getInstance().hideSoftInput(phoneInput);
                phoneCodeHelper.showPicker();
                break;
            case R.id.tv_agreement:
                // Each agreement link opens its URL from ApiPaths in WebViewActivity with a fixed
                // page title.
                WebViewActivity.launch(this, ApiPaths.USER_AGREEMENT_URL, "晴川书苑使用协议");
                break;
            case R.id.tv_group_agreement:
                WebViewActivity.launch(this, ApiPaths.GROUP_AGREEMENT_URL, "社群功能使用协议");
                break;
            case R.id.tv_privacy:
                WebViewActivity.launch(this, ApiPaths.PRIVACY_POLICY_URL, "晴川书苑隐私政策");
                break;
            default:
                break;
        }
    }

    /**
     * 检测用户手机是否已经注册
     *
     * @param phoneNumber Phone number
     */

    public void CheckUserPhone(final String phoneNumber) {
        // onTaskStart is empty, so no loading indicator is shown during the check.
        new CheckUserPhoneTask(this, phoneCodeHelper.nationCode, new TaskListener<CheckUserPhoneResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }
            @Override
            public void onTaskComplete(TaskListener<CheckUserPhoneResult> taskListener, CheckUserPhoneResult result, Exception e) {
                if (result != null) {
                    // isRegisterAlready goes through as the registered flag. With fromForgetPwd
                    // false, true means code login and false means verification followed by
                    // setting a password.
                    if (result.isSuccess() || result.isRegisterAlready()) {
                        AuthCodeRegisterActivity.launch(MobileRegisterActivity.this, false, result.isRegisterAlready() ,phoneNumber, phoneCodeHelper.nationCode);
                    } else {
                        vHelper.showMessage(result.getMessage());
                    }
                } else {
                    // A null result is treated as a network failure, and the user stays here.
                    vHelper.hideLoading();
                    ToastUtil.show(MobileRegisterActivity.this, getString(R.string.network_error_tips));
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, CheckUserPhoneResult.class, phoneNumber).execute();
    }


    /**
     * 启动手机注册页面
     */
    public static void launch(Activity activity) {
        // Takes no extras; the number is entered on this screen.
        Intent intent = new Intent(activity, MobileRegisterActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this screen's verification request triggers the
        // registration check.
        if (requestCode == VerifyCodeActivity.REQUEST_CODE) {
            if (resultCode == VerifyCodeActivity.RESULT_SUCCESS) {
                CheckUserPhone(phone);
            }
        }
    }

}
