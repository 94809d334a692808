/*
 * Shows an HTML introduction in a WebView that collapses to a fixed-height preview and expands to
 * full height when the bottom bar, the parent area or a click overlay is tapped. setWebContent
 * wraps the content in a styled page, loads it, marks the state as expanded and requests layout;
 * the next onLayout posts ToggleRunnable once, which flips expandState between 2 (expanded) and 1
 * (collapsed) and resizes the containers through setWebViewLayoutParams. postPending gates the
 * toggle so that layout passes caused by the resize itself do not toggle again; only setWebContent
 * or a tap clears it. Taps also set shouldTrack so that the toggle they cause reports a click
 * event with the new button label.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class DetailStretchView extends RelativeLayout implements View.OnClickListener {

    /**
     * Collapsed height of webContent; in the same state parentLayout is fixed at fullHeight, 100dp
     * taller.
     */
    private static final int previewHeight = DensityUtil.dp2px(400F);
    private static final int fullHeight = DensityUtil.dp2px(500F);
    private RelativeLayout webContent;
    private WebView webView;
    private RelativeLayout maskLayout;
    private RelativeLayout parentLayout;
    private ImageView arrowIcon;
    private TextView bottomText;
    private LinearLayout bottomLayout;
    private View clickView;

    private ToggleRunnable toggleTask;
    /**
     * Stays 0 until setWebContent runs with content, then holds 2 for expanded and 1 for
     * collapsed; ToggleRunnable changes nothing while it is 0.
     */
    private int expandState;
    private boolean enabled = true;
    /**
     * True once a toggle has been posted for the current request, so later layout passes,
     * including those caused by the toggle's own setLayoutParams calls, do not post it again.
     */
    private boolean postPending = false;
    /**
     * Set only by a tap, so the first collapse after loading sends no click event and user-driven
     * toggles do.
     */
    private boolean shouldTrack = false;


    public DetailStretchView(Context context) {
        super(context);
        init(context);
    }

    public DetailStretchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailStretchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.detail_stretch_webview_layout, this);

        webContent = findViewById(R.id.web_content);
        // The WebView is built in code with the application context and added to fill webContent,
        // rather than taken from the inflated layout.
        webView = new WebView(context.getApplicationContext());
        webContent.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this view to page scripts as App; the page-finished hook below calls App.resize
        // with the rendered body height.
        webView.addJavascriptInterface(this, "App");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (webView != null) {
                    webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                }
            }
        });
        // Both the background color and the background drawable are made transparent, so whatever
        // is behind the page shows through.
        webView.setBackgroundColor(0x00000000);
        webView.getBackground().setAlpha(0);
        maskLayout = findViewById(R.id.rl_mask);
        parentLayout = findViewById(R.id.rl_parent);
        parentLayout.setOnClickListener(this);
        arrowIcon = findViewById(R.id.iv_bottom);
        bottomText = findViewById(R.id.tv_bottom);
        bottomLayout = findViewById(R.id.ll_bottom);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setOnClickListener(this);
        toggleTask = new ToggleRunnable();
        clickView = findViewById(R.id.view_click);
        clickView.setOnClickListener(this);

        FontUtils.applyChineseFont((TextView) findViewById(R.id.tv_title), getContext());

    }

    public void setWebContent(String content) {
        // Null or empty content hides the whole view; on API 17 and up the BELOW rule is dropped
        // from bottomLayout first, as RelativeLayout.LayoutParams.removeRule only exists from that
        // level.
        if (TextUtils.isEmpty(content)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) bottomLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.BELOW);
                bottomLayout.setLayoutParams(layoutParams);
            }
            setVisibility(GONE);
            return;
        }
        // Marks the state as expanded and re-arms the toggle, so the layout requested at the end
        // collapses the new page to its preview.
        expandState = 2;
        postPending = false;
        StringBuilder builder = new StringBuilder();
        // The content is placed in an article-content div whose styles clamp every child to the
        // page width, break long words, pad 16px at the sides and keep images at their aspect
        // ratio.
        builder.append("<!doctype html>\n")
                .append("<html lang>\n")
                .append("<head>\n")
                .append("    <meta charset=\"UTF-8\">\n")
                .append("    <meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n")
                .append("    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n")
                .append("    <style>\n")
                .append("         * {\n")
                .append("            padding:0;\n")
                .append("            margin:0;\n")
                .append("        }\n")
                .append("        .article-content * {\n")
                .append("            max-width: 100% !important;\n")
                .append("            word-break: break-all;")
                .append("        }\n")
                .append("        .article-content {padding:0 16px;}")
                .append("        .article-content span.db.share_audio_progress {width: auto !important;}")
                .append("        .lesson-detail img,.article-content img {height: auto !important;}")
                .append("         img {vertical-align: middle;display: block;}")
                .append("         ul{")
                .append("\tlist-style: none; }}")
                .append("    </style>\n")
                .append("</head>\n")
                .append("\n")
                .append("<body>")
                .append("<div class='article-content'>")
                .append(content)
                .append("</div></body>\n")
                .append("</html>");
        if (webView != null) {
            String loadData = builder.toString();
            // Using the current time in milliseconds gives each load a distinct base URL.
            String url = "androidwebdata://" + System.currentTimeMillis();
            webView.loadDataWithBaseURL(url, loadData, "text/html", "utf-8", null);
            // The analytics SDK is passed the same load with identical arguments.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, url, loadData, "text/html", "utf-8", null);
        }
        requestLayout();
    }

    /**
     * Toggles the expand state once after a layout pass requested by setWebContent or a click.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout after setWebContent or a tap posts the toggle; posting defers the
        // resize until this layout pass has finished instead of changing layout params inside it.
        if (!postPending) {
            AppLogger.logError("DetailStretchView", "onLayout:");
            postPending = true;
            post(toggleTask);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A tap clears postPending and requests layout, so the toggle runs from the next onLayout
        // rather than from here; trackViewOnClick runs whether or not the view is enabled.
        if (enabled) {
            switch (view.getId()) {
                case R.id.ll_bottom:
                case R.id.rl_parent:
                case R.id.view_click:
                    postPending = false;
                    shouldTrack = true;
                    requestLayout();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    class ToggleRunnable implements Runnable {

        @Override
        public void run() {
            // From 2 the view collapses: webContent drops to previewHeight, the parent to
            // fullHeight, and the arrow and label switch to the expand prompt. From 1 both heights
            // become wrap_content, the mask hides and the label switches to the collapse prompt.
            if (expandState == 2) {
                arrowIcon.setImageResource(R.drawable.ic_lbd_web_open);
                bottomText.setText("展开全部");
                setWebViewLayoutParams(previewHeight);
                expandState = 1;
            } else if (expandState == 1) {
                arrowIcon.setImageResource(R.drawable.ic_lbd_web_close);
                bottomText.setText("立即收起");
                setWebViewLayoutParams(LayoutParams.WRAP_CONTENT);
                expandState = 2;
            }
            // The label read here is the one just set, so the event records the prompt shown after
            // the toggle, not the one that was tapped.
            if (shouldTrack) {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("button_name", bottomText.getText().toString());
                EventReporter.getInstance(getContext()).saveCommonClickEvent(
                        "ListenBookDetailActivity",
                        "tsdetail_jjblock_zkbutton_click",
                        "3",
                        GsonUtils.getGson().toJson(paramsMap)
                );
                shouldTrack = false;
            }
        }
    }

    /**
     * WRAP_CONTENT expands: parent and webContent both wrap and the mask is hidden. Any other
     * value collapses: the parent is fixed at fullHeight, webContent takes the given height and
     * the mask is shown.
     */
    private void setWebViewLayoutParams(int webViewTargetHeight) {
        if (webViewTargetHeight == LayoutParams.WRAP_CONTENT) {
            LayoutParams parentParams = (LayoutParams) parentLayout.getLayoutParams();
            parentParams.height = LayoutParams.WRAP_CONTENT;
            parentLayout.setLayoutParams(parentParams);

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) webContent.getLayoutParams();
            layoutParams.height = webViewTargetHeight;
            webContent.setLayoutParams(layoutParams);
            maskLayout.setVisibility(GONE);
        } else {
            LayoutParams parentParams = (LayoutParams) parentLayout.getLayoutParams();
            parentParams.height = fullHeight;
            parentLayout.setLayoutParams(parentParams);

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) webContent.getLayoutParams();
            layoutParams.height = webViewTargetHeight;
            webContent.setLayoutParams(layoutParams);
            maskLayout.setVisibility(VISIBLE);
        }
    }

    @JavascriptInterface
    public void resize(final float height) {
    }

    /**
     * Stops loading, removes children, clears the client and destroys the WebView; any exception
     * is printed and swallowed, so this call never throws to its caller.
     */
    public void destroyWebView() {
        if (webView != null) {
            try{
                AppLogger.logInfo("DetailStretchView", "will destroy webview");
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
