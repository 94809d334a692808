/*
 * Collapsible panel that renders an HTML fragment in a WebView and toggles between a 55dp preview
 * and the full height. setWebContent wraps the fragment in a styled page, sets the state so the
 * next toggle collapses, and requests layout. onLayout, guarded by flag, posts InnerRunnable,
 * which alternates the container height and the toggle label. When a page finishes, injected
 * script calls resize through the App bridge, which shows the toggle and enables taps only for
 * content taller than the preview. Taps clear flag and request layout to trigger the next toggle.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AudioBookSpreadView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "AudioBookSpreadView";

    private WebView webView;
    private RelativeLayout rl_parent;

    private InnerRunnable runnable;
    private RelativeLayout mWebContainer;
    private TextView tvSpread;
    private LinearLayout bottomLayout;
    private int mState; // 0:未展开、1:收起、2:已展开
    private static final int SPREADTEXT_STATE_NONE = 0;
    private static final int SPREADTEXT_STATE_RETRACT = 1;
    private static final int SPREADTEXT_STATE_SPREAD = 2;
    /**
     * False means the next onLayout posts one toggle. It is set true there so that later layout
     * passes, including those caused by the toggle's own height change, do not toggle again.
     */
    private boolean flag = false;

    /**
     * Asks the page for its body height through the App bridge, the same query that runs when a
     * page finishes.
     */
    private Runnable heightRunnable = new Runnable() {
        @Override
        public void run() {
            if (webView != null) {
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:App.resize(document.body.getBoundingClientRect().height)");
            }
        }
    };

    /**
     * Converted once when the class loads. The parent height applies only while the panel is
     * collapsed.
     */
    private static final int DEFAULT_WEBVIEW_HEIGHT = DensityUtil.dpToPx(55.0F);
    private static final int DEFAULT_PARENT_HEIGHT = DensityUtil.dpToPx(150.0F);

    private View clickView;

    public AudioBookSpreadView(Context context) {
        super(context);
        init(context);
    }

    public AudioBookSpreadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioBookSpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        inflate(context, R.layout.stretchy_webview_layout, this);
        mWebContainer = (RelativeLayout) findViewById(R.id.web_content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created in code and added filling the container, so the container's
        // height is what clips it.
        webView = new WebView(context.getApplicationContext());
        mWebContainer.addView(webView, params);

        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches resize as App.resize.
        webView.addJavascriptInterface(this, "App");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (webView != null) {
                    // The body text color is injected first, and then the body height is reported
                    // back through App.resize.
                    final String jqueryInterface = "javascript:document.body.style.setProperty(\"color\", \"#B79D80\");";
                    webView.loadUrl(jqueryInterface);

                    final String finalCode = "javascript:App.resize(document.body.getBoundingClientRect().height)";
                    webView.loadUrl(finalCode);
                }
            }
        });
        // Both the view and its background drawable are made transparent so the layout behind
        // shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        rl_parent.setOnClickListener(this);
        tvSpread = (TextView) findViewById(R.id.iv_bottom);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        setBottomImgGravity(Gravity.CENTER);
        runnable = new InnerRunnable();
        clickView = findViewById(R.id.view_click);
        clickView.setOnClickListener(this);
    }

    /**
     * Starts true so taps work until the first resize report arrives. After that, resize sets it
     * from the content height.
     */
    private boolean canTouch = true;

    @JavascriptInterface
    public void resize(final float height) {
        // The reported height is converted as dp and compared with the 55dp collapsed height. At
        // or below it, the toggle is hidden and taps are disabled until taller content is reported.
        post(new Runnable() {
            @Override
            public void run() {
                // For example, a report of 40 is at or below the 55dp limit, so the toggle is
                // hidden.
                if (DensityUtil.dpToPx(height) > DEFAULT_WEBVIEW_HEIGHT) {
                    bottomLayout.setVisibility(VISIBLE);
                    tvSpread.setVisibility(VISIBLE);
                    canTouch = true;
                } else {
                    bottomLayout.setVisibility(GONE);
                    tvSpread.setVisibility(GONE);
                    canTouch = false;
                }
            }
        });
    }

    private void setBottomImgGravity(int gravity) {
        bottomLayout.setGravity(gravity);
    }

    public void setWebContent(String webContent) {
        // Null or empty content returns early and leaves the previous page and state unchanged.
        if (TextUtils.isEmpty(webContent)) {
            return;
        }
        // SPREAD here means the next toggle collapses, so a fresh page first shows as the 55dp
        // preview. Clearing flag lets the next layout pass perform that toggle.
        mState = SPREADTEXT_STATE_SPREAD;
        this.flag = false;
        StringBuilder sb = new StringBuilder("");
        sb.append("<!doctype html>\n" +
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
                "        .lesson-detail img,.article-content img {height: auto !important;}" +
                "         img {vertical-align: middle;}}" +
                "    </style>\n" +
                "</head>\n" +
                "\n" +
                "<body><div class='article-content'>")
                .append(webContent)
                .append("</div></body>\n" +
                        "</html>");
        if (webView != null) {
            // The base URL carries the current time in milliseconds, so loads in different
            // milliseconds get different base URLs.
            String baseUrl = "androidwebdata://" + System.currentTimeMillis();
            String data = sb.toString();
            webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, baseUrl, data, "text/html", "utf-8", null);
        }
        // Forces a layout pass so onLayout sees the cleared flag and posts the collapse.
        this.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!flag) {
            AppLogger.logError(TAG, "onLayout:");
            this.flag = true;
            // Posted rather than run directly so the height change happens after this layout pass
            // has finished.
            this.post(runnable);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // While canTouch is false, taps on the panel or the click overlay are ignored, but the
        // click is still passed to the tracking helper.
        if (canTouch) {
            switch (v.getId()) {
                case R.id.rl_parent:
                case R.id.view_click:
                    clickRequestLayout();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clickRequestLayout() {
        // Same trigger as setWebContent: clearing flag makes the next onLayout post exactly one
        // InnerRunnable toggle.
        this.flag = false;
        this.requestLayout();
    }

    private void setWebViewLayoutParams(int height) {
        RelativeLayout.LayoutParams parentParams = (LayoutParams) rl_parent.getLayoutParams();
        // WRAP_CONTENT lets the parent grow with the page. Any other height fixes the parent at
        // 150dp while the web container takes the given height, so collapsing gives a 55dp
        // container inside a 150dp parent.
        if (height == LayoutParams.WRAP_CONTENT) {
            parentParams.height = LayoutParams.WRAP_CONTENT;
        } else {
            parentParams.height = DEFAULT_PARENT_HEIGHT;
        }
        rl_parent.setLayoutParams(parentParams);

        RelativeLayout.LayoutParams params = (LayoutParams) mWebContainer.getLayoutParams();
        params.height = height;
        mWebContainer.setLayoutParams(params);
    }

    /**
     * Alternates between two states. SPREAD collapses to 55dp and moves to RETRACT, and RETRACT
     * expands to wrap content and moves back to SPREAD. In the initial NONE state, before any
     * content is set, it does nothing.
     */
    class InnerRunnable implements Runnable {

        @Override
        public void run() {
            if (mState == SPREADTEXT_STATE_SPREAD) {
                tvSpread.setText("展开全部");
                if (webView != null) {
                    // The height change is queued on the WebView's message queue, but mState flips
                    // right away, so a second run before the queued one executes already sees the
                    // new state.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            setWebViewLayoutParams(DEFAULT_WEBVIEW_HEIGHT);
                        }
                    });
                }
                mState = SPREADTEXT_STATE_RETRACT;
            } else if (mState == SPREADTEXT_STATE_RETRACT) {
                tvSpread.setText("收起");
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            setWebViewLayoutParams(LayoutParams.WRAP_CONTENT);
                        }
                    });
                }
                mState = SPREADTEXT_STATE_SPREAD;
            }
        }
    }

    public void destroyWebview() {
        // Stops loading, drops the child views and the client, then destroys the view. Any
        // exception is printed and swallowed.
        if (webView != null) {
            try {
                AppLogger.logInfo(TAG, "will destroy webview");
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
