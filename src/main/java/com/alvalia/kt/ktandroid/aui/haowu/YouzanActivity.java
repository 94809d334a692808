/*
 * Hosts a YouzanBrowser store page inside a custom bar with back, home, close and share buttons.
 * The start URL comes from the WEB_URL extra, but nothing loads until syncYouzanToken gets a token
 * from the server, syncs it into YouzanSDK and the browser, and then loads url. The browser's auth
 * event and EventBus login events both trigger that sync again, and its share event fills the
 * share fields and opens the share dialog. onDestroy destroys the browser and removes the EventBus
 * registration.
 */
package com.alvalia.kt.ktandroid.aui.haowu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.haowu.GetYouzanInfoTask;
import com.alvalia.kt.ktandroid.task.haowu.YouzanInfoResult;
import com.umeng.socialize.media.UMImage;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**有赞商城页面
 * 负责布局、分享、销毁
 *
 */

public class YouzanActivity extends BaseActivity implements View.OnClickListener {

    public static final String WEB_URL = "WEB_URL";
    /**
     * 有赞自己定义的浏览器控件，web显示框
     */
    private YouzanBrowser browser;

    /**
     * 一些内个需要用到id变量
     */
    private ImageView backButton;
    private ImageView homeButton;
    private ImageView closeButton;
    private ImageView shareButton;
    private LinearLayout browserContainer;

    /**
     * The page to load after each successful token sync. It starts as the WEB_URL extra and is
     * replaced when the home button is used, so a later sync reloads that page.
     */
    String url = "";
    Map<String, String> params = new HashMap<>();

    /**
     * Filled from the browser's share event; share() does nothing while any of them is null.
     */
    private String shareTitle;
    protected String shareLink = "";
    private String shareImageUrl;
    private String shareChannels;
    private String shareDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registration lets loginNotification receive LoginEvent posts; it is removed again in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        url = getIntent().getStringExtra(WEB_URL);
        initViews();
        syncYouzanToken();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_youzan;
    }

    @Nullable
    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    public static void launch(Context context, String url) {
        if (context == null) {
            return;
        }
        // Logged-out users are sent to login instead of the store, so the activity only starts for
        // a logged-in user. SINGLE_TOP reuses an instance already at the top of the stack rather
        // than stacking another.
        if (UserInfoUtil.isLoggedIn()) {
            Intent intent = new Intent(context, YouzanActivity.class);
            intent.putExtra(WEB_URL, url);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            LoginHelper.startWxLogin(context, false);
        }
    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        homeButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        browserContainer = (LinearLayout) findViewById(R.id.rl_webview_counter);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The browser is built with the application context and added in code, filling the
        // container.
        browser = new YouzanBrowser(getApplicationContext());
        browserContainer.addView(browser, params);

        // Runs when the page requests authentication; when neither branch applies, because the
        // user is logged out and showLogin is false, nothing happens.
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean showLogin) {
                if (UserInfoUtil.isLoggedIn()) {//已经登录，同步一次token
                    syncYouzanToken();
                } else if (showLogin) {//未登录时跳转登录页面
                    LoginHelper.startWxLogin(YouzanActivity.this.getActivity(), false);
                }
            }
        });

        //初始化分享功能
        browser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                shareTitle = goodsShareModel.getTitle();
                shareLink = goodsShareModel.getLink();
                shareImageUrl = goodsShareModel.getImgUrl();
                // The channel list is a fixed code string passed to ShareItems.getShareItemsByCode
                // in share(); the other fields come straight from the page's goods model.
                shareChannels = "1,2,3,4,5,6,10";
                shareDesc = goodsShareModel.getDesc();
                share();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            back();
        } else if (id == R.id.iv_home) {
            // Home does nothing before a page URL exists or when the current page is already the
            // store homepage. Otherwise url is replaced, so later token syncs keep loading home.
            if (browser == null || browser.getUrl() == null) {
                return;
            }
            if (browser.getUrl().contains("homepage?kdt_id=YOUR_KDT_ID")) {
                return;
            }
            url = "https://h5.youzan.com/wscshop/showcase/homepage?kdt_id=YOUR_KDT_ID";
            browser.loadUrl(url);
        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.iv_share) {
            if (browser == null) {
                return;
            }
            // The share button does not open the dialog directly; share() runs only from the share
            // event subscription.
            browser.sharePage();
        }
    }

    /**
     * 调用首页分享组件进行分享
     */
    private void share() {
        // All five fields must be set; if any is null, the dialog is skipped without notice. The
        // link also serves as the dialog title.
        if (shareTitle == null || shareLink == null || shareImageUrl == null || shareChannels == null || shareDesc == null) {
            return;
        }
        ShareContent shareContent = new WebShareContent(
                shareTitle,
                shareDesc,
                shareLink,
                new UMImage(this, shareImageUrl)
        );

        ShareNewDialog dialog = new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getShareItemsByCode(shareChannels))
                .setShareOption(new ShareLinkInfo("0", "22", null))
                .setTitle(shareLink)
                .build();
        dialog.showDialog(this);
    }

    /**
     * 同步有赞token
     */
    private void syncYouzanToken() {
        GetYouzanInfoTask task = new GetYouzanInfoTask(getActivity(), new TaskListener<YouzanInfoResult>() {
            @Override
            public void onTaskComplete(TaskListener listener, YouzanInfoResult result, Exception e) {
                // A null result is treated as a network failure. A successful result with data
                // becomes a YouzanToken that is synced app-wide through YouzanSDK and into this
                // browser before url is loaded; any other result shows the server message.
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess() && result.data != null) {
                    YouzanInfoResult.DataBean dataBean = result.data;
                    YouzanToken youzanToken = new YouzanToken();
                    youzanToken.setAccessToken(dataBean.access_token);
                    youzanToken.setCookieKey(dataBean.cookie_key);
                    youzanToken.setCookieValue(dataBean.cookie_value);
                    YouzanSDK.sync(getApplicationContext(), youzanToken);
                    // browser is null after onDestroy, so a reply arriving late only syncs
                    // YouzanSDK and skips the page load.
                    if (browser != null) {
                        browser.sync(youzanToken);
                        browser.loadUrl(url);
                    }
                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskStart(TaskListener listener) {

            }
        }, YouzanInfoResult.class);
        task.execute();
    }


    /**
     * 收到登录事件后重新同步有赞token
     */
    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        // Only code 0 triggers a resync; other codes are ignored.
        if (loginEvent.code == 0) {
            syncYouzanToken();
        }
    }

    /**
     * 返回
     */
    public void back() {
        // Walks back through the web history first; the activity closes only when the page has no
        // history left.
        if (browser != null && browser.pageCanGoBack()) {
            browser.pageGoBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                this.back();
                // The back key is fully handled by back(), so the default handling in
                // super.onKeyDown is not reached.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The browser is destroyed and nulled before super.onDestroy, and the EventBus
        // registration is removed afterwards, so no LoginEvent reaches the finished activity.
        if (browser != null) {
            browser.destroy();
            browser = null;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
