/*
 * Hosts an in-app browser for app web pages. launch passes the URL and title; initViews turns the
 * URL into currentUrl with app parameters, configureWebSettings installs the page clients and a
 * JavaScript bridge, and reloadHtml loads currentUrl under a 30-second timeout. The loading flag
 * is set at each load, cleared by a load error or the timeout, and read in onPageFinished to
 * choose between the content and error panels. Links for lessons, phone calls and shidian_kt pages
 * open native screens instead, and page JavaScript can call JsBridge. EventBus stays registered
 * from onCreate to onDestroy, so a login event reloads the page and a close event finishes it.
 */
package com.alvalia.kt.ktandroid.aui.webview;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.my.RewardDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.taskcenter.TaskCenterActivity;
import com.alvalia.kt.ktandroid.aui.welfarelesson.WelfareLessonActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.AccountMergeAgreementHaveReadEvent;
import com.alvalia.kt.ktandroid.eventbean.CloseWebEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.WebUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewActivity extends BaseActivity {
    public static final String WEB_URL = "WEB_URL";
    public static final String TITLE = "TITLE";
    protected String webUrl;
    ProgressBar progressBar;
    View loadingPanel;
    View errorPanel;
    protected WebView webView;
    private TextView titleView;
    /**
     * Checked in handleMessage so a timeout message that is still delivered after
     * cancelLoadTimeout has no effect.
     */
    private boolean timeoutEnabled = true;
    /**
     * The URL actually loaded: webUrl with the parameters from WebUtils.appendAppParams. It is
     * rebuilt after login so the new parameters apply. It stays "" when there is no Intent.
     */
    protected String currentUrl = "";
    /**
     * Set by a successful login so the next onPageFinished wipes the pages loaded before login,
     * and back() cannot return to them.
     */
    boolean clearHistoryPending = false;
    /**
     * True from reloadHtml until onReceivedError or the timeout clears it. onPageFinished shows
     * the content while it is still true, or the error panel otherwise.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initViews must run first, because configureWebSettings needs webView and reloadHtml
        // needs currentUrl and the panels.
        initViews();
        configureWebSettings();
        reloadHtml();
    }

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(WEB_URL, url);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageId() {
        // Compares the raw extra webUrl, not currentUrl with its appended parameters.
        if (null != webUrl && webUrl.equals(ApiPaths.MERGE_AGREEMENT_URL)) {
            return "merge_agreement_activity";
        }
        return getClass().getSimpleName();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra(WEB_URL);
            currentUrl = WebUtils.appendAppParams(webUrl);
        }
        progressBar = (ProgressBar) findViewById(R.id.pb);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        webView = (WebView) findViewById(R.id.web_view);
        loadingPanel = findViewById(R.id.load_active_panel);
        errorPanel = findViewById(R.id.load_active_error);
        findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                reloadHtml();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                back();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Subscribe
    public void loginNotification(LoginEvent event) {
        // Only code 0 reloads. The URL is rebuilt so the new session's parameters are sent, and
        // history is cleared once that page finishes.
        if (event.code == 0) {
            currentUrl = WebUtils.appendAppParams(webUrl);
            clearHistoryPending = true;
            reloadHtml();
        }
    }

    @Subscribe
    public void closePage(CloseWebEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for the back key, so back() alone chooses between page history and
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void configureWebSettings() {
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setBlockNetworkImage(false);
        wSet.setBlockNetworkLoads(false);
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setGeolocationDatabasePath(getFilesDir().getPath());
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setBuiltInZoomControls(false);
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setAllowFileAccess(true);
        wSet.setAppCacheEnabled(true);
        wSet.setPluginState(WebSettings.PluginState.ON);
        wSet.setSaveFormData(false);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setSupportZoom(false);
        wSet.setSavePassword(false);
        wSet.setAllowFileAccessFromFileURLs(false);
        wSet.setAllowUniversalAccessFromFileURLs(false);
        // The suffix lets the loaded pages detect that they run inside this app.
        wSet.setUserAgentString(wSet.getUserAgentString() + " shidianApp/6.0.0");
        this.webView.setWebViewClient(new UrlWebViewClient());
        this.webView.setWebChromeClient(new ProgressWebChromeClient());
        // Exposes JsBridge's @JavascriptInterface methods to page scripts as the global object
        // android, e.g. android.goLogin().
        this.webView.addJavascriptInterface(new JsBridge(), "android");

        // On API 11 up to but not including 19 (KitKat), removes the searchBoxJavaBridge_,
        // accessibility and accessibilityTraversal objects from the page's JavaScript interfaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
            && webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

    }

    private void showLoading() {
        errorPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
    }

    private void showError() {
        // Stops the timeout so a late message cannot call stopLoading on the page that just
        // failed.
        cancelLoadTimeout();
        errorPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.INVISIBLE);
    }

    private void showContent() {
        // Cancels the pending timeout once a page has finished while loading was still true.
        cancelLoadTimeout();
        errorPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by the reload button and after login. The timeout is armed and loading is set
     * before loadUrl, so the load's onPageFinished sees loading as true unless an error or the
     * timeout clears it first.
     */
    public void reloadHtml() {
        startLoadTimeout();
        loading = true;
        showLoading();
        WebView wv = webView;
        String url = currentUrl;
        wv.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(wv, url);
    }

    /**
     * Walks back through the WebView's own history first and finishes only when there is no
     * earlier page.
     */
    public void back() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden once progress reaches 100.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class UrlWebViewClient extends WebViewClient {
        /**
         * The checks run in order and the first match wins, e.g. a URL with both "/lesson/" and
         * "shidian_kt" opens the course screen. Returning true stops the WebView from loading the
         * URL. A lesson URL whose id cannot be extracted is still consumed, and nothing opens.
         */
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.contains("/lesson/")) {
                String lessonId = StringUtils.extractLessonId(url);
                if (!TextUtils.isEmpty(lessonId)) {
                    CourseDetailActivity.launch(getActivity(), lessonId);
                }
                return true;
            }
            else if (url.startsWith("tel:")) { //  拨打电话
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(WebViewActivity.this, "当前设备不支持拨打电话");
                }
                return true;
            } else if (url.contains("shidian_kt")) {
                if (url.contains("points_details")) { //  奖励明细页
                    RewardDetailActivity.start(getActivity());
                }
                if (url.contains("mission_center")) {  //  任务中心
                    TaskCenterActivity.launch(getActivity());
                }
                return true;
            } else {
                // Other URLs fall through to the default client, which lets the WebView load them
                // itself.
                return super.shouldOverrideUrlLoading(view, url); // to go url
            }

        }

        public void onPageFinished(WebView view, String url) {
            // History is cleared after the post-login page finishes, so that page is the only
            // entry left for back().
            if (clearHistoryPending) {
                clearHistoryPending = false;
                view.clearHistory();
            }
            String title = view.getTitle();
            // An empty document title keeps whatever the title bar already shows.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (loading) {
                showContent();
            } else {
                showError();
            }
        }

        /**
         * Only clears the flag; the switch to the error panel is left to onPageFinished.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loading = false;
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public void goLogin() {
            LoginHelper.startWxLogin(getActivity(), false);
        }

        //确认合并协议
        @JavascriptInterface
        public void haveRead() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posting before finish() notifies subscribers that the merge agreement was
                    // accepted while this screen still exists.
                    EventBus.getDefault().post(new AccountMergeAgreementHaveReadEvent());
                    WebViewActivity.this.finish();
                }
            });
        }

        //咨询客服
        @JavascriptInterface
        public void contactCustomer() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fills the chat SDK's Information with the current user's uid, nickname,
                    // phone and avatar, with voice input turned off.
                    Information information = new Information();
                    information.setAppkey("YOUR_SOBOT_APP_KEY");
                    information.setUid(UserInfoUtil.getUid() + "");
                    information.setUname(UserInfoUtil.getNickName());
                    information.setTel(UserInfoUtil.getMobile());
                    information.setFace(UserInfoUtil.getAvatar());
                    information.setUseVoice(false);
                    SobotApi.startSobotChat(getActivity(), information);
                }
            });
        }

        @JavascriptInterface
        public void gotoPage(final int type, final String target) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // type and target come straight from page JavaScript and are passed to
                    // HomeJumpUtils unchanged.
                    HomeJumpUtils.jump(WebViewActivity.this, type, target);
                }
            });
        }

        @JavascriptInterface
        public void goExpress() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WelfareLessonActivity.launch(WebViewActivity.this, 4);
                }
            });
        }
    }

    /**
     * Posts a message with code 5555 to fire after 30000 ms (30 s). Each call adds another
     * message, and cancelLoadTimeout removes every pending one with this code.
     */
    private void startLoadTimeout() {
        timeoutEnabled = true;
        final Message m = new Message();
        m.what = 5555;
        this.timeoutHandler.sendMessageDelayed(m, 30000);
    }

    private void cancelLoadTimeout() {
        timeoutEnabled = false;
        this.timeoutHandler.removeMessages(5555);
    }

    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * handleMessage runs on the main thread. When a timeout fires while still enabled, it clears
     * loading and stops the load, and onPageFinished then picks the error panel.
     */
    Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 5555 && timeoutEnabled) {
                    loading = false;
                    WebViewActivity.this.webView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so login and close events stop reaching this finished screen.
        EventBus.getDefault().unregister(this);
        // The WebView is destroyed and nulled, and pending handler messages are removed, so a late
        // timeout cannot reach the destroyed view.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
