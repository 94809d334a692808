/*
 * Hosts a verification web page in a WebView, which reports its outcome through a JavaScript
 * bridge registered as "android". Three static launchers start it for a result and set a TYPE
 * extra, which onCreate stores. When the page reports ret 0 with a ticket and randstr,
 * handleVerifyResult does one of three things: it requests an SMS code for a phone change, hands
 * the ticket straight back for a nickname logout, or requests a logout code for the current uid.
 * Every path that gets a server result sets RESULT_SUCCESS or RESULT_FAIL and finishes. A delayed
 * handler message stops a load that stalls, and onPageFinished uses the loading flag to choose
 * between content and the error panel.
 */
package com.alvalia.kt.ktandroid.aui.verifycode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.sendsms.GetLogOutMsgTask;
import com.alvalia.kt.ktandroid.task.sendsms.GetVerifyCodeMsgTask;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * 网页验证码页面
 */
public class VerifyCodeActivity extends BaseActivity {

    private WebView webView;
    ProgressBar progressBar;
    private TextView titleView;

    private String phoneNumber;
    private String nationCode;

    /**
     * All three launchers share this request code. RESULT_SUCCESS and RESULT_FAIL are distinct
     * from RESULT_OK (-1) and RESULT_CANCELED (0), and any finish that sets no result reaches the
     * caller as RESULT_CANCELED.
     */
    public static final int REQUEST_CODE = 1;

    public static final int RESULT_SUCCESS = 3;

    public static final int RESULT_FAIL = 4;

    /**
     * These are the values of the TYPE extra. onCreate reads the extra with a default of 0, which
     * means no type was given.
     */
    public static final int TYPE_PHONE_NUM = 1001;//更换绑定手机号
    public static final int TYPE_LOGOUT_NICKNAME = 1002;//账号注销（昵称）
    public static final int TYPE_LOGOUT_PHONE = 1003;//账号注销（手机号）

    public static final String TAG_PHONE_NUMBER = "TAG_PHONE_NUMBER";
    public static final String TAG_NATION_CODE = "TAG_NATION_CODE";
    /**
     * TAG_RANDSTR and TAG_TICKET are put in a result intent only on the nickname-logout path.
     */
    public static final String TAG_RANDSTR = "TAG_RANDSTR";
    public static final String TAG_TICKET = "TAG_TICKET";

    public static final String WEB_URL = "WEB_URL";
    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";

    private int type;

