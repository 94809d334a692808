/*
 * Shows a course's detail page as HTML in a LocalWebView. When the view is created, the fragment
 * takes the CourseDetailModel from its host CourseDetailActivity. lazyLoad then either shows the
 * empty view, when there is no detail URL, or fetches that URL with OkHttp and hands the page,
 * plus an appended footer, to the web view on the UI thread. A failed call, a non-success status
 * or any exception switches to the empty view. Because the web view is destroyed and nulled with
 * the fragment's view, later callbacks check it for null.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 课详情
 */
public class CourseDetailsFragment extends LazyFragment implements MultiScrollableViewHelper
        .ScrollableContainer {

    /**
     * View references bound in initViews; they are null until onCreateView has run.
     */
    ProgressBar pb;
    LocalWebView webView;
    LinearLayout noDataView;
    ScrollView mScrollView;

    /**
     * Source of the detail URL, set from the host activity in onCreateView or replaced through
     * refreshViews; may be null, which lazyLoad treats as empty.
     */
    private CourseDetailModel courseDetailModel;

    private static final String TAG = "CourseDetailsFragment";
    public static CourseDetailsFragment newInstance() {
        return new CourseDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_course_detail, container, false);

        initViews(contentView);
        // The host must be a CourseDetailActivity or this cast throws ClassCastException; the
        // model is read after the views are bound and may still be null.
        courseDetailModel = ((CourseDetailActivity) getActivity()).getCourseDetailModel();
        return contentView;
    }

    private void initViews(View contentView) {
        pb = contentView.findViewById(R.id.pb);
        webView = contentView.findViewById(R.id.web_view);
        noDataView = contentView.findViewById(R.id.no_data_view);
        // The ScrollView uses the id recycler_view; it is the view reported to the multi-scroll
        // helper through getScrollableView.
        mScrollView = contentView.findViewById(R.id.recycler_view);
        // Progress callbacks from the page drive the ProgressBar through WebProgressClient.
        webView.setWebChromeClient(new WebProgressClient());
        webView.setShowInCourse(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /***
     * 刷新
     * @param model
     */
    public void refreshViews(CourseDetailModel model) {
        // Replaces the model and reloads at once, so the page always follows the latest model
        // passed in.
        this.courseDetailModel = model;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A null model, a null URL or an empty URL shows the empty view and sends no request.
        if (courseDetailModel == null || courseDetailModel.getDetailUrl() == null || TextUtils.isEmpty(courseDetailModel.getDetailUrl())) {
            showEmptyView(true);
            return;
        }
        getContentHtml(courseDetailModel.getDetailUrl());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying and nulling the web view here lets the delayed progress task and network
        // callbacks see null and skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Mirrors page load progress on the fragment's ProgressBar and hides the bar once loading
     * completes.
     */
    private class WebProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            getFragment().pb.setProgress(newProgress);
            // At 100 the bar is hidden about 1000 ms later; for example, a progress of 40 only
            // sets the bar to 40, while 100 sets it full and then schedules the hide on the web
            // view.
            if (newProgress == 100 && getFragment().webView != null) {
                getFragment().webView.postDelayed(() -> getFragment().pb.setVisibility(View.INVISIBLE),
                        1000);
            }
            super.onProgressChanged(webView, newProgress);
        }

        private CourseDetailsFragment getFragment() {
            return CourseDetailsFragment.this;
        }
    }

    /**
     * The null check covers calls made before onCreateView has bound the views.
     */
    private void showEmptyView(boolean showEmpty) {
        if (this.noDataView != null) {
            this.noDataView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getScrollableView() {
        return mScrollView;
    }

    /**
     * The parameter is the URL to fetch, not HTML; OkHttp runs these callbacks off the main
     * thread, so every view change is posted with runOnUiThread.
     */
    public void getContentHtml(final String content) {
        final Request request = new Request.Builder().url(content).build();
        OkHttpClient okHttpClient = OKHttpUtils.getOKHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                // A null activity means the fragment is no longer attached, so the failure is
                // dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showEmptyView(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-success status is thrown here so that the catch below shows the empty
                    // view.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Reads the whole body as a string and appends a centered grey paragraph
                    // saying all content has been loaded.
                    final String content = response.body().string() + "<p style=\"text-align:center;font-size: 14px;color: #aaaaaa;padding: 10px 0;\">已加载全部内容</p >";
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                showEmptyView(false);
                                // The web view may have been destroyed between the post and this
                                // run.
                                if (webView != null) {
                                    webView.showHtml(content);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception, including the status check above or a failed body read, ends
                    // in the empty view when the fragment is still attached.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyView(true);
                            }
                        });
                    }
                }
            }
        });
    }

}
