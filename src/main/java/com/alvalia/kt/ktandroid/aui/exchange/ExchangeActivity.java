/*
 * Lets a logged-in user type a redemption code, submit it, and see what it grants. At start it
 * fetches explanatory HTML and renders it into a web view. onCreate styles the status bar, binds
 * the views and starts the tips request. A tap on the exchange button checks login and a non-empty
 * code, then runs the exchange request. Its listener opens a dialog listing the granted items, or
 * shows the server's message inline and as a toast. descWebView is shared by the tips callback and
 * onDestroy, which destroys it and sets it to null.
 */
package com.alvalia.kt.ktandroid.aui.exchange;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeTotalInfo;
import com.alvalia.kt.ktandroid.task.exchange.GetExchangeCodeInfoTask;
import com.alvalia.kt.ktandroid.task.exchange.GetExchangeTipsResult;
import com.alvalia.kt.ktandroid.task.exchange.GetExchangeTipsTask;
import com.alvalia.kt.ktandroid.task.exchange.NewCodeExchangeResult;
import com.alvalia.kt.ktandroid.widget.exchangedialog.ExchangeDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

/**
 * 兑换用页面
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its text is trimmed before it is submitted, and it is cleared after an exchange that returns
     * at least one item.
     */
    private EditText codeInput;
    /**
     * Inline failure message; it keeps the last message until the input becomes empty or a new
     * failure replaces it.
     */
    private TextView errorDesc;
    private RelativeLayout contentLayout;
    private TextView exchangeButton;
    /**
     * Filled by the tips callback and torn down in onDestroy; the callback checks for null, so a
     * tips response that arrives after onDestroy is ignored.
     */
    private WebView descWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_exchange;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    /**
     * On Lollipop and newer the status bar is made fully transparent; KitKat only offers the
     * translucent-status flag, and older versions keep the default bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //状态栏透明和间距处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarStyle(this);
        }
        // Views are bound before the tips request starts, so descWebView is already set when the
        // callback reads it.
        initViews();
        loadExchangeTips();
    }

    private void initViews() {
        codeInput = (EditText) findViewById(R.id.et_exchange_code);
        errorDesc = (TextView) findViewById(R.id.tv_error_desc);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        exchangeButton = (TextView) findViewById(R.id.tv_exchange);
        descWebView = (WebView) findViewById(R.id.web_desc);


        exchangeButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Only reacts when the field becomes empty, clearing the old error; edits that leave text
        // in place keep the previous message visible.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    errorDesc.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each path records the click exactly once: the early returns call trackViewOnClick
        // themselves, and every other path reaches the call at the end.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_exchange:
                // A logged-out user is sent to login and nothing is submitted; the typed code
                // stays in the field.
                if(!UserInfoUtil.isLogin()){
                    LoginHelper.toLogin(getActivity(),false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Because of the trim, whitespace-only input such as "  " counts as empty and gets
                // the toast without any request.
                String code = codeInput.getText().toString().trim();
                //业务规则：为空弹toast不掉接口
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "你还没有输入邀请码哦~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                exchange(code);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //加载兑换说明
    private void loadExchangeTips() {
        TaskListener taskListener = new TaskListener<GetExchangeTipsResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<GetExchangeTipsResult> taskListener, GetExchangeTipsResult result, Exception e) {

                showTips(taskListener, result, e);
            }

            public void showTips(TaskListener<GetExchangeTipsResult> taskListener, GetExchangeTipsResult result, Exception e) {
                // A null result leaves the web view blank and shows no message.
                if (result == null) {
                    return;
                }

                //  给webView加载兑换说明
                if (descWebView == null || !result.isSuccess() || result.data == null || result.data.information == null || TextUtils.isEmpty(result.data.information.text)) {
                    return;
                }
                WebView webView = descWebView;
                String htmlData = result.data.information.text;
                // With a null base URL the HTML string is rendered as UTF-8 text; the next call
                // reports the same load to analytics with identical arguments.
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, htmlData, "text/html", "utf-8", null);
            }

            @Override
            public void onCancel() {
            }
        };

        //执行网络请求
        GetExchangeTipsTask getExchangeTipsTask = new GetExchangeTipsTask(this, taskListener, GetExchangeTipsResult.class, "exchange");
        getExchangeTipsTask.execute();
    }

    //网络请求：兑换
    private void exchange(String code) {
        // The listener pairs the loading indicator: onTaskStart shows it, and both completion and
        // cancellation hide it.
        GetExchangeCodeInfoTask getExchangeCodeTask = new GetExchangeCodeInfoTask(this, new TaskListener<NewCodeExchangeResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<NewCodeExchangeResult> taskListener, NewCodeExchangeResult result, Exception e) {
                handleExchangeResult(taskListener, result, e);
            }

            public void handleExchangeResult(TaskListener<NewCodeExchangeResult> taskListener, NewCodeExchangeResult result, Exception e) {
                vHelper.hideLoading();

                // A null result is treated as a network failure and only a toast is shown;
                // errorDesc is left unchanged.
                if(result == null) {
                    ToastUtil.show(ExchangeActivity.this, "网络连接错误");
                    return;
                }

                // Success is used only when result.data.information is present; a successful
                // result without it falls through to the message branch.
                if(result.isSuccess() && result.data != null && result.data.information != null) {
                    ExchangeTotalInfo exchangeTotalInfo = result.data.information;
                    // When the code can be exchanged, only a non-empty exchangeList opens the
                    // dialog and clears the input.
                    if(exchangeTotalInfo.canExchange) {
                        if(exchangeTotalInfo.exchangeList == null || exchangeTotalInfo.exchangeList.size() <= 0) {
                        } else {
                            showExchangeDialog(exchangeTotalInfo);
                            codeInput.setText("");
                        }
                    } else {
                        // A refused code shows its own msg both under the input and as a toast,
                        // provided the msg is non-empty.
                        if(errorDesc == null || TextUtils.isEmpty(exchangeTotalInfo.msg)) {
                        } else {
                            errorDesc.setText(exchangeTotalInfo.msg);
                            ToastUtil.show(ExchangeActivity.this, exchangeTotalInfo.msg);
                        }
                    }
                } else {
                    // A failed response, or one missing data, uses the top-level message in the
                    // same two places.
                    if(result.getMessage() != null && errorDesc != null && !TextUtils.isEmpty(result.getMessage())) {
                        errorDesc.setText(result.getMessage());
                        ToastUtil.show(ExchangeActivity.this, result.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, NewCodeExchangeResult.class, code);

        getExchangeCodeTask.execute();

    }

    /**
     * An Application context has no activity task, so FLAG_ACTIVITY_NEW_TASK is required to start
     * the screen from it; from an activity the screen joins the caller's task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showExchangeDialog(ExchangeTotalInfo item) {

        // The tag lookup stops a second dialog being stacked when one is already attached, for
        // example after two quick successful exchanges. commitAllowingStateLoss lets the add
        // proceed even after state has been saved, at the cost of the dialog possibly not being
        // restored.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExchangeDialog");
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction().add(ExchangeDialog.newInstance(item), "ExchangeDialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The teardown stops loading, removes child views, detaches the client and then destroys
        // the view. Nulling the field makes a late tips callback skip it. Any exception is printed
        // and swallowed so the rest of destruction still completes.
        if (descWebView != null) {
            try {
                descWebView.stopLoading();
                descWebView.removeAllViewsInLayout();
                descWebView.removeAllViews();
                descWebView.setWebViewClient(null);
                //内存释放
                descWebView.destroy();
                descWebView = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
