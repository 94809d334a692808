/*
 * Shows a paged list of gift records that supports pull to refresh and load more. pageIndex is the
 * next page to request. Refresh resets it to 0, load more keeps it, and it goes up only after a
 * successful response has been shown. showList reads pageIndex before that increment: on page 0 it
 * replaces the list, or shows the empty view if there is no data, and on later pages it appends. A
 * page of fewer than 10 entries ends load more.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendRecordDetailBean;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendRecordDetailResult;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendRecordDetailTask;

import java.util.List;

public class VipGiveFriendRecordDetailActivity extends BaseActivity {

    @BindView(R.id.rc_record)
    RecyclerView rcRecord;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    private VipGiveFriendRecordAdapter adapter;

    /**
     * Starts at 0 and is sent as a String in each request.
     */
    private int pageIndex = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_givefriend_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, because initView uses rcRecord and srlRefresh.
        ButterKnife.bind(this);
        initView();
        getViewHelper().showLoading();
        loadData();
    }

    @Override
    protected CharSequence getTitleText() {
        return "赠送记录";
    }

    private void initView() {
        // The guard creates the adapter and item decoration only once. The listeners below are set
        // again on every call.
        if (adapter == null) {
            adapter = new VipGiveFriendRecordAdapter();
            rcRecord.setAdapter(adapter);
            rcRecord.setLayoutManager(new LinearLayoutManager(this));
            RecyclerView.ItemDecoration item = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 10dp above every card, including the first.
                    outRect.top = SmartUtil.dp2px(10.0F);
                }
            };
            rcRecord.addItemDecoration(item);
        }
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes showList replace the list rather than append to it.
                pageIndex = 0;
                loadData();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current pageIndex, which already points past the last page loaded.
                loadData();
            }
        });
    }

    private void loadData() {
        VipGiveFriendRecordDetailTask task = new VipGiveFriendRecordDetailTask(this, pageIndex + "", new TaskListenerAdapter<VipGiveFriendRecordDetailResult>() {
            @Override
            public void onTaskComplete(TaskListener<VipGiveFriendRecordDetailResult> taskListener, VipGiveFriendRecordDetailResult result, Exception e) {
                getViewHelper().dismissLoading();
                // A failed result with no message, or a null result, shows no error or toast. Any
                // failure stops the refresh spinner and marks load-more as failed.
                if (result != null && result.isSuccess()) {
                    // showList runs before the increment, so it still sees 0 for the first page or
                    // a refresh.
                    showList(result.transResult2Bean());
                    pageIndex++;
                } else {
                    if (result != null && result.getMessage() != null) {
                        getViewHelper().showError();
                        ToastUtil.show(VipGiveFriendRecordDetailActivity.this, result.getMessage());
                    }
                    srlRefresh.setRefreshing(false);
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        }, VipGiveFriendRecordDetailResult.class);
        task.execute();
    }

    private void showList(List<VipGiveFriendRecordDetailBean> dataList) {
        // An empty later page does not show the empty view. It reaches loadMoreEnd, since 0 is
        // less than 10, and appends nothing.
        if (pageIndex == 0 && dataList.isEmpty()) {
            srlRefresh.setRefreshing(false);
            getViewHelper().showEmpty();
            return;
        }
        vHelper.showContent();

        // Treats 10 as a full page: for example, 7 entries end load more, while 10 allow another
        // request.
        if (dataList.size() < 10) {

            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }

        if (pageIndex == 0) {
            srlRefresh.setRefreshing(false);
            // Clears the old data before setList, so a refresh leaves only the new first page.
            adapter.getData().clear();
            adapter.setList(dataList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addData(dataList);
        }
    }


    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VipGiveFriendRecordDetailActivity.class);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no current task to join.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
