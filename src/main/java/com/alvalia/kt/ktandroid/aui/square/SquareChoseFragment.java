/*
 * Shows the curated tab of the square page. It fetches one list of SquareChoseInfo through
 * SquareChoseTask, hands that list to SquareChoseAdapter, and routes the adapter's per-section
 * "more" taps to list screens or to a tab switch. A load starts when the view is created, on
 * pull-to-refresh, on reloadData from the state mask, and on each LoginEvent from EventBus. The
 * showLoading flag of each load decides whether the blocking LoadingDialog or the refresh header
 * is opened and later closed, and the result switches the screen between the list and the error
 * mask.
 */
package com.alvalia.kt.ktandroid.aui.square;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.dialog.LoadingDialog;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.activitylist.ActivityListActivity;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.aui.shidianid.ShidianIdListActivity;
import com.alvalia.kt.ktandroid.aui.square.adapter.SquareChoseAdapter;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.event.TabSwitchEvent;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChoseInfo;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChoseResult;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChoseTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 广场-精选
 *
 */

public class SquareChoseFragment extends BaseFragment implements DataStateMaskView.StateShowListener,
        SquareChoseAdapter.OnMoreClickListener {
    
    /**
     * These views are looked up in initViews and stay null until onViewCreated has run.
     */
    DataStateMaskView statusView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    
    private SquareChoseAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Backing list handed to the adapter; each successful load clears and refills it instead of
     * replacing it.
     */
    private ArrayList<SquareChoseInfo> infos = new ArrayList<>();
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_square_chose;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard prevents a second registration when onViewCreated runs again for the same
        // instance, because the matching unregister is only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run before loadData, since the task callbacks use loadingDialog,
        // statusView and refreshLayout.
        initViews(view);
        loadData(true);
    }
    
    private void initViews(View view) {
        statusView = view.findViewById(R.id.data_state_mask_view);
        statusView.setStateShowListener(this);
        loadingDialog = new LoadingDialog(getActivity());
        
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SquareChoseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnMoreClickListener(this);
    
        
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
        // Only pull-down refresh is used; the list is fetched whole, with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
    
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Passing false makes the task finish the refresh header rather than dismiss the
                // dialog.
                loadData(false);
            }
        });
        
    }
    
    @Override
    public void reloadData() {
        loadData(true);
    }
    
    /**
     * The anonymous listener captures showLoading, so start, completion and cancel all close the
     * indicator that was opened. When it is true, loadingDialog is shown and dismissed; when it is
     * false, only the header from the user's pull is finished.
     */
    private void loadData(Boolean showLoading) {
        new SquareChoseTask(getActivity(), new TaskListener<SquareChoseResult>() {
            
            @Override
            public void onTaskComplete(TaskListener<SquareChoseResult> listener, SquareChoseResult result,
                    Exception e) {
                handleResult(listener, result, e);
            }
            
            @Override
            public void onTaskStart(TaskListener<SquareChoseResult> listener) {
                if (showLoading) {
                    loadingDialog.show();
                }
            }
            
            void handleResult(final TaskListener<SquareChoseResult> listener, SquareChoseResult result,
                    Exception e) {
                // The indicator is closed before the result is checked, so it ends on success and
                // on every failure path.
                if (showLoading) {
                    loadingDialog.dismiss();
                } else {
                    refreshLayout.finishRefresh();
                }
                // A null result counts as a network failure: the refresh layout is hidden, the
                // mask shows its broken-network state, and a fixed error toast appears.
                if (result == null) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.showNetworkBroken();
                    refreshLayout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), "网络连接错误");
                } else {
                    // Success needs the flag and both nested objects. A response flagged
                    // successful but with null data or null information falls to the else branch
                    // and toasts result.getMessage().
                    if (result.isSuccess() && result.data != null && result.data.information != null) {
                        statusView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // 设置精选数据
                        infos.clear();
                        infos.addAll(result.data.information);
                        // The same infos instance is passed on every load.
                        adapter.setItems(infos);
                    } else {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.showNetworkBroken();
                        refreshLayout.setVisibility(View.GONE);
                        ToastUtil.show(getActivity(), result.getMessage());
                    }
                }
            }
            
            @Override
            public void onCancel() {
                if (showLoading) {
                    loadingDialog.dismiss();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, SquareChoseResult.class).execute();
    }
    
    @Override
    public void onMoreClick(int type) {
        // Rapid repeat taps return here, before any event is logged or any screen is opened.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (type) {
            case 1:
                SDKEventUtil.onEvent(getActivity(), "squareSelectionLessonMoreOnTapped");
                // 全部课程
                CourseTotalListActivity.launch(getActivity(), null, null, false);
                break;
            case 2:
                SDKEventUtil.onEvent(getActivity(), "squareSelectionAudioBookMoreOnTapped");
                // 全部听书
                AudioBookTotalListActivity.launch(getActivity(), null, null);
                break;
            case 3:
                SDKEventUtil.onEvent(getActivity(), "squareSelectionShidianMoreOnTapped");
                // Case 3 opens no activity; it leaves the tab change to whatever subscriber
                // handles TabSwitchEvent.
                EventBus.getDefault().post(new TabSwitchEvent(true));
                break;
            case 4:
                SDKEventUtil.onEvent(getActivity(), "squareSelectionShiDianAccountMoreOnTapped");
                ShidianIdListActivity.launch(getActivity());
                break;
            case 5:
                // 最新活动
                SDKEventUtil.onEvent(getActivity(), "squareSelectionActivityMoreOnTapped");
                ActivityListActivity.launch(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void loginNotification(LoginEvent event) {
        loadData(true);
    }
    
    @Override
    public void onDestroy() {
        // Unregistering happens here rather than when the view is destroyed, which is why
        // registration checks isRegistered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
}
