/*
 * Shows a column's rich-text detail. It takes the ColumnDetailModel from the hosting
 * ColumnDetailActivity and, on lazy load, fetches the HTML at the model's detail URL with OkHttp,
 * appends a centered grey end-of-content note, and hands the result to the LocalWebView. The
 * no-data view is shown when the model or URL is missing, or when the request fails or returns a
 * non-success status, and is hidden otherwise. The network callbacks run off the main thread, so
 * each UI change is posted through runOnUiThread once getActivity() is known to be non-null. The
 * web view is destroyed and cleared in onDestroyView.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;
import com.alvalia.kt.ktandroid.widget.LocalWebView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图文详情
 */
public class ColumnDetailsFragment extends LazyFragment implements MultiScrollableViewHelper.ScrollableContainer{
    LocalWebView webView;
    LinearLayout noDataView;
    ScrollView scrollView;

    private ColumnDetailModel detailModel;
    public static ColumnDetailsFragment newInstance(){
        return new ColumnDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail,container,false);
        initViews(view);
        // The hosting activity must be a ColumnDetailActivity. The model is read once here, so
        // lazyLoad uses whatever the activity held when the view was created.
        detailModel = ((ColumnDetailActivity)getActivity()).getColumnDetailModel();
        return view;
    }

    private void initViews(View view){
        webView = view.findViewById(R.id.web_view);
        noDataView = view.findViewById(R.id.no_data_view);
        // This ScrollView, whose id is recycler_view, is what getScrollableView returns.
        scrollView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        AppLogger.logDebug("ColumnDetailsFragment","执行");
        // Without a model there is nothing to load, so only the no-data view is shown.
        if(detailModel==null){
            showNoData(true);
            return;
        }

        if(detailModel.getColumnDetailUrl()==null||TextUtils.isEmpty(detailModel.getColumnDetailUrl())){
            showNoData(true);
        }else{
            showNoData(false);
            String columnDetailUrl = detailModel.getColumnDetailUrl();
            // No request is made once the web view is gone, since the HTML would have nowhere to
            // go.
            if(webView==null)
                return;
            if(!TextUtils.isEmpty(columnDetailUrl)){
                loadHtml(columnDetailUrl);
            }
        }
    }

    public void loadHtml(String url){
        Request request = new Request.Builder().url(url).build();
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue((new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A detached fragment has no activity to post to, so the failure is dropped.
                if(getActivity()==null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoData(true);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(getActivity()==null){
                    // Closing the unread response releases its connection.
                    response.close();
                    return;
                }
                if(!response.isSuccessful()){
                    response.close();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNoData(true);
                        }
                    });
                    return;
                }
                // string() reads the whole body into memory and closes it. The end-of-content note
                // is appended after the page's own markup.
                String html = response.body().string() + "<p style=\"text-align:center;font-size: 14px;color: #aaaaaa;padding: 10px 0;\">已加载全部内容</p >";
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoData(false);
                        // The web view may have been destroyed while the request was in flight.
                        if(webView!=null)
                            webView.showHtml(html);
                    }
                });
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(webView!=null){
            // Nulling the field after destroy lets the null checks in pending callbacks skip it.
            webView.destroy();
            webView = null;
        }
    }

    private void showNoData(boolean show){
        // noDataView is null until onCreateView has run.
        if(noDataView!=null)
            noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }
}
