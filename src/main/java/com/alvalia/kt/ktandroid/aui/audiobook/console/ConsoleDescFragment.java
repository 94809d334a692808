/*
 * Shows an article description as HTML in a WebView inside the audiobook console. showDescription
 * takes a URL, loadDescription fetches it with the shared OkHttp client, and renderHtml wraps the
 * body in a fixed page with layout styles before loading it. When a page finishes, the web view
 * client calls resize through the "App" JavaScript interface, and resize sets the WebView height
 * to the page's measured height. An empty URL, a failed or non-2xx fetch, or an empty body shows
 * the empty-data view instead.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ConsoleDescFragment extends BaseFragment {

    @BindView(R.id.fragment_console_desc_webview)
    WebView webView;

    @BindView(R.id.empty_data_view_container)
    FrameLayout rlEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_console_desc;
    }

    /**
     * The views must be bound before the WebView is configured. JavaScript is enabled and "App" is
     * registered here, before any page loads, because the resize call from onPageFinished depends
     * on both.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        webView.setWebViewClient(new ConsoleDescWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }
        // Page scripts see only the methods marked @JavascriptInterface, here resize, under the
        // name App.
        webView.addJavascriptInterface(this, "App");
    }

    /**
     * desc is used directly as the request URL. OkHttp's Request.Builder throws
     * IllegalArgumentException for a string that is not an http or https URL.
     */
    public void loadDescription(String desc) {
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(desc).build();

        Call call = OKHttpUtils.getOKHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so UI changes go through
                // runOnUiThread, and a detached fragment is skipped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rlEmptyView != null)
                            rlEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) {
                    response.close();
                    return;
                }
                // A non-2xx response is closed and sent through onFailure, so it shows the empty
                // view in the same way as a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read on the background thread; string() consumes it and closes it.
                final String finalResponse = response.body().string();
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                renderHtml(finalResponse);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * An empty string shows the empty view. Otherwise the fragment is placed in an article-content
     * div whose CSS limits child widths to 100%, breaks long words, pads 16 px on each side and
     * keeps image heights automatic.
     */
    public void renderHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            if (rlEmptyView != null)
                rlEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<!doctype html>\n" +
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
                "        .article-content {padding:0 16px;}" +
                "        .article-content span.db.share_audio_progress {width: auto !important;}" +
                "        .lesson-detail img,.article-content img {height: auto !important;} " +
                "        img {vertical-align: middle;}}" +
                "    </style>\n" +
                "</head>\n" +
                "\n" +
                "<body><div class='article-content'>")
                .append(html)
                .append("</div></body>\n" +
                        "</html>");
        if (webView != null) {
            // The page is loaded from a string rather than fetched from a URL, declared as
            // text/html in utf-8 to match the page's meta charset.
            webView.loadDataWithBaseURL("null", stringBuilder.toString(), "text/html", "utf-8", null);
        }
    }

    /**
     * Entry point for callers: a null or empty URL shows the empty view without making a request.
     */
    public void showDescription(String desc) {
        if (TextUtils.isEmpty(desc)) {
            if (rlEmptyView != null)
                rlEmptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            loadDescription(desc);
        }
    }

    /**
     * Page JavaScript calls this on a WebView thread, not the main thread, so the layout change is
     * posted to the UI thread. height comes in CSS pixels and is scaled by display density: 400 at
     * density 2.5 gives 1000 px. The width is set to the full screen width. The RelativeLayout
     * params assume the WebView's parent is a RelativeLayout.
     */
    @JavascriptInterface
    public void resize(final float height) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(new RelativeLayout.LayoutParams(getResources()
                        .getDisplayMetrics()
                        .widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment; it reaches resize only through the
     * JavaScript bridge once a page finishes.
     */
    private static class ConsoleDescWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
        }
    }

    /**
     * Stops loading, removes child views and detaches the client before destroying the WebView.
     * Any failure during teardown is logged rather than thrown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            AppLogger.logInfo("ConsoleDescFragment", "this will destroy webview");
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();

                webView.setWebViewClient(null);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
