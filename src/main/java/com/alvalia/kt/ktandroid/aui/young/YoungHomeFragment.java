/*
 * Shows a paged list of teen-mode audiobooks with pull-to-refresh and load-more. loadData(true)
 * resets to page 0 and replaces the list, while loadData(false) requests the next page and appends
 * to it. pageIndex moves forward only when a non-empty page arrives, and the mask view shows the
 * empty or network-error state. The toolbar opens the teen-mode status screen or the listening
 * history.
 */
package com.alvalia.kt.ktandroid.aui.young;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeStatusActivity;
import com.alvalia.kt.ktandroid.aui.young.adapter.YoungAudioBookAdapter;
import com.alvalia.kt.ktandroid.task.younghome.YoungAudioBookBean;
import com.alvalia.kt.ktandroid.task.younghome.YoungHomeResult;
import com.alvalia.kt.ktandroid.task.younghome.YoungHomeTask;
import com.alvalia.kt.ktandroid.widget.young.YoungToolBar;

import java.util.ArrayList;

public class YoungHomeFragment extends BaseFragment implements DataStateMaskView.StateShowListener {

    private YoungToolBar toolBar;

    private  DataStateMaskView maskView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private YoungAudioBookAdapter adapter;

    /**
     * Ten items are requested per page. pageIndex is the next page to request, starting at 0, and
     * both values are sent to the task as strings.
     */
    private int pageSize = 10;
    private int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_young_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The first load when the view is created is a refresh from page 0.
        loadData(true);
    }

    private void initViews(View view){
        maskView = view.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);

        refreshLayout = view.findViewById(R.id.smart_home);
        recyclerView = view.findViewById(R.id.rv_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new YoungAudioBookAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadData(false);
            }
        });

        toolBar = view.findViewById(R.id.young_toolbar);
        // The exit button opens the teen-mode status screen with argument 1, and the record button
        // opens the history screen.
        toolBar.setOnClickListener(new YoungToolBar.OnClickListener() {
            @Override
            public void exitClick() {
                YongModeStatusActivity.launch(getActivity(), 1);
            }

            @Override
            public void recordClick() {
                HistoryActivity.launch(getActivity());
            }
        });
    }

    private void showBooks(ArrayList<YoungAudioBookBean> bookBeans, boolean isRefreshing) {
        // A null list is treated as empty.
        int books = bookBeans == null ? 0 : bookBeans.size();

        if(books > 0) {
            // Example: a refresh sets pageIndex to 0 and requests page 0. A non-empty reply raises
            // it to 1, so the next load-more requests page 1. An empty reply leaves it unchanged.
            pageIndex++;
            if(isRefreshing) {
                adapter.setItems(bookBeans);
                refreshLayout.finishRefresh();
            } else {
                adapter.addItems(bookBeans);
                refreshLayout.finishLoadMore(true);
            }
        } else if(isRefreshing) {
            maskView.showEmptyData();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void loadData(final boolean isRefreshing){
        if(isRefreshing) {
            // The reset must happen before the task is built, because pageIndex is read into the
            // task's arguments when it is constructed.
            pageIndex = 0;
        }

        YoungHomeTask task = new YoungHomeTask(getActivity(), new TaskListener<YoungHomeResult>() {
            @Override
            public void onTaskStart(TaskListener<YoungHomeResult> taskListener) {
                if(isRefreshing) {
                    // Schedules the indicator to close after 3000 ms, so it stops even if
                    // completion is slow. onTaskComplete closes it right away when the reply
                    // arrives.
                    refreshLayout.finishRefresh(3000);
                } else {
                    refreshLayout.finishLoadMore(3000);
                }
            }

            @Override
            public void onTaskComplete(TaskListener<YoungHomeResult> taskListener, final YoungHomeResult taskResult, Exception e) {
                if(isRefreshing) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                // A null result is treated as a connection failure, shown both as a toast and as
                // the network-broken mask.
                if(taskResult == null){
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    maskView.showNetworkBroken();
                }else if(taskResult.isSuccess() && taskResult.data != null && taskResult.data.information != null){
                    final YoungHomeResult.DataBean.InformationBean informationBean = taskResult.data.information;

                    maskView.hideAll();
                    showBooks(informationBean.viewAudioBookList, isRefreshing);
                }else {
                    maskView.showNetworkBroken();
                    ToastUtil.showToast(getActivity(), taskResult.getMessage());
                }

            }

            @Override
            public void onCancel() {
                refreshLayout.finishRefresh();
            }


        }, YoungHomeResult.class, pageIndex + "", pageSize + "");
        task.execute();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void reloadData() {
        loadData(true);
    }
}
