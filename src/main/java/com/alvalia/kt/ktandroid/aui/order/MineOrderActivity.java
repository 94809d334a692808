/*
 * Shows the user's orders one page at a time in a RecyclerView, and asks MineOrderVm for the next
 * page when the list reaches its load-more footer. onCreate wires up the adapter, gets the view
 * model through an inline factory, observes its loading and order LiveData, and requests page 0.
 * Each order result the observer passes on goes to showOrders. showOrders fills or extends the
 * adapter, sets the footer state, toggles the empty view, and advances pageNo only after a result
 * arrives. The load-more listener and showOrders share pageNo, so it must stay in step with the
 * responses.
 */
package com.alvalia.kt.ktandroid.aui.order;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.order.MineOrderInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的订单：分页列出用户的订单，滑到底部加载下一页。
 */
public class MineOrderActivity extends BaseActivity {

    /**
     * Rows per request. A page that returns fewer rows than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private View emptyView;
    private MineOrderAdapter adapter;
    private MineOrderVm orderVm;
    /**
     * 下一次请求的页码，从 0 开始
     */
    private int pageNo;

    /**
     * From the Application context, NEW_TASK is added because Android does not allow starting an
     * activity from a non-Activity context without it. Other contexts start the activity normally.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MineOrderActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的订单";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.ll_empty);
        adapter = new MineOrderAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The listener only fires after the user scrolls to the footer, by which time orderVm has
        // been assigned below. It requests whatever page pageNo points at then.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> orderVm.getMienOrders(pageNo, PAGE_SIZE, false));

        WeakReference<FragmentActivity> activityWeak = new WeakReference<>(this);
        // The factory passes a weak reference to this activity into MineOrderVm. ViewModelProvider
        // only calls create when this activity holds no MineOrderVm yet, so after recreation the
        // existing instance and its LiveData are returned.
        orderVm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return modelClass.cast(new MineOrderVm(activityWeak));
            }
        }).get(MineOrderVm.class);
        orderVm.getLoadingLiveData().observe(this, loading -> {
            // Boolean.TRUE.equals treats a null value as not loading.
            if (Boolean.TRUE.equals(loading)) {
                getViewHelper().showLoading();
            } else {
                getViewHelper().dismissLoading();
            }
        });
        // 重建后 LiveData 会回放上一次的结果，此时页码已归零，跳过这次回放
        final boolean[] skipReplay = {orderVm.getOrderLiveData().getValue() != null};
        orderVm.getOrderLiveData().observe(this, info -> {
            if (skipReplay[0]) {
                skipReplay[0] = false;
                return;
            }
            showOrders(info);
        });
        // The first request for page 0 passes true, while requests from the load-more listener
        // pass false.
        orderVm.getMienOrders(pageNo, PAGE_SIZE, true);
    }

    private void showOrders(MineOrderInfo info) {
        List<MineOrderInfo.OrderItem> orders = info == null ? null : info.getList();
        if (info == null) {
            // 请求失败：首页显示空视图，后续页允许重试
            if (pageNo == 0) {
                // A failure on a later page keeps the rows already shown and only marks the footer
                // as failed.
                showEmpty(true);
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            return;
        }
        // Page 0 replaces the adapter's rows, so a reload starts over. Later pages append, and a
        // null list on a later page adds nothing.
        if (pageNo == 0) {
            adapter.setList(orders);
        } else if (orders != null) {
            adapter.addData(orders);
        }
        showEmpty(adapter.getData().isEmpty());
        // A short or missing page ends loading. With PAGE_SIZE 20, a page of 7 rows calls
        // loadMoreEnd, while a full page of 20 calls loadMoreComplete so the footer can request
        // the next one.
        if (orders == null || orders.size() < PAGE_SIZE) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // Reached only when info is not null. After a failure pageNo is unchanged, so a retry asks
        // for the same page. A successful page 0 moves it to 1.
        pageNo++;
    }

    /**
     * The empty view and the list are always shown one at a time, never together.
     */
    private void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
