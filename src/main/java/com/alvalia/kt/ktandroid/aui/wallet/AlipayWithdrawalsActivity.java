/*
 * Shows the user's withdrawable balance and limits loaded from the server, checks an entered
 * amount against them, and submits a withdrawal to the bound Alipay account. loadWithdrawalInfo
 * fills withdrawalInformation, which every click path reads. That field stays null until a load
 * succeeds, so taps before then do nothing. A submit runs local checks, then either opens the
 * binding screen (request 101) or leads to the confirm dialog, through a server risk check first
 * for distribution users. Confirming sends the request and opens the status screen (request 102),
 * and onActivityResult merges binding details back in, or reloads or closes after the status
 * screen.
 */
package com.alvalia.kt.ktandroid.aui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.MoneyFormat;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.wallet.AlipayWithdrawalsCheckTask;
import com.alvalia.kt.ktandroid.task.wallet.AlipayWithdrawalsResult;
import com.alvalia.kt.ktandroid.task.wallet.AlipayWithdrawalsShowResult;
import com.alvalia.kt.ktandroid.task.wallet.AlipayWithdrawalsShowTask;
import com.alvalia.kt.ktandroid.task.wallet.AlipayWithdrawalsTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class AlipayWithdrawalsActivity extends BaseActivity implements View.OnClickListener {

    private EditText etInputMoney;
    private TextView tvBalance;
    private TextView tvAllWithdrawals;
    private TextView tvWithdrawalsToAlipay;
    private LinearLayout llWithdrawalsToAlipay;
    private TextView tvChangeBind;
    private TextView tvNotice;
    /**
     * Server-provided balance, limits and binding details; null until loadWithdrawalInfo succeeds,
     * and updated in place after a successful binding instead of being reloaded.
     */
    private AlipayWithdrawalsShowResult.DataBean.InformationBean withdrawalInformation;
    private TextView tvNoticeTitle;
    /**
     * Selects the distribution variant: it is passed to both server tasks, picks the amount
     * parameter key, and adds the risk check before confirmation.
     */
    private boolean distributionType = false;//是否为分销 false--否

    @Override
    protected int getContentView() {
        return R.layout.activity_alipay_withdrawals;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to false, the retail flow, when the extra is absent, which is what
        // launch(Activity) produces.
        distributionType = getIntent().getBooleanExtra("distribution_type", false);
        super.onCreate(savedInstanceState);
        bindViews();
        etInputMoney.setFilters(new InputFilter[]{new AmountInputFilter()});
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the font size as soon as the field becomes empty or non-empty; see
                // updateInputTextSize.
                updateInputTextSize(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts the info request; until it succeeds withdrawalInformation stays null and all
        // three buttons ignore taps.
        loadWithdrawalInfo();
    }

    @Override
    protected CharSequence getTitleText() {
        return "我要提现";
    }

    private void bindViews() {
        etInputMoney = (EditText) findViewById(R.id.et_input_money);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvAllWithdrawals = (TextView) findViewById(R.id.tv_all_withdrawals);
        tvWithdrawalsToAlipay = (TextView) findViewById(R.id.tv_withdrawals_to_alipay);
        llWithdrawalsToAlipay = (LinearLayout) findViewById(R.id.ll_withdrawals_to_alipay);
        tvChangeBind = (TextView) findViewById(R.id.tv_change_bind);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvAllWithdrawals.setOnClickListener(this);
        llWithdrawalsToAlipay.setOnClickListener(this);
        tvChangeBind.setOnClickListener(this);
        tvNoticeTitle = (TextView) findViewById(R.id.tv_notice_title);
    }

    /**
     * 提交提现请求
     */
    private void submitWithdrawal() throws Exception {
        // Without loaded info there are no limits to check against, so the tap is ignored
        // silently.
        if (withdrawalInformation == null) {
            return;
        }
        String inputMoneyStr = etInputMoney.getText().toString().trim();
        if (TextUtils.isEmpty(inputMoneyStr)) {
            ToastUtil.show(this, "请输入提现金额");
            return;

        }
        // The entered string goes through MoneyFormat.parseYuanToFen and is parsed as a long so it
        // can be compared directly with the server's balance and limits; a value that parseLong
        // rejects throws, and onClick catches and logs it.
        long inputMoney = Long.parseLong(MoneyFormat.parseYuanToFen(inputMoneyStr));
        // Checks run in the order minimum, balance, maximum, and the first failure shows its toast
        // and stops; e.g. with a minimum of 1000 an input converting to 500 fails here even when
        // the balance is larger.
        if (inputMoney < withdrawalInformation.getMinWithdrawAmount()) {
            ToastUtil.show(this, "提现金额最少为" + MoneyFormat.formatFen(withdrawalInformation.getMinWithdrawAmount()) + "元");
            return;
        }
        if (inputMoney > withdrawalInformation.getUserBalance()) {
            ToastUtil.show(this, "提现金额不能超过余额哦");
            return;
        }
        // A maximum of -1 means there is no upper cap, so this check is skipped entirely.
        if (withdrawalInformation.getMaxAmount() != -1L) {
            if (inputMoney > withdrawalInformation.getMaxAmount()) {
                ToastUtil.show(this, "提现金额最大为" + MoneyFormat.formatFen(withdrawalInformation.getMaxAmount()) + "元");
                return;
            }
        }
        // An unbound account sends the user to bind first with request 101; the amount stays in
        // the field so the submit can be repeated after the result comes back.
        if (withdrawalInformation.isBind()) {
            // Only distribution users go through the server risk check, which opens the same
            // confirm dialog when it succeeds.
            if (distributionType) {
                checkWithdrawalRisk(inputMoneyStr);
            } else {
                showBindConfirmDialog(inputMoneyStr);
            }
        } else {
            BindAlipayAccountActivity.launch(this, 101);
        }
    }

    /**
     * Shows the bound Alipay login id and sends the withdrawal only when the user confirms; the
     * cancel button gets no listener of its own.
     */
    private void showBindConfirmDialog(final String inputMoneyStr) {
        new ConfirmDialog(this).showCancelAndConfirm(false, "提现确认", "您已绑定的支付宝账号：\n" + withdrawalInformation.getAlipayLogonid(),
                "取消", "确定提现", null,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The channel and trade type codes are fixed for every withdrawal made
                        // from this screen.
                        requestWithdrawal(inputMoneyStr, "106", "201");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every branch, including the early breaks, falls through to the single analytics tracking
        // call after the switch.
        switch (view.getId()) {
            case R.id.ll_withdrawals_to_alipay:
                // submitWithdrawal declares Exception; any failure, such as an unparsable amount,
                // is printed and saved through AppLogger rather than ending the screen.
                try {
                    submitWithdrawal();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.logErrorAndSave(true, "AlipayWithdrawalsActivity", "submit-error");
                }
                break;
            case R.id.tv_all_withdrawals:
                if (withdrawalInformation == null) {
                    break;
                }
                try {
                    // Fills the field with the whole balance converted to a yuan string so the
                    // user can withdraw everything in one tap; the value still passes through the
                    // normal checks on submit.
                    String allString = StringUtils.formatCentsStringToYuan(String.valueOf(withdrawalInformation.getUserBalance()));
                    etInputMoney.setText(allString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when formatting failed, placing the cursor at the end of whatever text
                // the field holds.
                etInputMoney.setSelection(etInputMoney.getText().toString().length());
                break;
            case R.id.tv_change_bind:
                if (withdrawalInformation == null) {
                    break;
                }
                // Passes the current details so the binding screen opens in modify mode with its
                // fields prefilled.
                BindAlipayAccountActivity.launch(this, 101,
                        withdrawalInformation.getRealName(), withdrawalInformation.getUserIdcard(),
                        withdrawalInformation.getAlipayLogonid());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 请求提现信息
     */
    private void loadWithdrawalInfo() {
        // The loading view is shown at start and removed on completion or cancel; the screen is
        // only updated when the result succeeds and carries information.
        new AlipayWithdrawalsShowTask(this, new TaskListener<AlipayWithdrawalsShowResult>() {
            @Override
            public void onTaskStart(TaskListener<AlipayWithdrawalsShowResult> taskTaskListener) {
                getViewHelper().showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<AlipayWithdrawalsShowResult> taskTaskListener, AlipayWithdrawalsShowResult alipayWithdrawalsShowResult, Exception e) {
                handleShowResult(taskTaskListener, alipayWithdrawalsShowResult, e);
            }

            public void handleShowResult(TaskListener<AlipayWithdrawalsShowResult> taskTaskListener, AlipayWithdrawalsShowResult alipayWithdrawalsShowResult, Exception e) {
                getViewHelper().dismissLoading();
                // A null result is reported as a network problem; an unsuccessful one shows the
                // server message, or a generic failure text when that message is empty.
                if (alipayWithdrawalsShowResult != null) {
                    if (alipayWithdrawalsShowResult.isSuccess()) {
                        // A successful response without data or information leaves both the screen
                        // and withdrawalInformation unchanged.
                        if (alipayWithdrawalsShowResult.getData() != null
                                && alipayWithdrawalsShowResult.getData().getInformation() != null) {
                            withdrawalInformation = alipayWithdrawalsShowResult.getData().getInformation();
                            tvNotice.setText(withdrawalInformation.getNoticeRemark());
                            // Formatting failures are only printed, so the bind state below is
                            // still refreshed after the notice text is set.
                            try {
                                tvBalance.setText(MoneyFormat.formatFen(withdrawalInformation.getUserBalance()));
                                etInputMoney.setHint("满" + MoneyFormat.formatFen(withdrawalInformation.getMinWithdrawAmount())
                                        + "元可提现，请输入正确金额");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // Reached only after withdrawalInformation has been assigned, which
                            // refreshBindState needs because it reads the field without a null
                            // check.
                            refreshBindState();
                        }
                    } else {
                        String errorMsg = !TextUtils.isEmpty(alipayWithdrawalsShowResult.getMessage()) ?
                                alipayWithdrawalsShowResult.getMessage() : "请求失败";
                        ToastUtil.show(AlipayWithdrawalsActivity.this, errorMsg);
                    }
                } else {
                    ToastUtil.show(AlipayWithdrawalsActivity.this, "请检查网络");
                }
            }

            @Override
            public void onCancel() {
                getViewHelper().dismissLoading();
            }
        }, AlipayWithdrawalsShowResult.class, distributionType).execute();
    }

    /**
     * 发起提现请求
     *
     * @param inputMoneyStr 输入的金额（元）
     * @param channelType   渠道类型
     * @param tradeType     交易类型
     */
    private void requestWithdrawal(String inputMoneyStr, String channelType, String tradeType) {
        // The amount key is cash for distribution and amount for retail; both carry the same
        // converted value.
        Map<String, String> params = new HashMap<>();
        if (distributionType) {
            params.put("cash", MoneyFormat.parseYuanToFen(inputMoneyStr));
        } else {
            params.put("amount", MoneyFormat.parseYuanToFen(inputMoneyStr));
        }
        params.put("channelType", channelType);
        params.put("tradeType", tradeType);
        new AlipayWithdrawalsTask(this, new TaskListener<AlipayWithdrawalsResult>() {
            @Override
            public void onTaskStart(TaskListener<AlipayWithdrawalsResult> alipayWithdrawalsResultTaskListener) {
                getViewHelper().showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<AlipayWithdrawalsResult> alipayWithdrawalsResultTaskListener,
                                       AlipayWithdrawalsResult alipayWithdrawalsResult, Exception e) {
                handleWithdrawalResult(alipayWithdrawalsResultTaskListener, alipayWithdrawalsResult, e);
            }

            public void handleWithdrawalResult(TaskListener<AlipayWithdrawalsResult> alipayWithdrawalsResultTaskListener, AlipayWithdrawalsResult alipayWithdrawalsResult, Exception e) {
                getViewHelper().dismissLoading();
                if (alipayWithdrawalsResult != null) {
                    if (alipayWithdrawalsResult.isSuccess()) {
                        // On success the status screen opens with request 102, and its result
                        // decides whether this screen resets or closes.
                        WalletWithdrawalsStatusActivity.launch(AlipayWithdrawalsActivity.this, 102);
                    } else {
                        // State 8604 shows the server message as it is, while other failures fall
                        // back to a fixed text when the message is empty.
                        if (alipayWithdrawalsResult.getState().equals("8604")) {
                            ToastUtil.show(AlipayWithdrawalsActivity.this, alipayWithdrawalsResult.getMessage());
                        } else {
                            String errorMsg = !TextUtils.isEmpty(alipayWithdrawalsResult.getMessage()) ?
                                    alipayWithdrawalsResult.getMessage() : "提现失败";
                            ToastUtil.show(AlipayWithdrawalsActivity.this, errorMsg);
                        }
                    }
                } else {
                    ToastUtil.show(AlipayWithdrawalsActivity.this, "请检查网络");
                }
            }

            @Override
            public void onCancel() {
                getViewHelper().dismissLoading();
            }
        }, AlipayWithdrawalsResult.class, params, distributionType).execute();
    }

    /*
    * 提现校验
    * */
    private void checkWithdrawalRisk(final String inputMoneyStr) {
        // The check shows no loading view, and a null result ends the flow without any message.
        new AlipayWithdrawalsCheckTask(this, new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> httpResultTaskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> httpResultTaskListener, HttpResult httpResult, Exception e) {
                handleCheckResult(httpResultTaskListener, httpResult, e);
            }

            public void handleCheckResult(TaskListener<HttpResult> httpResultTaskListener, HttpResult httpResult, Exception e) {
                if (httpResult != null) {
                    if (httpResult.isSuccess()) {
                        showBindConfirmDialog(inputMoneyStr);
                    } else {
                        ToastUtil.show(AlipayWithdrawalsActivity.this, httpResult.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, HttpResult.class, MoneyFormat.parseYuanToFen(inputMoneyStr)).execute();
    }

    /**
     * 输入框动态设置字体大小
     */
    private void updateInputTextSize(CharSequence s) {
        // An empty field shows the hint at 16sp; any text switches to 26sp.
        if (s.length() == 0) {
            etInputMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            etInputMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the binding screen, which returns data only from a successful submit; a
        // back press returns none, so the cached info stays untouched.
        if (requestCode == 101) {
            if (data != null && withdrawalInformation != null) {
                // Updates the local copy with the returned details instead of reloading from the
                // server, then refreshes the button label and modify link.
                withdrawalInformation.setBind(true);
                withdrawalInformation.setAlipayLogonid(data.getStringExtra("alipay_account"));
                withdrawalInformation.setRealName(data.getStringExtra("name"));
                withdrawalInformation.setUserIdcard(data.getStringExtra("id_number"));
                refreshBindState();
            }
        } else if (requestCode == 102) {
            // Result codes from the status screen: LEFT_FINISH clears the input and reloads,
            // because the balance has changed; RIGHT_FINISH closes this screen.
            if (resultCode == WalletWithdrawalsStatusActivity.LEFT_FINISH) {
                etInputMoney.setText("");
                loadWithdrawalInfo();
            } else if (resultCode == WalletWithdrawalsStatusActivity.RIGHT_FINISH) {
                finish();
            }
        }
    }

    /**
     * 零售
     */
    public static void launch(Activity activity) {
        // Opens the retail flow.
        launch(activity, false);
    }

    /**
     * 零售或分销
     */
    public static void launch(Activity activity, boolean distributionType) {
        Intent intent = new Intent(activity, AlipayWithdrawalsActivity.class);
        intent.putExtra("distribution_type", distributionType);//是否为分销
        activity.startActivity(intent);
    }

    /**
     * 刷新绑定信息
     */
    private void refreshBindState() {
        // A bound account gets the withdraw label and a visible modify link; an unbound one gets a
        // bind prompt and the link is hidden.
        if (withdrawalInformation.isBind()) {
            tvChangeBind.setVisibility(View.VISIBLE);
            tvWithdrawalsToAlipay.setText("提现到支付宝");
        } else {
            tvChangeBind.setVisibility(View.GONE);
            tvWithdrawalsToAlipay.setText("点击绑定支付宝");
        }
    }
}
