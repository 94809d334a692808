/*
 * Collects a real name, an ID number and an Alipay account entered twice, checks them, and submits
 * them to the server to create or change the binding. launch puts the current details into the
 * intent only when a name is given. bindViews uses the presence of that name to choose bind or
 * modify mode and to prefill the fields. After a successful submit, finishWithResult returns the
 * same three values under the keys the caller reads, then finishes.
 */
package com.alvalia.kt.ktandroid.aui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.wallet.AlipayInfomationResult;
import com.alvalia.kt.ktandroid.task.wallet.AlipayInfomationTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 绑定支付宝账号
 */
public class BindAlipayAccountActivity extends BaseActivity implements View.OnClickListener {

    public boolean isFirstBind;
    private EditText etName;
    private EditText etIdNumber;
    private EditText etAccount;
    private EditText etAccountAgain;
    private TextView tvBind;
    private String realName;
    private String idNumber;
    private String alipayAccount;
    private String successMessage;

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_alipay_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        tvBind.setOnClickListener(this);
        /*设置姓名最大字数15*/
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        /*设置身份证号码格式和最大字数18*/
        etIdNumber.setFilters(new InputFilter[]{new InputFilter() {
            // Rejects an entire insertion that holds anything other than digits, x or X by
            // returning an empty string and showing a toast; returning null keeps the input as
            // typed. E.g. pasting "12a4" inserts nothing, and the length filter after it caps the
            // field at 18 characters.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if ((containsInvalidIdChars(source))) {
                    ToastUtil.show(BindAlipayAccountActivity.this, "身份证格式不正确,请检查一下");
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(18)});
    }

    @Override
    protected CharSequence getTitleText() {
        return "绑定/修改支付宝账号";
    }

