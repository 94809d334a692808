/*
 * Shows one page of ten-day list entries from the server, with pull-to-refresh but no load-more.
 * initViews sets up the search icon, the refresh layout and the RecyclerView, then starts the
 * first load. loadData builds a TaskListener and runs GetTendayListTask. The task's callbacks
 * switch the base helper between loading, content, empty and error states, and non-empty results
 * go to TendayListAdapter. The isRefresh flag chooses the progress feedback: true shows and hides
 * the full-screen loading state, false only ends the pull-to-refresh animation.
 */
package com.alvalia.kt.ktandroid.aui.tendaylist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.tendaylist.GetTendayListTask;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 十天打卡
 */
public class TenDayListActivity extends BaseActivity {

    /**
     * Both views are looked up in initViews and are null until it has run.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    // 数据
    ArrayList<TendayListBean> dataList = new ArrayList<TendayListBean>();
    /**
     * Neither value is changed anywhere in this class, so every request asks for page 0 with up to
     * 100 entries; with load-more disabled, that single page is the whole list.
     */
    int pageIndex = 0;
    int pageSize = 100;

    // 适配器
    private TendayListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The search icon opens SearchActivity with a null second argument and false third; the
        // analytics click is recorded after the launch.
        vHelper.setRightIcon(R.drawable.ic_search, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchActivity.launch(TenDayListActivity.this, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vHelper.initTitleBar();

        // 下拉刷新
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.scrollable_content_container);
        // Only pull-down refresh is enabled; there is no paging because pageIndex never advances.
        refreshLayout.setEnableLoadMore(false);

        //加载列表
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // false marks a pull-to-refresh: no full-screen loading state is shown, and
                // completion ends the refresh animation instead.
                loadData(false);
            }
        });

        adapter = new TendayListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The first load passes true, so the full-screen loading state covers the screen while the
        // request runs.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * isRefresh is captured by the anonymous listener; callers pass only the literals true or
     * false, so the auto-unboxing in each check never meets null.
     */
    private void loadData(Boolean isRefresh) {
        TaskListener<TendayListResult> taskListener = new TaskListener<TendayListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                if (isRefresh) {
                    vHelper.showLoading();
                }
            }

            @Override
            public void onTaskComplete(TaskListener<TendayListResult> listener, TendayListResult result, Exception exception) {
                // The indicator started by onTaskStart or by the pull gesture is stopped before
                // the result is inspected, so it ends on success, empty and error alike.
                if (isRefresh) {
                    vHelper.hideLoading();
                } else {
                    refreshLayout.finishRefresh();
                }

                // A null result is treated as a network failure with a fixed message; a non-null
                // result that failed or has null information shows the server's own message
                // instead.
                if (result == null) {
                    vHelper.showError();
                    // Hiding the list container in every error and empty branch also hides rows
                    // left in the adapter by an earlier successful load, since setData is only
                    // called with a non-empty list.
                    refreshLayout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), "网络连接错误");
                } else {
                    if (result.isSuccess() && result.data.information != null) {
                        if (result.data.information.size() > 0) {
                            vHelper.showContent();
                            refreshLayout.setVisibility(View.VISIBLE);

                            // Replaces the adapter's rows wholesale; the adapter copies the
                            // entries into its own items list.
                            adapter.setData(result.data.information);
                        } else {
                            vHelper.showEmpty();
                            refreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        vHelper.showError();
                        refreshLayout.setVisibility(View.GONE);
                        ToastUtil.show(getActivity(), result.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {
                // A cancelled task stops the same indicator as completion does, but leaves the
                // current content, empty or error state untouched.
                if (isRefresh) {
                    vHelper.hideLoading();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        };
        // Page values are sent as strings, here "0" and "100".
        new GetTendayListTask(getActivity(), taskListener, TendayListResult.class,
                pageIndex + "", pageSize + "").execute();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TenDayListActivity.class);
        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK; an
        // Activity context starts it in the caller's task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ten_day_list;
    }

    @Override
    protected CharSequence getTitleText() {
        return "10天陪你读本书";
    }

    @Override
    public void reloadData() {
        // Uses the full loading state (true) rather than the pull-to-refresh path.
        loadData(true);
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }


}
