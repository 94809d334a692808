/*
 * Footer holder for paged lists that keeps a load state and asks a LoadMoreListener for the next
 * page, either when the footer text is tapped or, once attachScrollListener has been called, when
 * the list is scrolled to its end. startLoading switches the state to Loading and shows the
 * spinner and loading text. Nothing in this class moves the state out of Loading, so the owner of
 * the listener has to set the package-visible loadState before another load can start.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoadViewHolder extends RecyclerView.ViewHolder {

    private ProgressBar progressBar;

    private TextView loadingText;
    private LoadMoreListener loadMoreListener;

    /**
     * The initial state; startLoading proceeds from Complete and returns early from Loading, Fail
     * and End.
     */
    LoadMoreStatus loadState= LoadMoreStatus.Complete;

    private String[] loadingTexts;


    public LoadViewHolder(@NonNull View itemView) {
        super(itemView);
        // Index 0 is the text shown while a load runs.
        loadingTexts = new String[]{"正在加载中...", "加载失败，请点我重试", "没有更多数据", "点击加载更多"};
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        loadingText = (TextView) itemView.findViewById(R.id.tv_loading);
        //点击加载更多
        loadingText.setOnClickListener(v -> onFooterClick(v));
    }

    @SensorsDataInstrumented
    private void onFooterClick(View v){
        // A failed state is reset to Complete first because startLoading refuses to run in Fail; a
        // tap in End or Loading does nothing.
        if (loadState == LoadMoreStatus.Fail || loadState == LoadMoreStatus.Complete) {
            //开始加载
            loadState = LoadMoreStatus.Complete;
            startLoading();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void startLoading() {
        //正在加载、失败或已到底时不再触发加载
        if (loadState == LoadMoreStatus.Loading || loadState == LoadMoreStatus.Fail || loadState == LoadMoreStatus.End) {
            return;
        }
        loadState = LoadMoreStatus.Loading;
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(loadingTexts[0]);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }


    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public void attachScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Extent plus offset reaching the range means the list is at its bottom, for
                // example extent 800 plus offset 1200 against range 2000. This check runs on every
                // scroll callback there, and the Loading check in startLoading limits it to one
                // request at a time.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    startLoading();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
    }
}
