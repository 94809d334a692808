/*
 * Downloads an HTML fragment from a URL with OkHttp, wraps it in a styled page and shows it in a
 * WebView, or shows an empty-state container on failure or an empty body. onCreateView sets up the
 * WebView with JavaScript on and exposes this fragment to scripts as "App", then starts loadUrl.
 * The network callback runs off the UI thread and posts view work through the activity, checking
 * that the views still exist because onDestroyView nulls them. When the page finishes,
 * ResizeWebViewClient runs a script that calls App.resize with the body height, and resize sets
 * the WebView's height to match.
 */
package com.alvalia.kt.ktandroid.aui.signday.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class TenDaysWebFragment extends LazyFragment {

    //==================== 控件 ====================
    WebView webView;
    /**
     * Shown in place of the WebView when the fetch fails or the body is empty.
     */
    FrameLayout emptyContainer;

    //==================== 变量 ====================
    String webUrl;


    public static TenDaysWebFragment newInstance(String url) {
        TenDaysWebFragment fragment = new TenDaysWebFragment();
        Bundle args = new Bundle();
        args.putString("web_url", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ten_days_web, container, false);
        //==================== 初始化变量 ====================
        webUrl = getArguments().getString("web_url");
        //==================== 初始化控件 ====================
        webView = (WebView) view.findViewById(R.id.fragment_console_desc_webview);
        emptyContainer = (FrameLayout) view.findViewById(R.id.empty_data_view_container);
        // The client must be set before content loads so that onPageFinished can trigger the
        // height callback.
        webView.setWebViewClient(new ResizeWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "App" must match the object called by the script in ResizeWebViewClient.
        webView.addJavascriptInterface(this, "App");
        // A null or empty URL skips the request, leaving both views in their layout defaults.
        if (!TextUtils.isEmpty(webUrl)) {
            loadUrl(webUrl);
        }
        return view;
    }


    /**
     * Returns immediately. The result arrives later through the OkHttp callback on a worker
     * thread.
     */
    public void loadUrl(String shareUrl) {

        Request request = new Request.Builder()
                .url(shareUrl)
                .build();
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A null activity means the fragment is detached, so there is nothing to update.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after onDestroyView has nulled the views.
                        if (emptyContainer == null || webView == null) {
                            return;
                        }
                        webView.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Closing the response releases its connection when the body will not be read.
                    if (getActivity() == null) {
                        response.close();
                        return;
                    }
                    // An error status is handled as a failure. The whole body is read here on the
                    // worker thread.
                    if (!response.isSuccessful()) {
                        response.close();
                        // A non-success status goes through the same path as a network error. For
                        // example, a 404 becomes IOException("HTTP 404") and shows the empty
                        // state.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // string() reads the whole body into memory and closes it, so this happens on
                    // the worker thread, not the UI thread.
                    final String body = response.body().string();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (emptyContainer == null || webView == null) {
                                return;
                            }
                            showContent(body);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including one thrown while reading the body, ends in the
                    // empty state through onFailure.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Touches views directly, so it must run on the UI thread. A null or empty string shows the
     * empty state instead of loading a blank page.
     */
    public void showContent(String htmlContent) {
        if (TextUtils.isEmpty(htmlContent)) {
            emptyContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The fetched HTML is inserted unchanged inside div.article-content, so the CSS caps
            // every child at the screen width, breaks long words, pads the content by 16px and
            // keeps image aspect ratios.
            String template = "<!doctype html>\n" +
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
                    "         body{" +
                    "            background-color: #FFF9FA;" +
                    "           }" +
                    "        .article-content * {\n" +
                    "            max-width: 100% !important;\n" +
                    "            word-break: break-all;" +
                    "        }\n" +
                    "        .article-content {padding:16px;}" +
                    "        .article-content span.db.share_audio_progress {width: auto !important;}" +
                    "        .lesson-detail img,.article-content img {height: auto !important;}" +
                    "         img {vertical-align: middle;}" +
                    "}" +
                    "    </style>\n" +
                    "</head>\n" +
                    "\n" +
                    "<body>" +
                    "<div class='article-content'>" +

                    htmlContent +
                    "</div>" +
                    "</body>\n" +
                    "</html>";
            // The base URL is passed as the literal string "null". The next line hands the same
            // arguments to the analytics helper.
            webView.loadDataWithBaseURL("null", template, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "null", template, "text/html", "utf-8", null);
        }
    }


    /**
     * Called from page JavaScript on a non-UI thread, hence the post to the UI thread. The height
     * is in CSS pixels and is scaled by display density; for example, 500 at density 3.0 gives a
     * height of 1500 pixels at full screen width.
     */
    @JavascriptInterface
    public void resize(final float height) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {

                    webView.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height
                            * getResources().getDisplayMetrics().density)));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Stops loading, detaches the client and destroys the WebView. It then nulls both view fields
     * so that pending network or UI callbacks see null and return.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = null;
        emptyContainer = null;
    }

    /**
     * Being static, the client holds no reference to the fragment and reaches it only through the
     * "App" JavaScript object.
     */
    private static class ResizeWebViewClient extends WebViewClient {

        public void onPageFinished(WebView view, String url) {
            // Measures the rendered body height in the page and passes it to App.resize.
            view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            SensorsDataAutoTrackHelper.loadUrl2(view, "javascript:App.resize(document.body.getBoundingClientRect().height)");
        }
    }

}
