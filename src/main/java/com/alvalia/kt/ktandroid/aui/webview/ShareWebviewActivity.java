/*
 * Hosts a WebviewFragment that loads the intent's URL with app parameters appended, under the
 * title taken from the intent. All public launch and start methods go through the private launch,
 * which puts the URL and title into the intent. After recreation, onCreate reuses the fragment
 * found by its tag instead of adding a second one. Back first steps back through the web history
 * and closes the activity only when there is no history left.
 */
package com.alvalia.kt.ktandroid.aui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.WebUtils;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;

/**
 * 活动页 / H5 页面：页面内容由 WebviewFragment 承载（结算、登录、分享、客服等 JS 接口都在其中）
 */
public class ShareWebviewActivity extends BaseActivity {

    private static final String WEB_URL = "WEB_URL";
    private static final String TITLE = "TITLE";
    private static final String FRAGMENT_TAG = "share_webview";

    private WebviewFragment webviewFragment;

    public static void launch(Context context, String url) {
        // With only a URL, the title extra is an empty string.
        launch(context, url, "");
    }

    public static void launch(Context context, SafeActivityBanner banner) {
        launch(context, banner.getUrl(), banner.getTitle());
    }

    /**
     * Same as launch with a banner.
     */
    public static void start(Context context, SafeActivityBanner banner) {
        launch(context, banner);
    }

    private static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, ShareWebviewActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(TITLE, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(WEB_URL);
        // After recreation the fragment manager has already restored the fragment under this tag,
        // so it is looked up before one is created.
        webviewFragment = (WebviewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (webviewFragment == null) {
            // 加载时带上登录参数；pageId 保留原地址，登录或会员状态变化后据此重新拼参数
            webviewFragment = WebviewFragment.newInstance(WebUtils.appendAppParams(url));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, webviewFragment, FRAGMENT_TAG)
                    .commit();
        }
        // Set outside the null check because a restored fragment is a new instance whose plain
        // fields start empty.
        webviewFragment.pageId = url;
    }

    @Override
    protected int getContentView() {
        // No layout resource id is given here; the content view is built in
        // getContentViewInstance.
        return 0;
    }

    @Override
    protected View getContentViewInstance() {
        FrameLayout container = new FrameLayout(this);
        // Must carry this id, because the fragment transaction in onCreate adds into
        // R.id.fragment_container.
        container.setId(R.id.fragment_container);
        return container;
    }

    @Override
    protected CharSequence getTitleText() {
        return getIntent().getStringExtra(TITLE);
    }

    /**
     * 网页能后退时先后退，否则关闭页面
     */
    @Override
    protected void onSafeBack() {
        // The null checks cover the case where the fragment or its web view does not exist yet.
        if (webviewFragment != null && webviewFragment.webView != null && webviewFragment.webView.canGoBack()) {
            webviewFragment.webView.goBack();
        } else {
            finish();
        }
    }
}
