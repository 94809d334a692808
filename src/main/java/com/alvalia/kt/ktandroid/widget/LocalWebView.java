/*
 * Shows article HTML in a Tencent SDK WebView that sizes itself to its content and handles links
 * and image saving itself. showHtml wraps an HTML fragment in a full page with a CSS reset, lazy
 * image loading and a click script, then loads it from a string. InterruptClient and
 * loadJsForHeight keep asking the page for its body height; the page answers through resize, which
 * sets a fixed pixel height on the view. Long-pressing an image opens a dialog, Glide fetches the
 * bitmap, and a worker thread writes it as a JPEG. Each save outcome returns to WebHandler as a
 * numbered message, which shows a toast and asks the media scanner to index a new file. destroy
 * tears the view down, drops queued messages and height polls, and sets the flag the save thread
 * checks.
 */
package com.alvalia.kt.ktandroid.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.Result;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.FileNameUtils;
import com.alvalia.kt.corelibrary.util.StoragePaths;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.WebUtils;
import com.alvalia.kt.ktandroid.helper.qrcode.QrCodeDecoder;
import com.alvalia.kt.ktandroid.widget.webviewdialog.CustomDialog;
import com.alvalia.kt.util.util.NetworkUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class LocalWebView extends WebView implements View.OnLongClickListener {

    private static final String TAG = "LocalWebView";

    /**
     * Initial value of chipId until setChipId replaces it.
     */
    private static final String DEFAULT_CHIP_ID = "-1";

    private String chipId = DEFAULT_CHIP_ID;
    /**
     * Starts as the constructor's context and can be replaced by setActivty. gotoPage casts it to
     * Activity without a check, so it must be an Activity whenever a page calls that bridge.
     */
    private Context mContext;

    private WebviewCallback callback;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view.
     * So messages sent from the save thread are handled there, which is normally the UI thread.
     */
    private WebHandler mHandler;

    /**
     * Gates the image dialog in onLongClick; setLongClick turns it off.
     */
    private boolean isLongClick = true;
    /**
     * When false, loadJsForHeight does nothing, so the view keeps whatever height its layout gave
     * it.
     */
    private boolean isInScrollView = true;
    /**
     * Consulted only for links that are not lesson links: when true they open in WebViewActivity,
     * otherwise the click is swallowed.
     */
    private boolean isShowInCourse = false;
    /**
     * When true, shouldOverrideUrlLoading consumes every link without opening anything.
     */
    private boolean isShowInChip = false;

    /**
     * Rebuilt by each call to showDialog(); closeDialog and destroy act on the latest one.
     */
    CustomDialog customDialog;
    /**
     * Dialog menu items. WebHandler can append a second item to it on message 0, which is what
     * makes position 1 in the click listener reachable.
     */
    ArrayAdapter<String> adapter;
    /**
     * Image URL taken from the most recent image long-press; Glide loads it and it also becomes
     * the basis of the saved file name.
     */
    String imgUrl;
    /**
     * Last QR decode outcome, written by decodeImage; null when nothing was found.
     */
    Result result;
    /**
     * Set at the end of destroy; the save thread reads it and skips writing the file once it is
     * true.
     */
    boolean isDestroy;


    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public void setWebviewCallback(WebviewCallback callback) {
        this.callback = callback;
    }

    public void setShowInCourse(boolean isShowInCourse) {
        this.isShowInCourse = isShowInCourse;
    }

    public void setShowInChip(boolean showInChip) {
        isShowInChip = showInChip;
    }

    /**
     * Replaces the context used for launches, casts and the default dialog, without touching
     * mHandler or the WebHandler's own context.
     */
    public void setActivty(Activity activty) {
        this.mContext = activty;
    }

    /**
     * Every branch of shouldOverrideUrlLoading returns true, so the web view itself does not
     * navigate when a link is clicked. Navigation happens only through the activities launched
     * here.
     */
    private class InterruptClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Chip mode takes priority over every other rule, including lesson links.
            if (isShowInChip) {
                return true;
            }

            // For a URL containing "/lesson/", the lesson id is extracted and a course detail
            // screen opens. If no id comes out, the click is still consumed and nothing opens.
            if (url.contains("/lesson/")) {
                String lessonId = StringUtils.extractLessonId(url);
                if (!TextUtils.isEmpty(lessonId)) {
                    CourseDetailActivity.launch(mContext, lessonId);
                }
                return true;
            }
            if (isShowInCourse) {
                // Other links open in WebViewActivity with an empty third argument, but only in
                // course mode.
                WebViewActivity.launch(mContext, url, "");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Schedules height polls 3, 6, 9, 12 and 15 seconds after the page starts, in case the
            // finish callback comes late.
            for (int i = 1; i <= 5; i++) {
                postDelayed(heightRunnable, i * 3000);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The callback runs for every finished page load, not only the first.
            if (callback != null) {
                callback.loadFinish();
            }
            // Polls right away and again at 0.5, 1, 2, 5, 10 and 20 seconds, so later height
            // changes are picked up, such as lazily loaded images fading in. All postings share
            // one Runnable, so a single removeCallbacks in destroy cancels them all.
            post(heightRunnable);
            postDelayed(heightRunnable, 500);
            postDelayed(heightRunnable, 1000);
            postDelayed(heightRunnable, 2000);
            postDelayed(heightRunnable, 5000);
            postDelayed(heightRunnable, 10000);
            postDelayed(heightRunnable, 20000);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // 加载错误时不做处理
        }
    }

    /**
     * Stores the decoder's answer in result and reports whether a code was found. A bitmap without
     * a QR code leaves result null and returns false.
     */
    private boolean decodeImage(Bitmap bitmap) {
        result = QrCodeDecoder.decode(bitmap);
        if (result != null) {
            return true;
        }
        return false;
    }

    /**
     * Each constructor runs initData, so settings, clients, the long-click listener and mHandler
     * exist however the view is inflated.
     */
    public LocalWebView(Context context) {
        super(context);
        initData(context);
    }

    public LocalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public LocalWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * 为JS提供页面跳转接口
     */
    public class JavaScriptInterface {

        /**
         * JavaScript calls this on a background thread, so the jump is posted to the UI thread.
         * The bridge is registered as "sdds" only when showHtml sees "shidian_kt". The page script
         * calls it with the type and id properties of a clicked element with class "link".
         */
        @JavascriptInterface
        public void gotoPage(final String type, final String id) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeJumpUtils.jumpByKey((Activity) mContext, type, id);
                }
            });
        }
    }

    /**
     * Last body height reported by the page, in CSS pixels. It is written on the bridge thread and
     * read by mRunnable on the UI thread.
     */
    private float height;
    private Runnable heightRunnable = new Runnable() {
        @Override
        public void run() {
            loadJsForHeight();
        }
    };

    /**
     * Runs a script that measures the body and passes the height to App.resize. "App" is this
     * view, registered in showHtml, so the answer arrives in resize().
     */
    private void loadJsForHeight() {
        if (isInScrollView) {
            loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            SensorsDataAutoTrackHelper.loadUrl2(this, "javascript:App.resize(document.body.getBoundingClientRect().height)");
        }
    }

    /**
     * Takes a boxed Boolean; passing null throws on unboxing.
     */
    public void setInScrollView(Boolean inScrollView) {
        isInScrollView = inScrollView;
    }

    /**
     * A null fragment returns early, leaving the current page and JS bridges as they are.
     */
    public void showHtml(String html) {
        if (html == null) {
            return;
        }

        // Only content containing this marker gets its links rewritten and the "sdds" bridge.
        // Without it, the page's click script finds no window.sdds when a .link element is
        // clicked.
        if (html.contains("shidian_kt")) {
            html = WebUtils.escapeShidianLinks(html);
            addJavascriptInterface(new JavaScriptInterface(), "sdds");
        }
        // The lazyload plugin configured below loads images after the page is shown, so the
        // fragment is run through the helper before it is wrapped.
        String content = WebUtils.replaceImgSrcWithDataOriginal(html);
        // Registered before the load below so the new page can see window.App. Interfaces added to
        // a web view become visible to pages loaded after the call.
        addJavascriptInterface(this, "App");
        // The page resets margins and padding and caps element widths at 100% inside
        // .article-content. It loads jQuery and the lazyload plugin from app assets and lazy-loads
        // every img with a placeholder, a 50px threshold, a 10-failure limit and a fade-in. After
        // the content it binds clicks on .link elements to the sdds bridge.
        String htmlPage =
                "<!doctype html>\n" +
                        "<html lang>\n" +
                        "<head>\n" +
                        "    <meta charset=\"UTF-8\">\n" +
                        "    <meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
                        "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                        "    <style>\n" +
                        "         * {\n" +
                        "            padding:0;\n" +
                        " -webkit-box-sizing: border-box;\n" +
                        "        box-sizing: border-box;\n" +
                        "            margin:0;\n" +
                        "        }\n" +
                        "        .article-content * {\n" +
                        "            max-width: 100% !important;\n" +
                        "            word-break: break-word;" +
                        "        }\n" +
                        "        .article-content {padding:0 16px 16px 16px;}" +
                        "        .article-content span.db.share_audio_progress {width: auto !important;}" +
                        "        .lesson-detail img,.article-content img {height: auto !important;}" +
                        "         img {vertical-align: middle;}" +
                        "         pre {\n" +
                        "           white-space:pre-wrap !important;\n" +
                        "           }" +
                        "          }" +
                        "    </style>\n" +
                        " <script src='file:///android_asset/jquery.min.js'></script> <script src='file:///android_asset/jquery.lazyload.js'></script><script type='text/javascript'>jQuery(document).ready(function(){$(\"img\").lazyload({placeholder : 'data:image/gif;base64,R0lGODlh/AF9AbMAAP///+7u7t3d3czMzLu7u6qqqpmZmYiIiHd3d2ZmZv4BAgAAAAAAAAAAAAAAAAAAACH/C05FVFNDQVBFMi4wAwEAAAAh+QQFCgAKACwAAAAA/AF9AQAE/xDISau9OOvNu/9gKI5kaZ5oqq5s675wLM90bd94ru987//AoHBILBqPyKRyyWw6n9CodEqtWq/YrHbL7Xq/4LB4TC6bz+i0es1uu9/wuHxOr9vv+Lx+z+/7/4CBgoOEhYaHiImKi4yNjo+QkZKTlJWWl5iZmpucnZ6foKGio6SlpqeoqaqrrK2ur7CxsrO0tba3uLm6u7y9vr/AwcLDxMXGx8jJysvMzc7P0NHS09TV1tfY2drb3N3e3+Dh4uPk5ebn6Onq6+zt7u/w8fLz9PX29/j5+vv8/f7/AAMKHEiwoMGDCBMqXMiwocOHECNKnEixosWLGDNq3Mixo8ePIP9DihxJsqTJkyhTqlzJsqXLlzBjypxJs6bNmzhz6tzJs6fPn0CDCh1KtKjRo0iTKl3KtKnTp1CjSp1KtarVq1izat3KtavXr2DDih1LtqzZs2jTql3Ltq3bt3Djyp1Lt67du3jz6t3Lt6/fv4ADCx5MuLDhw4gTK17MuLHjx5AjS55MubLly5gza97MubPnz6CRBhhAekCAAKHjBCiA4MABAwUICDid2k2BBLgRtDYwQEDtNgEQ4B6eALbv32sECB/OG7mb4MMPoHbuZnlx6m9u4y6A/Tnz7rYT6J4Ofo1uBNzLrwmu+7j6NATOv18T//UJ8vOfsEZvgnZ+KAW4ZkD/f/7910R96ZFwGn4GKjGAawcQyGCDSAQAoXsiLEhhExASoGAAs23IBAGvGTBhBwLMdqKIRFhogAEehgBiiiyO+CKMIMwYYo1LFHBjjByMliKGPFZ4Y2wcCEAajUUysRpsBRRgmgUgltZbk04EQACUURJgJQFglkYklksMEGVssYGpZmkrkukgAWmqGeaYbj4x45Jt1qnnnnz26eefgAYq6KCEFmoonwXqoKEEix5aQQAv5inDiwNMQKmjVEbKw6UScIrpBJCauGlzjEpKaKimwuDppxegGqScGIwGK5UDgOmbp6RNp6RvAqg5oayyAZBrka5qsOWNqwJwLLIGYCgA/7PHVtopqVuCyayzzPpIao3FYnCsl8u6N8CLXpp5I6gvSjnujdICwOmy4J7LaLqkIdsui91a8Gyz6L5o6bbKagqAj0CGuu27L7p37HQE9wuwiPlWsGWCEuyr673CahoqtgdT6+8EFgOwMQX7YrxhxBQk6+7Dp9WqLWr7WuApwkCKrGnMFahMIcr/mowrszeitq7MHUtbLQWuDp3zwycLfIHKCP9orahKp1y0BEf3K/THVpu8s9NE12wzv6FOKcG6MIO9crs0I30z2GUTqzYFx1agdNVYa7xqyT3nXXOx5FKwrtcN8lxxuv3GuK64QefNr8jasu3x3wJHe/iqiTYqcv+qmRkMtMfkaivq2LAty6nBsdnbd8CUj+45s+3i7anhnb0O+wTr/ojfvj+uDCTvkc48uduji7xsAXGfzfXaWju34POai8xmq9NvzqCS0mZOXvSJljpdwqBq/yjnrH4AKfLEk18+DKGiDzls6wNhOrLqxw9D7uTWb38M0e/v//8ADKAAB0jAAhrwgAhMoAIXyMAGOvCBEIygBCdIwQpa8IIYzKAGN8jBDnrwgyAMoQhHSMISmvCEKEyhClfIwha68IUwjKEMZ0jDGtrwhjjMoQ53yMMe+vCHQAyiEIdIxCIa8YhITKISl8jEJjrxiVCMohSnSMUqWvGKWMyiFrfIxS5OevGLYAyjGMdIxjKa8YxoTKMa18jGNrrxjXCMoxznSMc62vGOeMyjHvfIxz768Y+ADKQgB0nIQhrykIhMpCIXychGOvKRkIykJCepkAgAACH5BAUKAAoALO0AngAdAB4AAAS6UMlJJSHmXFG7n0koJogWfKgyjqUxpNKhINRhHyJiEO93IjREgVMJGHQEAbFzAOpggUFg6mkCC7AsoanJZrle7S0MuxHIqdsJ7RkcMuyP24CNUwASw84+AeAxe3wKfgADemeChAJ6BomECoxrdo8FdD1xhHgDBZx4cVOZnHWfAZ4Km5yXYVOlFAQFG2SskhOvF6o+AqwfF70CphQBSrq0Hr2+wwPDSsUeAscD0dLLaAIDPNLRzHxT2zARACH5BAUKAAoALO0AnwAdAB0AAAS1UMk5yUEYp40K/SCBXBmiIFvqgZ9xXLAhG2iaIAErue9BsIKCDcfiHVY6ySFFpLhcv6STc2jJpMWbTwEAzKLYz/JgkAxmYVYgYSAIFIVrmkUYCN6G+DwZCAThe1gFBWCBIYOGSQOIiUCEjTqEhZASBJaUH5aTlAKakF1dlZYDiaChCp2Wb3umpwoDo6ytrQOkdmmzs7W7OgB9Abm6u3Z3v8bAs2q7d8x+xgB7fszFv9Clx9ZJEQAh+QQFCgAKACztAJ4AHgAeAAAEuRDISUEYpBQyRP2gRRhHaSIHQgQhOBgwaaYpghTtFBRxrGk0m40V2vVWHwHBlhiCdjwDIWcxIBJNTyVjKAyok8K1WRn8vuAwNoELa6ZpimFNxGjilcDaIMlw8BUFWAgiBEiAEwJrAkqGiBVrBI1ojxIHWByGlJWXNxh/lZYokpqhEjwFAgGZphICAwEXA7CtAFqzHbVEr7O1FLhavrK0vraMqsXGjES+x8vFy6qx06bT1izMldfZyXgRACH5BAUKAAoALO0AngAeAB0AAAS+UMlJpRiEDBWq/wowFKRhngaoKmRZoOZxEOuUtWSWxYacrjdCYQOSGVU6Wo0lQxw6FUxmaWseKgKdgGpzIpQSHZErKSDOky2GXDkjCpLBZsumoEPycV1yD+T3dhN+A3SACj8KF4SGEikJBoqFgAYJjwECmIwKB5U0mJJ7lQkEAJ8AhgOiHZ9QewWVCBKXmXsBonCyAgGtZJRnvLu8VAFOMxXBwksCBWAUyGx+ybLBAKdL0hTV2tvWgNzfjOBcEQAh+QQFCgAKACztAJ4AHgAdAAAEuRDISUEQYgwcqv+SQIxjQRToAIIi6aKwoa7TQNikdseGUXQrDU4ApAQGhV6vWBFuaBaC0sAMCQXQiVRZOWqwWa3hcCBQMM8wJUkGXjDqLrkc4sQrhHkdfJ8IyAgBb3x9EgcIBwOCRIVrCAgEgoKNE2MIP5KUEgaPBhaTmpyQn1V9j6OZlAKPCW6lcQUICQhdjQGyCQWaFAYJvq99Bb65uxLCvrS7AQfDgZoBx8iEjYeyzspSdMUXN8ARACH5BAUKAAoALO0AngAeAB4AAAS0EMhJZQgi38q7FUM4ECQ5eB4GisRYkgJKZZlYuy8RyDS4VQFXoaBL9WQS0rCwA6qaSMBgSeBcBNCodGg4TS4/7YRgKBgoYDGncOha0moK2XB+xysCumHHv1f0Xn4cc4GCcgcHVYYVZgcFi4yIhZCIB5OGApUxkEkHCAecFp6OoQAGnwhZhgQIrYqQBa2fnAGnsqpxUwkICbu4MgGVB73EvmoYrMXFj8cgbLzECEyCGFNERTIRACH5BAUKAAoALO0AngAeAB4AAASrEMhJQbi46i2x+N8gChzngaE4lhR2Ca+gzqzlboE8EDyb1TseoRSoUQTCodGI5JGWQCHUKBxMWbuC8ooreIvcjbfwDFcIXqv57N2uJQSD9k2JG9R0gGFffgf2BmB0dgZ5FoBuawUGBwctZgSNB245MoVLkY2XFFkIB4Jdkp8aAZEICQkGfRJInp6jOAanqKgHgAi4B7mgGwSztKinuLiJRLLAtMS8S017TjURACH5BAUKAAoALO0AngAeAB4AAAS2EMhJa6g4axC671s4fZ1gXmJGBmYrpDDrwrA5DC8tBveti4Je7qcJ+oibG2GIrAgIhEFTBSWgppQqEwsYQAVXrjcK4nahA5lZG6hyCYVloFA4bHVz+sVwQBimA3QEEgMICAlhOnQFUhyHCQdIcAYFWQmXfzqTjBWPCZUwBAajoBQCngeJFqKjBqqOlwkIBXdtraOvEgGehn4FlAfBwbgpBbG9CH3CwYM0AQbIycnMuUBQlFF3FREAIfkEBQoACgAs7QCeAB4AHgAABLwQyEmrvTjrzWfoYCCKIDeSpXZ+FpuKAuq5r2DTQ5x6tjAJhAEt1WMRCgTfThLoAQIGw0G5BAyu1gMCUZ1chYTtoSsRXKGIxJhszhkSajKgDYSvu2ZCgABPyAlBNn1UO3uAEmkJBXiABBIFfUMgjUoBfQZLA40UkAkIiyWagIQAW1ugHANIhxUBpggGkhVHBUiyrmIISS2qtbYZAVoIB8QHSEhRUbV6HGHFxcnKBgMle88H0QXUVQFXtWcbEQAh+QQFCgAKACztAJ8AHgAdAAAEuhDIOUOgOGsqhtjgFhDEcIWoFBhGYaZocMwGAaMHots3WCRAQ6+CCQATh6HKcgL8gM0hc4IIKitTI3BwxV4Ix+5EYAGAkWKVgGywpgNrmVsMJ4MRwvTaXkWkAXtwOghRUgMeEoM8Vx2ITjoHhTeHLwABCDkFjJQUBJgHizACJY4TMzOhIaMDJRkypwWSGKwkXBqvBywEH0W0JKlFLLksNb8EBcbAGgTELAXPz8ckvDfMzi3QrV1wtHEoEQA7',threshold : 50,failure_limit : 10,effect: \"fadeIn\",skip_invisible : true});});</script>" +
                        "</head>\n" +
                        "\n" +
                        "<body>" +
                        "<div class='article-content'>" +
                        content +
                        "</div>" +
                        "<script>\n" +
                        "    var links = document.getElementsByClassName('link');\n" +
                        "    for (var i = 0, link_length = links.length; i < link_length; i++) {\n" +
                        "        var link = links[i];\n" +
                        "\n" +
                        "        link.addEventListener('click', function() {\n" +
                        "            var type = this.type,\n" +
                        "                id = this.id;\n" +
                        "            window.sdds.gotoPage(type,id);\n" +
                        "        })\n" +
                        "    }\n" +
                        "</script>" +
                        "</body>\n" +
                        "</html>";

        loadDataWithBaseURL(null, htmlPage, "text/html", "utf-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(this, null, htmlPage, "text/html", "utf-8", null);
    }


    /**
     * Called by the page on a JavaScript thread. The view must be resized on the UI thread, so the
     * value is stored and mRunnable is posted.
     */
    @JavascriptInterface
    public void resize(float height) {
        this.height = height;
        post(mRunnable);
    }

    /**
     * Turns the CSS height into device pixels and adds 50. For example, a height of 600 at density
     * 3 gives 600 × 3 + 50 = 1850 px. It replaces the view's layout params with a new
     * LinearLayout.LayoutParams, so any earlier margins or weight are lost.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density) + 50);
            setLayoutParams(params);
        }
    };

    /**
     * Runs from every constructor. It stores the context, creates mHandler, and sets JavaScript,
     * wide viewport, pinch zoom without on-screen controls, and DOM storage.
     */
    private void initData(Context mContext) {
        this.mContext = mContext;
        mHandler = new WebHandler(mContext, this);
        WebSettings mSettings = this.getSettings();
        //开启js功能
        mSettings.setJavaScriptEnabled(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        //设置缩放工具
        mSettings.setBuiltInZoomControls(true);
        //隐藏缩放控件
        mSettings.setDisplayZoomControls(false);
        //开启DOM存储
        mSettings.setDomStorageEnabled(true);
        // Appends an app marker to the default user agent so served pages can tell they run inside
        // the app.
        mSettings.setUserAgentString(mSettings.getUserAgentString() + " shidianApp/6.0.0");
        // Installs the link-intercepting, height-polling client; without it, links would load
        // inside this view.
        this.setWebViewClient(new InterruptClient());
        this.setWebChromeClient(new WebChromeClient());

        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        // The view listens to its own long presses, which feed the image dialog.
        setOnLongClickListener(this);
    }

    public void setLongClick(boolean click) {
        isLongClick = click;
    }

    /**
     * Both branches return false, so the long press is never consumed and the web view's own
     * long-press handling still runs. The dialog opens only for an image hit with a non-empty URL,
     * which is kept in imgUrl.
     */
    @Override
    public boolean onLongClick(View v) {
        if (isLongClick) {
            HitTestResult result = getHitTestResult();
            if (result.getType() == HitTestResult.IMAGE_TYPE) {
                imgUrl = result.getExtra();
                if (!TextUtils.isEmpty(imgUrl)) {
                    showDialog();
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Builds a fresh adapter and dialog on each image long-press. The single "save to phone" item
     * sits at position 0.
     */
    private void showDialog() {
        adapter = new ArrayAdapter<String>(mContext, R.layout.item_custom_dialog);
        adapter.add("保存到手机");
        customDialog = new CustomDialog(mContext) {
            @Override
            public void initViews() {
                ListView lvDialog = (ListView) findViewById(R.id.lv_dialog);
                lvDialog.setAdapter(adapter);
                lvDialog.setOnItemClickListener((parent, view, position, id) -> {
                    switch (position) {
                        case 0:
                            //图片保存到手机
                            RequestOptions options = new RequestOptions();
                            // Glide's RESOURCE strategy keeps the decoded image in its disk cache,
                            // so saving the same URL again can skip the network.
                            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                            // Glide.with(this view) ties the request to the view's lifecycle.
                            // onResourceReady runs on the main thread, so the file write moves to
                            // a new thread and the UI stays responsive.
                            Glide.with(LocalWebView.this).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (resource == null) {
                                        return;
                                    }
                                    new Thread(() -> {
                                        // If the view was destroyed while the image downloaded,
                                        // nothing is written.
                                        if (isDestroy) {
                                            return;
                                        }
                                        if (resource != null) {
                                            saveMyBitmap(resource, imgUrl);
                                        }
                                    }).start();
                                }
                            });
                            // The dialog closes as soon as the download is started; the user
                            // learns the result from the toast WebHandler shows.
                            customDialog.closeDialog();
                            break;
                        case 1:
                            //图中二维码
                            AppLogger.logError(TAG, "result:" + result.toString());
                            customDialog.closeDialog();
                            break;
                    }
                    // Reports the item click to the analytics helper after either case runs.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                });
            }

        };
        customDialog.show();
    }

    /**
     * Safe to call with no dialog or an already closed one; destroy relies on that.
     */
    private void closeDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * Static and holding the view only weakly, so a queued message does not keep a destroyed view
     * alive. Codes: 0 adds the QR menu item, 1 reports a saved path and indexes it, 2 means
     * storage is unavailable, 3 a failed save, 4 a file that already exists.
     */
    private static class WebHandler extends Handler {
        private final WeakReference<LocalWebView> mWebViewWeakReference;
        private Context context;

        public WebHandler(Context context, LocalWebView webViewActivity) {
            this.context = context;
            this.mWebViewWeakReference = new WeakReference<LocalWebView>(webViewActivity);
        }

        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            LocalWebView view = mWebViewWeakReference.get();
            // Message 0 is dropped if the view has been collected or no dialog adapter exists yet.
            // The other codes need only the context, so they still show their toasts.
            ArrayAdapter<String> adapter = view != null ? view.adapter : null;
            if (m.what == 0 && adapter != null) {
                //识别图中二维码
                adapter.add("识别图中二维码");
                adapter.notifyDataSetChanged();
            } else if (m.what == 1) {
                String path = (String) m.obj;
                // Asks the media scanner to index the new file so it appears in the gallery, then
                // shows its path.
                galleryAddPic(context, path);
                ToastUtil.showToast(context, "图片保存在：" + path);
            } else if (m.what == 2) {
                ToastUtil.showToast(context, "读取SD卡失败");
            } else if (m.what == 4) {
                String path = (String) m.obj;
                ToastUtil.showToast(context, "图片已存在：" + path);
            } else if (m.what == 3) {
                ToastUtil.showToast(context, "保存失败");
            }
        }
    }

    /**
     * Web view teardown runs inside one try; if any step throws, the trace is printed and the
     * Android-side cleanup below still runs.
     */
    @Override
    public void destroy() {
        try {
            stopLoading();
            removeAllViewsInLayout();
            removeAllViews();
            setWebViewClient(null);
            super.destroy();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDialog();
        // Drops queued save and QR messages so no toast or gallery scan follows a destroyed view.
        mHandler.removeMessages(4);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(0);
        // Cancels every pending height poll at once, because they all share heightRunnable.
        removeCallbacks(heightRunnable);
        isDestroy = true;
    }


    /**
     * Notified from onPageFinished each time a page finishes loading.
     */
    public interface WebviewCallback {

        void loadFinish();

    }


    /**
     * Shows a fragment dialog only when mContext is a FragmentActivity; otherwise the call does
     * nothing. A dialog that is already added is not added twice. commit() throws if the activity
     * has already saved its state.
     */
    public void showDialog(BaseFragmentDialog dialog, String tag) {
        if (mContext instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) mContext).getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (!dialog.isAdded()) {
                ft.add(dialog, tag);
                ft.commit();
            }
        }
    }

    /**
     * @param file   位图
     * @param imgUrl 图片路径
     *               根据文件判断保存的路径，有变化，不要重复保存
     *               保存的图片会显示在图库中
     */
    public void saveMyBitmap(Bitmap file, String imgUrl) {
        // Runs on the worker thread started by the dialog. Each outcome is reported back only
        // through mHandler messages.
        if (NetworkUtils2.isSdCardAvailable()) { //判断是否有读写权限
            File outFile;
            // The directory path is joined to the file name without a separator, so it must
            // already end with one.
            String path = StoragePaths.imageDir;
            File appDir = new File(path);
            if (!appDir.exists()) {
                appDir.mkdirs(); //建立应用根目录
            }
            String fileNamePre = "IMG_SDKT_";  //文件名前缀
            // The name comes from the image URL, so saving the same URL twice gives the same file.
            // The second attempt ends in the "already exists" branch.
            fileNamePre += FileNameUtils.generateFileName(imgUrl);
            String fileName = fileNamePre + ".jpg";//文件名及扩展名
            String imgPath = path + fileName;
            outFile = new File(imgPath); //新建文件
            // An existing file is reported with code 4 and not overwritten.
            if (outFile.exists()) {
                Message m = mHandler.obtainMessage();
                m.what = 4;
                m.obj = imgPath;
                mHandler.sendMessage(m);
                return;
            }
            FileOutputStream out = null;
            // If the stream cannot be opened, out stays null and compress below throws
            // NullPointerException. The catch turns that into code 3.
            try {
                out = new FileOutputStream(outFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            try {
                // Writes a JPEG at quality 100. If compress reports failure, the partly written
                // file is deleted and code 3 is sent.
                if (file.compress(Bitmap.CompressFormat.JPEG, 100, out)) { //格式
                    Message m = mHandler.obtainMessage();
                    m.what = 1;
                    m.obj = imgPath;
                    mHandler.sendMessage(m);
                } else {
                    outFile.delete();
                    mHandler.sendEmptyMessage(3);
                }

            } catch (NullPointerException e) {
                mHandler.sendEmptyMessage(3);

            }
            // Flush and close each run in their own try, so a failed flush still lets close run.
            if (out != null) {
                try {
                    out.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Storage not available: nothing is written and code 2 is sent.
            mHandler.sendEmptyMessage(2);
        }
    }

    // 让系统知道 有图片需要扫描
    private static void galleryAddPic(Context context, String path) {
        File f = new File(path);
        if (f.exists()) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

}
