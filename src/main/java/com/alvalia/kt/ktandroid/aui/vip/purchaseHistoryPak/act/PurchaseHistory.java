/*
 * Shows the user's purchase records in a paged list with pull-to-refresh and pull-up load-more.
 * Every load goes through loadRecords, which builds a NewPurchaseHistoryTask that asks for 20
 * records after the cursor lastId. The task's listener ends the refresh and load-more animations,
 * then either shows the empty state or hands the page to showRecords. The isRefresh flag is set by
 * whichever gesture started the load and decides whether the page replaces the list or is appended
 * to it. The records list is shared with the adapter by reference.
 */
package com.alvalia.kt.ktandroid.aui.vip.purchaseHistoryPak.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.vip.purchaseHistoryPak.adapter.PurchaseHistoryAdapter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.viptask.purchase.NewPurchaseHistoryResult;
import com.alvalia.kt.ktandroid.task.viptask.purchase.NewPurchaseHistoryTask;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistory extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PurchaseHistoryAdapter adapter;
    /**
     * This is the same list object the adapter holds after setRecords, so appending to it here
     * changes what the adapter shows once it is notified.
     */
    private List<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord> records;
    private NewPurchaseHistoryTask task;
    /**
     * Paging cursor: the id of the last record received, sent with each request. Null asks for the
     * first page.
     */
    private String lastId;

    /**
     * Read when a task callback runs, not when the request starts, so it reflects the most recent
     * gesture.
     */
    private boolean isRefresh = true;


    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PurchaseHistory.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        // Load-more starts only when the user pulls up, not automatically on reaching the end of
        // the list.
        refreshLayout.setEnableAutoLoadMore(false);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the cursor before loading makes the next request fetch the first page
                // again.
                lastId = null;
                isRefresh = true;
                loadRecords();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Assigns a static field of the footer class, so the value is shared by every
                // ClassicsFooter in the process.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "人家是有底线的";
                isRefresh = false;
                loadRecords();
            }
        });

    }

    private void initData() {
        // The first load runs while isRefresh still holds its initial true, so it shows the
        // loading view and replaces the list.
        loadRecords();
    }

    /**
     * 加载明细记录
     */
    private void loadRecords() {
        // A new task and listener are built for each load. The page size is fixed at "20" and the
        // cursor is lastId as it stands at this moment.
        task = new NewPurchaseHistoryTask(this, new TaskListener<NewPurchaseHistoryResult>() {
            @Override
            public void onTaskComplete(TaskListener<NewPurchaseHistoryResult> listener, NewPurchaseHistoryResult result, Exception exp) {
                onRecordsResult(listener, result, exp);
            }

            @Override
            public void onTaskStart(TaskListener listener) {
                // Only refreshes show the full-screen loading view; load-more relies on the
                // footer.
                if(isRefresh){
                    vHelper.showLoading();
                }
            }

            @Override
            public void onCancel() {
                if(isRefresh){
                    vHelper.hideLoading();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            private void onRecordsResult(TaskListener<NewPurchaseHistoryResult> listener, NewPurchaseHistoryResult result, Exception exp) {
                vHelper.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A missing level anywhere in the response counts as no data, whether the request
                // failed or returned nothing.
                if (result == null || result.data == null || result.data.information == null || result.data.information.records == null) {
                    // On refresh the old list is dropped and the empty state is shown. On
                    // load-more the existing records stay, unless none were ever loaded.
                    if(isRefresh){
                        records = new ArrayList<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord>();
                        vHelper.showEmpty("暂无购买记录");
                    }else{
                        if (null == records) {
                            records = new ArrayList<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord>();
                            vHelper.showEmpty("暂无购买记录");
                        }
                    }
                    if (adapter == null) {
                        adapter = new PurchaseHistoryAdapter(PurchaseHistory.this);
                        adapter.setRecords(records);
                        recyclerView.setAdapter(adapter);

                    } else {
                        adapter.setRecords(records);
                        adapter.notifyDataSetChanged();
                        // Reached only when an adapter already exists, so the footer is marked as
                        // having no more data after a refresh as well as after a load-more.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }

                showRecords(result.data.information);
            }
        }, NewPurchaseHistoryResult.class, "20", lastId);

        task.execute();
    }

    private void showRecords(NewPurchaseHistoryResult.DataBean.Information information) {
        // On refresh, records becomes the response's own list object. On load-more the page is
        // appended to whatever list is already held, which may be an earlier response's list.
        if(isRefresh){
            records = new ArrayList<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord>();
            records=information.records;
        }else{
            if(null==records){
                records = new ArrayList<NewPurchaseHistoryResult.DataBean.Information.RechargeRecord>();
                records=information.records;
            }else{
                records.addAll(information.records);
            }
        }
        // The cursor moves only when the page is non-empty. For example, a page whose last record
        // has id 345 sets lastId to "345"; an empty page leaves the previous cursor in place for
        // the next request.
        if(information.records.size()>0)
            lastId=information.records.get(information.records.size()-1).id+"";
        // The first load that gets data attaches the adapter. Later loads swap in the list and
        // redraw every row.
        if (adapter == null) {
            adapter = new PurchaseHistoryAdapter(this);
            adapter.setRecords(records);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    protected int getContentView() {
        return R.layout.activity_purchase_history;
    }


    @Override
    protected CharSequence getTitleText() {
        return "明细记录";
    }
}