    /**
     * 校验手机号后打开验证码页面
     */
    public static void verify(Activity mContext,String phoneNumber,String nationCode){

        //校验手机号
        if(!StringUtils.checkPhoneByRegion(mContext,phoneNumber,nationCode)){
            return;
        }

        //处理连点
        if(ClickFilter.isRapidClick()) return;

        // Only this launcher passes a phone number and nation code, and requestVerifyCode needs
        // both.
        Intent intent = new Intent(mContext, VerifyCodeActivity.class);
        intent.putExtra(TYPE, TYPE_PHONE_NUM);
        intent.putExtra(TAG_PHONE_NUMBER, phoneNumber);
        intent.putExtra(TAG_NATION_CODE, nationCode);
        mContext.startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * 通过昵称注销账号的验证
     */
    public static void verifyLogOutByNickname(Activity mContext){
        //处理连点
        if(ClickFilter.isRapidClick()) return;

        Intent intent = new Intent(mContext,VerifyCodeActivity.class);
        intent.putExtra(TYPE,TYPE_LOGOUT_NICKNAME);
        mContext.startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * 注销验证码发送手机号操作
     */
    public static void verifyLogOutByPhone(Activity mContext){
        //处理连点
        if(ClickFilter.isRapidClick()) return;

        Intent intent = new Intent(mContext,VerifyCodeActivity.class);
        intent.putExtra(TYPE,TYPE_LOGOUT_PHONE);
        mContext.startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * Guards the timeout message. cancelTimeout clears it so that a message that is still
     * delivered does nothing.
     */
    private boolean timeoutActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证码");
        webView = findViewById(R.id.web_view);
        if(getIntent()!=null){
            type = getIntent().getIntExtra(TYPE,0);
            // With no TYPE extra, initViews is skipped, so the page is never loaded and no click
            // handlers are attached.
            if(type==0) return;
            // The logout types send no phone number: the nickname path returns the ticket
            // directly, and the phone path sends the uid.
            if(type == TYPE_PHONE_NUM){
                this.phoneNumber = getIntent().getStringExtra(TAG_PHONE_NUMBER);
                this.nationCode = getIntent().getStringExtra(TAG_NATION_CODE);
            }
        }

        initViews();
    }

    View loadingView;
    View errorView;

    private void initViews(){
        progressBar = findViewById(R.id.pb);
        titleView = findViewById(R.id.actionbar_title);
        webView = findViewById(R.id.web_view);
        loadingView = findViewById(R.id.load_active_panel);
        errorView = findViewById(R.id.load_active_error);
        findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                reloadHtml();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The page needs JavaScript, and it calls the bridge methods through the name "android",
        // for example android.verificationCode(json).
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if(!TextUtils.isEmpty(title)){
                    titleView.setText(title);
                }

                // This callback also fires after the timeout calls stopLoading. At that point
                // loading has been set to false, so the error panel is shown. A load that finishes
                // in time still has loading true and shows the content.
                if (loading) {
                    showContent();
                } else {
                    showError();
                }
            }


        });
        // The timer is armed before loadUrl so that a page that never finishes is cut off after 30
        // seconds.
        startTimeout();
        loading = true;
        String url = ApiPaths.verifyCodeUrl;
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Called by the reload button. It repeats the initial load and also calls showLoading to hide
     * the error panel that a failed attempt left visible.
     */
    public void reloadHtml() {
        startTimeout();
        loading = true;
        showLoading();
        String url = ApiPaths.verifyCodeUrl;
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    boolean loading = false;
    /**
     * The handler is created in a field initializer on the main thread, so it runs there and can
     * touch the WebView. The value 5555 marks the timeout message so that cancelTimeout can remove
     * it by what.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Both checks must pass. Example: after showContent runs, timeoutActive is false,
                // so a 5555 message that is still delivered leaves loading and the page alone.
                if (msg.what == 5555 && timeoutActive) {
                    loading = false;
                    webView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void startTimeout() {
        timeoutActive = true;
        Message msg = new Message();
        msg.what = 5555;
        // A delay of 30000 ms means the load fails if onPageFinished has not run 30 seconds after
        // the load starts.
        timeoutHandler.sendMessageDelayed(msg, 30000);
    }

    private void cancelTimeout() {
        timeoutActive = false;
        timeoutHandler.removeMessages(5555);
    }

    private void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Both end states cancel the timer first. The error state makes loadingView INVISIBLE, while
     * showContent keeps it VISIBLE.
     */
    private void showError() {
        cancelTimeout();
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void showContent() {
        cancelTimeout();
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Bridge methods may be called off the main thread, so each one posts its work to the UI
     * thread before touching the activity.
     */
    public class JavascriptBridge {
        @JavascriptInterface
        public void verificationCode(final String json) {
            VerifyCodeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A malformed JSON string is caught and printed, and the page stays open
                        // with no result set.
                        JSONObject object = new JSONObject(json);
                        handleVerifyResult(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void finishPage(){
            VerifyCodeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * The method returns with no result and no finish when phoneNumber is null, which happens
     * unless the TYPE was TYPE_PHONE_NUM.
     */
    private void requestVerifyCode(final String randStr, final String ticket) {
        if(phoneNumber == null){
            return;
        }
        GetVerifyCodeMsgTask task = new GetVerifyCodeMsgTask(VerifyCodeActivity.this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener mListener) {
                vHelper.showProgressDialog();
            }

            @Override
            public void onTaskComplete(TaskListener mListener, Object result, Exception e) {
                handleSendResult(mListener,(SendSMSResult) result, e);
            }

            // A cancelled task finishes without setResult, so the caller gets RESULT_CANCELED.
            @Override
            public void onCancel() {
                vHelper.dismissProgressDialog();
                finish();
            }

            public void handleSendResult(TaskListener<SendSMSResult> mListener, SendSMSResult result, Exception e){
                vHelper.dismissProgressDialog();
                // A null result means the request failed. The user sees a toast and the activity
                // stays open, so they can retry from the page.
                if(result==null){
                    ToastUtil.show(VerifyCodeActivity.this, "网络连接失败");
                    return;
                }

                // State "C00012" counts as success even when isSuccess is false. Example: a failed
                // result with state "C00012" sets RESULT_SUCCESS and shows no toast, while a
                // failed result with state "X" shows its message and sets RESULT_FAIL.
                if(!result.isSuccess() && !"C00012".equals(result.getState())){
                    ToastUtil.show(VerifyCodeActivity.this, result.getMessage());
                    VerifyCodeActivity.this.setResult(RESULT_FAIL);
                }else{
                    VerifyCodeActivity.this.setResult(RESULT_SUCCESS);
                }

                finish();
            }

        }, SendSMSResult.class, phoneNumber, randStr, ticket, nationCode);
        task.execute();
    }

    /**
     * The logout request identifies the user by uid rather than by phone number, and it goes ahead
     * without the null check that requestVerifyCode makes.
     */
    private void requestLogOutCode(final String randStr,final String ticket){

        GetLogOutMsgTask task = new GetLogOutMsgTask(this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener mListener) {
                vHelper.showProgressDialog();
            }

            @Override
            public void onTaskComplete(TaskListener mListener, Object result, Exception e) {
                handleLogOutResult((TaskListener<SendSMSResult>) mListener,(SendSMSResult) result,e);
            }

            @Override
            public void onCancel() {
                vHelper.dismissProgressDialog();
                finish();
            }

            public void handleLogOutResult(TaskListener<SendSMSResult> mListener, SendSMSResult result, Exception e){
                vHelper.dismissProgressDialog();
                if(result == null){
                    ToastUtil.show(VerifyCodeActivity.this, "网络连接失败");
                    return;
                }

                // Unlike the phone-change path, any failed result shows its message, including one
                // with state "C00012" that still counts as RESULT_SUCCESS.
                if(result.isSuccess()){
                    setResult(RESULT_SUCCESS);
                }else{
                    if("C00012".equals(result.getState())){
                        setResult(RESULT_SUCCESS);
                    }else{
                        setResult(RESULT_FAIL);
                    }

                    ToastUtil.show(VerifyCodeActivity.this,result.getMessage());
                }

                finish();
            }
        },SendSMSResult.class,String.valueOf(UserInfoUtil.getUid()),randStr,ticket);
        task.execute();
    }

    /**
     * Only ret 0 goes further. A missing ticket or randstr throws a JSONException, which is caught
     * below, so no result is set.
     */
    private void handleVerifyResult(JSONObject object) {
        try {
            int ret = object.getInt("ret");
            if (ret == 0) {
                String ticket = object.getString("ticket");
                String randStr = object.getString("randstr");
                switch (type){
                    case TYPE_PHONE_NUM:
                        requestVerifyCode(randStr, ticket);
                        break;
                    case TYPE_LOGOUT_NICKNAME:
                        // The nickname logout sends no request from here; the caller receives the
                        // randstr and ticket and uses them itself.
                        Intent intent = new Intent();
                        intent.putExtra(TAG_RANDSTR,randStr);
                        intent.putExtra(TAG_TICKET,ticket);
                        setResult(RESULT_SUCCESS,intent);
                        finish();
                        break;
                    case TYPE_LOGOUT_PHONE:
                        requestLogOutCode(randStr,ticket);
                        break;

                    default:
                        break;
                }
            } else if (ret == -1001) {
                String msg = String.format("验证码加载错误:%s", object.toString());
            } else {
                String msg = String.format("用戶(可能)关闭验证码未验证成功:%s", object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected CharSequence getTitleText() {
        // The title comes from the loaded page in onPageFinished, so none is given here.
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        // The layout provides its own title view and back button, so the standard toolbar is
        // turned off.
        return false;
    }

    /**
     * Mirrors the WebView's load progress in the bar and hides the bar once progress reaches 100.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