    private void bindViews() {
        etName = (EditText) findViewById(R.id.et_name_bind_alipay);
        etIdNumber = (EditText) findViewById(R.id.et_id_number_bind_alipay);
        etAccount = (EditText) findViewById(R.id.et_account_bind_alipay);
        etAccountAgain = (EditText) findViewById(R.id.et_account_again_bind_alipay);
        tvBind = (TextView) findViewById(R.id.tv_bind_bind_alipay);
        Intent intent = getIntent();
        // An empty or absent name means a first binding; otherwise the screen is in modify mode
        // and all four fields are filled from the intent, the account twice so the confirmation
        // already matches.
        if (TextUtils.isEmpty(intent.getStringExtra("name"))) {
            vHelper.getToolBar().setBaseInfo("绑定支付宝账号", null);
            tvBind.setText("立即绑定");
            successMessage = "绑定支付宝成功";
        } else {
            isFirstBind = false;
            vHelper.getToolBar().setBaseInfo("修改支付宝账号", null);
            tvBind.setText("修改完成");
            etName.setText(intent.getStringExtra("name"));
            etIdNumber.setText(intent.getStringExtra("id_number"));
            etAccount.setText(intent.getStringExtra("alipay_account"));
            etAccountAgain.setText(intent.getStringExtra("alipay_account"));
            successMessage = "修改支付宝成功";
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Checks run in order and the first failure shows its toast and stops; the trimmed values
        // stay in fields for submitBinding and finishWithResult.
        switch (view.getId()) {
            case R.id.tv_bind_bind_alipay:
                realName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.show(this, "请输入姓名");
                    break;
                }
                idNumber = etIdNumber.getText().toString().trim();
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtil.show(this, "请输入身份证号");
                    break;
                }
                alipayAccount = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(alipayAccount)) {
                    ToastUtil.show(this, "请输入支付宝账号");
                    break;
                }
                String alipayAccountAgain = etAccountAgain.getText().toString().trim();
                if (TextUtils.isEmpty(alipayAccountAgain)) {
                    ToastUtil.show(this, "请再次输入支付宝账号");
                    break;
                }
                if (TextUtils.isEmpty(realName)) {
                    ToastUtil.show(this, "姓名不能为空哦");
                    break;
                }
                // The typing filter only blocks bad characters, so length and the position of X
                // are checked here on the trimmed value.
                if (!isValidIdNumber(idNumber)) {
                    ToastUtil.show(this, "身份证格式不正确,请检查一下");
                    break;
                }
                // Exact, case-sensitive comparison of the two trimmed entries.
                if (!alipayAccount.equals(alipayAccountAgain)) {
                    ToastUtil.show(this, "两次账号输入不一致，请再次检查");
                    break;
                }
                /*组织请求*/
                submitBinding();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitBinding() {
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("userIdcard", idNumber);
        params.put("alipayLogonid", alipayAccount);
        // The confirmation parameter carries the same value, since the two entries already
        // matched.
        params.put("alipayLogonidConfim", alipayAccount);
        new AlipayInfomationTask(this, new TaskListener<AlipayInfomationResult>() {
            @Override
            public void onTaskStart(TaskListener<AlipayInfomationResult> alipayInfomationResultTaskListener) {
                getViewHelper().showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<AlipayInfomationResult> alipayInfomationResultTaskListener, AlipayInfomationResult alipayInfomationResult, Exception e) {
                handleResult(alipayInfomationResultTaskListener, alipayInfomationResult, e);
            }

            public void handleResult(TaskListener<AlipayInfomationResult> alipayInfomationResultTaskListener, AlipayInfomationResult alipayInfomationResult, Exception e) {
                getViewHelper().dismissLoading();
                // A null result is reported as a network problem; a failure shows the server
                // message, or a fixed text when it is empty.
                if (alipayInfomationResult != null) {
                    if (alipayInfomationResult.isSuccess()) {
                        finishWithResult();
                    } else {
                        String errorMessage = TextUtils.isEmpty(alipayInfomationResult.getMessage()) ?
                                "提交失败" : alipayInfomationResult.getMessage();
                        ToastUtil.show(BindAlipayAccountActivity.this,
                                errorMessage);
                    }
                } else {
                    ToastUtil.show(BindAlipayAccountActivity.this, "请检查网络");
                }
            }

            @Override
            public void onCancel() {
                getViewHelper().dismissLoading();
            }
        }, AlipayInfomationResult.class, params).execute();
    }

    public static void launch(Activity activity, int requestCode) {
        launch(activity, requestCode, "", "", "");
    }

    public static void launch(Activity activity, int requestCode, String name,
                              String userIdcard, String alipayLogonid) {
        Intent intent = new Intent(activity, BindAlipayAccountActivity.class);
        // Extras are added only for a non-empty name, so launch(activity, requestCode), which
        // passes empty strings, opens the screen in bind mode.
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
            intent.putExtra("alipay_account", alipayLogonid);
            intent.putExtra("id_number", userIdcard);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private void finishWithResult() {
        ToastUtil.show(this, successMessage);
        Intent data = new Intent();
        data.putExtra("alipay_account", alipayAccount);
        data.putExtra("name", realName);
        data.putExtra("id_number", idNumber);
        // The extra keys match those the withdrawal screen reads for request 101, and that screen
        // acts on the presence of data, not on RESULT_OK.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 校验身份证格式
     * 15位纯数字或18位纯数字之内,且位数为最后一位可为X
     */
    private boolean isValidIdNumber(String idNumber) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit or x/X; e.g. 17 digits plus
        // X passes, while 16 digits fails.
        return idNumber.matches("\\d{15}(\\d{2}[0-9xX])?");
    }

    /**
     * 是否包含无效字符，正则表达式= [^0-9xX]
     */
    private boolean containsInvalidIdChars(CharSequence cs) {
        // find() reports whether any single character falls outside digits, x and X, so an empty
        // sequence yields false and deletions always pass.
        return Pattern.compile("[^0-9xX]").matcher(cs).find();//true--包含单字符正则里面的
    }
}
