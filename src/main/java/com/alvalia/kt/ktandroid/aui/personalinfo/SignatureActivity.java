/*
 * Signature editor that opens with the "sign" extra cut to SIGN_MAX_LENGTH characters and shows a
 * live length counter. The toolbar's "完成" button sends the trimmed text through the presenter only
 * when it is non-empty and differs from the starting text. On success it stores the signature the
 * server returns in UserInfoUtil, sets SIGNATURE_RESULT and finishes. A failure shows the error
 * message centred on screen and keeps the screen open.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.PersonalInfoUploader;
import com.alvalia.kt.ktandroid.aui.personalinfo.uploader.impl.PersonalInfoUploaderImpl;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.presonalinfo.MyInfoResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名编辑器
 *
 */
public class SignatureActivity extends BaseActivity implements TaskCallback<MyInfoResult> {
    private EditText etContent;
    private PersonalInfoUploader presenter;
    private TextView tvLength;
    /**
     * The possibly truncated starting text, used to decide whether anything changed. It stays null
     * when no "sign" extra was passed.
     */
    private String originalSign;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar2();
        initInput();
    }

    /**
     * 初始化输入部分
     */
    private void initInput() {
        presenter = new PersonalInfoUploaderImpl(this);
        etContent = (EditText) findViewById(com.alvalia.kt.ktandroid.R.id.et_input_sign);
        tvLength = (TextView) findViewById(com.alvalia.kt.ktandroid.R.id.tv_length_sign);
        etContent.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the limit, for example "7/20"; the counter
                // itself does not stop longer input.
                tvLength.setText(s.length() + "/" + SIGN_MAX_LENGTH);
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void afterTextChanged(Editable s) {}
        });

        originalSign = getIntent().getStringExtra("sign");
        if (originalSign != null && !TextUtils.isEmpty(originalSign)) {
            // A longer value is cut to its first 20 characters, so 25 characters become 20, and
            // the cursor is placed at the end.
            if (originalSign.length() > SIGN_MAX_LENGTH) {
                originalSign = originalSign.substring(0, SIGN_MAX_LENGTH);
            }
            etContent.setText(originalSign);
            etContent.setSelection(originalSign.length());
        }
    }


    /**
     * 初始化标题栏
     */

    private void initToolBar2() {
        BaseToolBar toolBar = vHelper.getToolBar();
        toolBar.addButton("完成", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Text is trimmed first, so whitespace-only input counts as empty and gets the
                // prompt toast.
                String nickname = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(nickname)) {
                    // Unchanged text closes the screen without a request. So does a null original,
                    // which means that without a "sign" extra the button never submits.
                    if (originalSign == null || originalSign.equals(nickname)) {
                        finish();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("signature", nickname);
                        presenter.loadMyInfo(SignatureActivity.this, params, "signature_type");
                    }
                } else {
                    ToastUtil.show(SignatureActivity.this, "请输入签名");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolBar.showToolBarBtns();
        // Index 0 is the "完成" button just added.
        TextView textView = (TextView) (toolBar.getButton(0));
        textView.setTextColor(Color.parseColor("#666666"));
    }


    public static final int SIGN_MAX_LENGTH = 20;

    @Override protected int getContentView() {
        return R.layout.activity_signature;
    }


    public static final int SIGNATURE_RESULT = 1001;

    @Override
    public void onTaskStart(String taskType) {
        vHelper.showProgressDialog();
    }

    @Override
    public void onTaskComplete(String taskType, MyInfoResult responseObj) {
        vHelper.dismissLoading();
        vHelper.hideSoftInput();
        ToastUtil.show(SignatureActivity.this, "提交成功");
        // The value stored is the signature the server returns, not the typed text. The caller's
        // onActivityResult redraws from it on request code 101, whatever the result code.
        String signature = responseObj.getData().getInformation().getSignature();
        UserInfoUtil.setSignature(signature);
        setResult(SIGNATURE_RESULT);
        finish();
    }

    @Override
    public void onCancel(String taskType) {
        vHelper.dismissLoading();
    }

    @Override
    public void onTaskFailure(String taskType, String errorMsg) {
        vHelper.dismissLoading();
        // Unlike the shared ToastUtil calls, this toast is centred and shows the presenter's error
        // text; the screen stays open so the user can retry.
        Toast toast = Toast.makeText(SignatureActivity.this, errorMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override protected CharSequence getTitleText() {
        return "签名";
    }
}
