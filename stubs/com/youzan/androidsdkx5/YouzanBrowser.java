// Stand-in for the Youzan shop SDK (not served by any registry): a plain web view for the shop pages; no shop account bridge.
package com.youzan.androidsdkx5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouzanBrowser extends WebView {
    private AbsShareEvent shareEvent;

    @SuppressLint("SetJavaScriptEnabled")
    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    // Login requests come only through the shop's script bridge, so an auth subscriber is never called.
    public void subscribe(AbsAuthEvent event) {
    }

    public void subscribe(AbsShareEvent event) {
        shareEvent = event;
    }

    public void sync(YouzanToken token) {
        YouzanSDK.sync(getContext(), token);
    }

    // Shares the page on show by its title and address; the shop's own share card needs its script bridge.
    public void sharePage() {
        if (shareEvent != null && getUrl() != null) {
            String title = getTitle() != null ? getTitle() : getUrl();
            shareEvent.call(getContext(), new GoodsShareModel(title, "", getUrl(), ""));
        }
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }
}
