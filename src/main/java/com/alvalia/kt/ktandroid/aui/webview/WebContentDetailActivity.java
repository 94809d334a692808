/*
 * Shows a remote HTML fragment inside a fixed mobile page shell. launch packs the URL and title
 * into an Intent, and onCreate reads them back; when the URL is missing it stops before binding
 * views or fetching. Otherwise initViews binds the custom title bar and loadContent fetches the
 * URL with OkHttp on a worker thread. A successful body is handed to the UI thread, where takeUrl
 * wraps it in HTML with viewport and CSS rules and loads it into the com.tencent.smtt WebView.
 * Failures are only logged.
 */
package com.alvalia.kt.ktandroid.aui.webview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class WebContentDetailActivity extends BaseActivity {

    protected WebView webView;
    private String webUrl, title;
    public static final String WEB_URL = "WEB_URL";
    public static final String TITLE = "TITLE";
    private TextView titleView;

    /**
     * From an Application context there is no task for the new screen to join, so
     * FLAG_ACTIVITY_NEW_TASK is added; from an Activity the screen opens in the caller's task.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebContentDetailActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(WEB_URL, url);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing Intent or empty URL returns before initViews and loadContent, so nothing is
        // bound and no request is made.
        if (getIntent() == null) {
            return;
        }
        webUrl = getIntent().getStringExtra(WEB_URL);
        title = getIntent().getStringExtra(TITLE);
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        initViews();
        loadContent();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 加载web内容
     */
    private void loadContent() {
        Request request = new Request.Builder().url(webUrl).build();
        // enqueue runs the request off the main thread, and both callbacks arrive on an OkHttp
        // worker thread, so touching views needs runOnUiThread.
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.logError("WebContentDetailActivit", "失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed to release the connection and then routed through
                // onFailure so it is logged like a network error, e.g. a 404 logs "失败：HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // string() reads the whole body here on the worker thread, so only the finished
                // String crosses to the UI thread.
                final String html = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // webView is assigned only in initViews, so this check skips rendering
                        // when the view was never bound.
                        if (webView != null) {
                            takeUrl(html);
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the fetched content inside div.article-content, so the CSS limits every child to 100%
     * width, breaks long words, pads 16px on each side and keeps image heights proportional,
     * fitting the page to the screen.
     */
    public void takeUrl(String content) {
        String source = "<!doctype html>\n" +
            "<html lang>\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
            "    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
            "    <style>\n" +
            "         * {\n" +
            "            padding:0;\n" +
            "            margin:0;\n" +
            "        }\n" +
            "        .article-content * {\n" +
            "            max-width: 100% !important;\n" +
            "            word-break: break-all;" +
            "        }\n" +
            "        .article-content {" +
            "padding:16px 16px;" +
            "}" +
            "        .article-content span.db.share_audio_progress {width: auto !important;}" +
            "        .lesson-detail img,.article-content img {height: auto !important;}" +
            "         img {vertical-align: middle;}" +
            "}" +
            "    </style>\n" +
            "</head>\n" +
            "\n" +
            "<body>";
        source = source + "<div class='article-content'>" + content + "</div>";
        source = source + "</body>\n" +
            "</html>";
        WebView wv = webView;
        // The base URL is the literal string "null", and no history URL is given; the tracking
        // helper on the next line receives exactly the same arguments.
        wv.loadDataWithBaseURL("null", source, "text/html", "utf-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(wv, "null", source, "text/html", "utf-8", null);
    }


    @Override
    public void reloadData() {
        super.reloadData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_content_detail;
    }

    /**
     * Both the null title and the disabled standard toolbar leave the title bar to the layout's
     * own actionbar_title and image_back, which initViews wires up.
     */
    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
