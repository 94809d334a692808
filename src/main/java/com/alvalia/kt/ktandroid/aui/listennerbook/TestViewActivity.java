/*
 * Screen holding an X5 WebView that loads a fixed page when the play button is tapped, and shows
 * the page's fullscreen video in a separate container. onCreate wires the button, configures the
 * WebView settings and installs FullscreenChromeClient. When the page asks for a custom view, that
 * client rotates the screen, hides the WebView and places the video view in videoContainer. Hiding
 * the custom view reverses each step. onConfigurationChanged then adds or clears the window
 * fullscreen flags to match the new orientation.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

public class TestViewActivity extends BaseActivity {


    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for an Application context, since starting an activity from
     * a non-activity context needs a new task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TestViewActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Button playButton;

    @Override
    protected int getContentView() {
        return R.layout.activity_textview;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    private WebView webView;
    private FrameLayout videoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playButton = (Button) findViewById(R.id.tv_play);
        webView = (WebView) findViewById(R.id.webview);
        videoContainer = (FrameLayout) findViewById(R.id.flVideoContainer);
        playButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          @SensorsDataInstrumented
                                          public void onClick(View v) {
                                              // Loads the fixed page, then reports the load and
                                              // the click to the Sensors Analytics helper.
                                              WebView webView = TestViewActivity.this.webView;
                                              String url = "https://test.app.example/share/audio_book/letter";
                                              webView.loadUrl(url);
                                              SensorsDataAutoTrackHelper.loadUrl2(webView,url);
                                          SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                          }
                                      }
        );

        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs",
                        boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new FullscreenChromeClient());

        CookieManager cookieManager = CookieManager.getInstance();
        // Stores a fixed cookie value for one fixed page address, then turns cookie acceptance on.
        String CookieStr = "android";
        cookieManager.setCookie("http://v.163.com/paike/V8H1BIE6U/VAG52A1KT.html",CookieStr);
        cookieManager.setAcceptCookie(true);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the status bar by swapping the fullscreen flag for
        // force-not-fullscreen, and landscape does the reverse. Any other orientation leaves the
        // flags unchanged.
        switch (newConfig.orientation) {
            //竖屏显示状态栏
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            //横屏隐藏状态栏
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    // 横竖屏切换
    private void toggleOrientation() {
        // Flips the requested orientation away from whichever one the current configuration
        // reports. It is called once when video enters fullscreen and once when it leaves.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class tears down the activity.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();

    }


    private class FullscreenChromeClient extends WebChromeClient {
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Rotates first, then swaps the WebView for the container that holds the page's
            // fullscreen view.
            toggleOrientation();
            webView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.addView(view);
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            toggleOrientation();
            webView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            // Removing all children drops the video view, so the next custom view starts from an
            // empty container.
            videoContainer.removeAllViews();
            super.onHideCustomView();
        }

    }
}
