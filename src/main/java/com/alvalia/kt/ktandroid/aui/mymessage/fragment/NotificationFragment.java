/*
 * Shows a paged list of notifications inside MyMessageActivity. Nothing loads until onLazyLoad
 * requests the page held in pageNum. The loader answers through TaskCallback, and handleResult
 * unwraps the NotificationResult and passes its items to appendItems, which advances pageNum only
 * after a usable reply. The load-more module calls loadNextPage for each further page, so a failed
 * page is requested again with the same number.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.mymessage.MyMessageActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.NotificationLoader;
import com.alvalia.kt.ktandroid.aui.mymessage.mvp.presenter.impl.NotificationLoaderImpl;
import com.alvalia.kt.ktandroid.aui.mymessage.adapter.NotificationFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.task.mymessage.NotificationResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationFragment extends LazyFragment implements TaskCallback {

    private NotificationLoader presenter;
    private RecyclerView recyclerView;
    private NotificationFragmentAdapter adapter;
    /**
     * Set only when the host is a MyMessageActivity; the callbacks depend on it.
     */
    private MyMessageActivity activity;
    private int pageSize=15;
    /**
     * One-based: the first request sends pageNum "1".
     */
    private int pageNum=1;

    @Override
    public void onTaskComplete(String taskName, Object data) {
        handleResult(taskName, (NotificationResult) data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof MyMessageActivity){
            activity= (MyMessageActivity) context;
        }
    }

    private void loadMessages(){
        Map<String,String> params=new HashMap<>();
        params.put("pageCount",String.valueOf(pageSize));
        params.put("pageNum",String.valueOf(pageNum));
        presenter.load(activity,params);
    }

    @Override
    public void onTaskStart(String taskName) {
        // Shows the loading state for every page, not only the first.
        activity.getViewHelper().showLoading();
    }

    public void handleResult(String taskName, NotificationResult result) {

        activity.getViewHelper().hideLoading();

        // A null result counts as a failed load: the footer shows failure and a toast appears.
        if(result==null){
            adapter.getLoadMoreModule().loadMoreFail();

            ToastUtil.show(getActivity(),"网络连接错误");
            return;
        }

        // Only a successful result with non-null data and a non-null information list is appended;
        // anything else marks the load failed and leaves pageNum unchanged.
        if (result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
            appendItems(result.getData().getInformation());
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }


    }

    @Override
    public void onCancel(String taskName) {
        activity.getViewHelper().hideLoading();
    }

    @Override
    public void onTaskFailure(String taskName, String errorMsg) {
        activity.getViewHelper().hideLoading();
        adapter.getLoadMoreModule().loadMoreFail();
    }

    private void appendItems(List items) {
        // Counting here keeps pageNum as the next page to request; e.g. after page 1 returns it
        // becomes 2, even when the reply held no items.
        pageNum++;
        int itemCount = (items == null) ? 0 : items.size();
        if (itemCount > 0) {
            adapter.addData((Collection) items);
        }
        // Fewer items than pageSize, including none, ends paging; e.g. 9 of 15 calls
        // loadMoreEnd(false), while 15 of 15 allows another page.
        if (itemCount < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd(false);
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        presenter=new NotificationLoaderImpl(this);
        recyclerView = (RecyclerView) findView(R.id.recycler_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NotificationFragmentAdapter();
        NotificationFragment fragment = this;
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> fragment.loadNextPage());
        recyclerView.setAdapter(adapter);
    }

    private void loadNextPage() {
        // appendItems has already advanced pageNum, so it needs no change here.
        loadMessages();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first load happens here, not in initView, so the list stays empty until the lazy
        // load fires.
        loadMessages();
    }
}
