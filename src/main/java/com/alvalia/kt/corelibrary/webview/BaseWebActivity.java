/*
 * Shows one web page in a WebView with its own title bar, a loading panel and an error panel, set
 * up from Intent extras. onCreate runs a fixed order: inflate the layout and find views, wire the
 * reload and back buttons, read the extras (WEB_URL is required), set up the title bar and
 * JavaScript bridge, configure WebView settings and clients, then load. Each load arms an 8-second
 * timeout message and sets the shared loading flag. onReceivedError and the timeout clear that
 * flag, and onPageFinished reads it to pick the loading panel or the error panel. Page scripts
 * call back into the activity through the JsCallback bridge.
 */
package com.alvalia.kt.corelibrary.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.activity.BaseActivity;

import java.util.Objects;

/**
 * Title: BaseWebActivity
 * @method
 * webView.setWebViewClient(); 请勿重写,处理页面
 * webView.setWebChromeClient(); 请勿重写,处理JS
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseActivity {
    
    /**
     * Assigned in findViews, so it is null until onCreate has run that step; subclasses must not
     * use it earlier.
     */
    protected WebView webView;
    private TextView titleView;

    
    /**
     * Page loaded by reload(); it comes from the WEB_URL extra, and onCreate throws
     * NullPointerException when that extra is absent.
     */
    protected String url;
    //页面title
    protected String title;
    //标题背景
    protected int titleBackgroundColorRes;
    //第二个按钮
    ImageView titleSecondButton;
    /**
     * Image resource for the right title button; 0, the default, means none. When shareable is
     * set, setupTitleBar overwrites it with the share icon, so showTitleSecondButton also reveals
     * the button.
     */
    protected int titleRightButtonImageRes;
    //web展示是否可分享
    private boolean shareable;
    /**
     * Raw text from WEB_JSON_PARAMS, spliced unquoted into a javascript: call by
     * JsBridge.getJsonParams, so it must already be a valid script expression such as a JSON
     * object; a null value becomes the text null.
     */
    protected String jsonParams;

    /**
     * 是否拦截页面内的链接跳转
     */
    protected boolean shouldInterceptUrl(){
        // Returning true makes WebClient block every in-page navigation except tel: links, which
        // are handled before this check.
        return false;
    }

    /**
     * The what code that identifies the timeout message, not a duration; the delay is the 8000 ms
     * passed in startTimeout.
     */
    private static final int WEB_TIME_OUT = 5555;
    /**
     * The handler checks this in addition to removeMessages; cancelTimeout sets it false and
     * startTimeout sets it true again.
     */
    private boolean timeoutActive = true;
    /**
     * True while a load started by reload() has neither failed nor timed out; onPageFinished shows
     * the error panel when it is false.
     */
    boolean loading = false;
    protected boolean keepAlive = true;
    View loadingPanel;
    View errorPanel;
    /**
     * A Handler built without a Looper binds to the creating thread's looper, which is the main
     * thread here because the activity's fields are initialized there.
     */
    Handler timeoutHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Clears loading before stopping, so an onPageFinished that follows the stop shows
                // the error panel.
                if (msg.what == WEB_TIME_OUT && timeoutActive) {
                    loading = false;
                    webView.stopLoading();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    };
    
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        // The title bar text is instead set from the TITLE extra in setupTitleBar.
        return getDefaultTitle();
    }

    /**
     * Subclasses override this to supply the text returned by getTitleText; the default is null.
     */
    protected String getDefaultTitle(){
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views must be found before listeners and the title bar use
        // them, url must be read before reload, and the JsCallback bridge is added in
        // setupTitleBar before the first loadUrl so that page can see it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViews();
        bindClickListeners();
        readIntentExtras();
        setupTitleBar();
        configureWebSettings();
        reload();
    }

    private void findViews(){
        titleView = (TextView) findViewById(R.id.actionbar_title);
        webView = (WebView)findViewById(R.id.web_view);
        loadingPanel = findViewById(R.id.load_active_panel);
        errorPanel = findViewById(R.id.load_active_error);
        titleSecondButton = (ImageView) findViewById(R.id.title_second_btn);
    }
    
    private void bindClickListeners(){
        findViewById(R.id.reload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and closes the activity only when none is
        // left; returning true stops the default back handling from also finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

   

    private void readIntentExtras(){
        // Read extra from Intent object
        Intent intent = getIntent();
        if (null != intent){
            url = intent.getStringExtra("WEB_URL");
            title = intent.getStringExtra("TITLE");
            // The -1 default fails the > 0 check in setupTitleBar, so no colour is applied.
            titleBackgroundColorRes = intent.getIntExtra("TITLE_BACKGROUND_COLOR_RES", -1);
            titleRightButtonImageRes = intent.getIntExtra("TITLE_RIGHT_BUTTON_IMAGE_RES", 0);
            shareable = intent.getBooleanExtra("EXTRA_SHAREABLE", false);
            jsonParams = intent.getStringExtra("WEB_JSON_PARAMS");
        }
        // Parameters validation
        Objects.requireNonNull(url);
    }
    
    /**
     * Called by the right title button's listener when TITLE_RIGHT_BUTTON_IMAGE_RES is set; empty
     * by default so subclasses can override it.
     */
    protected void onTitleButtonClick(View button){
        
    }

    /**
     * 设置标题
     * <br>
     * 设置标题背景色和右侧按钮
     */
    protected void setupTitleBar() {
        titleView.setText(title);
        // A colour resource id is used both for the title bar's parent view and for the status
        // bar; the -1 default skips both.
        if (titleBackgroundColorRes > 0){
            ((View)titleView.getParent()).setBackgroundColor(getResources().getColor(titleBackgroundColorRes));
            setStatusBarColor2(titleBackgroundColorRes);
        }
        if (titleRightButtonImageRes > 0){
            titleSecondButton.setImageResource(titleRightButtonImageRes);
            titleSecondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleButtonClick(v);
                }
            });
        }

        // Shareable replaces the icon and listener set above with the share icon and an empty
        // listener. It also sets titleRightButtonImageRes so that showTitleSecondButton reveals
        // the button.
        if (shareable){
            titleRightButtonImageRes = R.drawable.ic_share_black;
            titleSecondButton.setImageResource(R.drawable.ic_share_black);
            titleSecondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Methods marked @JavascriptInterface on the bridge become callable from page scripts as
        // JsCallback.methodName.
        webView.addJavascriptInterface(createJsBridge(), "JsCallback");
    }

    /**
     * color is a colour resource id and is resolved here; Window.setStatusBarColor exists only
     * from Lollipop, so older devices keep their default status bar.
     */
    private void setStatusBarColor2(int color) {
        // 5.0 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Subclasses may return a JsBridge subclass to add methods; the methods defined here are final
     * and cannot be replaced.
     */
    protected JsBridge createJsBridge(){
        return new JsBridge();
    }


    /**
     * Static, so it holds no reference to the activity; it shows JavaScript alerts as a native
     * dialog that cannot be cancelled.
     */
    private static class AlertChromeClient extends WebChromeClient {
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    // Consuming every key, including back, means the dialog closes only through
                    // its button.
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The script resumes at once rather than when the dialog closes, so alert() returns
            // while the dialog is still showing.
            result.confirm();
            return true;
        }
    }

    /**
     * JavaScript calls arrive off the main thread, so the methods that touch views, finish() or
     * the WebView post their work with runOnUiThread.
     */
    protected class JsBridge{

        @JavascriptInterface
        public final void changeTitle(final String title){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(title);
                }
            });
        }

        @JavascriptInterface
        public final void keepAlive(){
            keepAlive = true;
        }

        @JavascriptInterface
        public final void exitH5(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }


        @JavascriptInterface
        public final void getJsonParams(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Answers the page by calling its global HQ_WEB_loadSuccess with jsonParams as
                    // the argument; for example, params {"a":1} give
                    // javascript:HQ_WEB_loadSuccess({"a":1}).
                    webView.loadUrl("javascript:HQ_WEB_loadSuccess(" + jsonParams + ")");
                }
            });
        }


    }



    /**
     * Runs after setupTitleBar and before reload, so the settings and clients are in place before
     * the first loadUrl.
     */
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Every load goes to the network and skips the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSaveFormData(false);

        webView.refreshDrawableState();

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        // These two clients drive alerts, tel: links, SSL handling and the panel switching; the
        // class comment says subclasses must not replace them.
        webView.setWebChromeClient(new AlertChromeClient());
        webView.setWebViewClient(new WebClient());

        // Downloads go to whichever app handles ACTION_VIEW for the URL; startActivity throws
        // ActivityNotFoundException when no app does.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });
        // Consuming long clicks suppresses the WebView's default long-press behaviour, such as
        // text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Runs after a page finishes while loading is still true; a zero resource leaves the button at
     * its layout visibility.
     */
    private void showTitleSecondButton(){
        if (titleRightButtonImageRes > 0){
            titleSecondButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示webview
     */
    private void showWebContent(){
        // Hides both panels so the WebView shows while it loads; the loading panel is made
        // INVISIBLE, not GONE, so it keeps its layout space.
        vHelper.showLoading();
        errorPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示错误页
     */
    private void showErrorPage(){
        // Cancels the timeout so it cannot fire after the page has settled.
        cancelTimeout();
        vHelper.hideLoading();
        errorPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Used after a successful finish: it disarms the timeout, hides the error panel and shows
     * load_active_panel.
     */
    private void showLoadingPage(){
        cancelTimeout();
        vHelper.hideLoading();
        errorPanel.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The timeout is armed and loading is set true before loadUrl, so an error or timeout during
     * this load can clear the flag before onPageFinished reads it. The reload button calls this
     * again.
     */
    public void reload(){
        startTimeout();
        loading = true;
        showWebContent();
        webView.loadUrl(url);
    }

    public void goBackOrFinish(){
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
    
    /**
     * Turns page events into panel changes: onReceivedError only records the failure, and
     * onPageFinished does the display.
     */
    private class WebClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //处理电话连接
            if (url.startsWith("tel:")){
                // tel: links never load in the WebView; the number without its prefix (tel:123
                // gives 123) goes to openTelUrl.
                openTelUrl(url.replace("tel:",""));
                return true;
            }
            // Checked after the tel: case, so when it returns true every other link is blocked.
            if(shouldInterceptUrl()){
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        private void openTelUrl(String url){

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // loading is true here only if no error or timeout happened since reload(). For
            // example, a load that hits onReceivedError, such as an unreachable host, arrives with
            // loading false and shows the error panel.
            if (loading){
                showLoadingPage();
                showTitleSecondButton();
            }else{
                showErrorPage();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only clears the flag; the switch to the error panel waits for onPageFinished.
            loading = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses pages with certificate errors, so such loads fail.
            handler.cancel();
        }
    }

    /**
     * Each call queues one more message, and the handler ignores it if cancelTimeout runs in
     * between. A page still loading 8 s after reload() is stopped.
     */
    private void startTimeout(){
        timeoutActive = true;
        Message message = new Message();
        message.what = WEB_TIME_OUT;
        timeoutHandler.sendMessageDelayed(message, 8000);
    }

    /**
     * Called from both the error path and the success path, so whichever finishes first disarms
     * the timeout.
     */
    private void cancelTimeout(){
        timeoutActive = false;
        timeoutHandler.removeMessages(WEB_TIME_OUT);
    }
}
