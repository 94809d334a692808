/*
 * Shows paged user search results in a RecyclerView with pull-to-refresh and load-more. search
 * stores the keyword and an optional tag filter; requestPage builds the query from pageNum,
 * pageSize and those fields; requestUsers runs SearchUserTask and feeds the result into the
 * adapter. Page 0 replaces the list and later pages append, while a failed or cancelled later page
 * rolls pageNum back. Each handled response reports its total to resultListener under "用户", the
 * user tab's title in SearchResultFragment.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchUser;
import com.alvalia.kt.ktandroid.task.search.result.SearchUserResult;
import com.alvalia.kt.ktandroid.task.search.task.ActivityKeywordsTraceTask;
import com.alvalia.kt.ktandroid.task.search.task.SearchUserTask;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserResultFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, DataStateMaskView.StateShowListener {

    @BindView(R.id.data_state_mask_view_search_user_result)
    DataStateMaskView dataStateMaskView;
    @BindView(R.id.rc_fragment_search_user_result)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_fragment_search_user_result)
    SwipeRefreshLayout swipeRefreshLayout;

    private UserSearchResultAdapter adapter;

    /**
     * Zero-based page index sent as pageNum. It is reset to 0 for every fresh search, refresh or
     * lazy load and incremented by load-more.
     */
    private int pageNum = 0;
    /**
     * Sent as pageCount; a later page returning fewer items than this ends load-more.
     */
    private int pageSize = 20;
    private String searchKeyword = "";
    private String tagId;
    private LinearLayoutManager layoutManager;
    private boolean loaded = false;
    private SearchPinterestFragment.TabCountListener resultListener;
    private String resource;

    public void setResultListener(SearchPinterestFragment.TabCountListener listener) {
        this.resultListener = listener;
    }

    /**
     * 设置 Fragment  要实现的布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_user_result;
    }

    /**
     * 该方法将会在 lazy-init 时请求数据。
     */
    @Override
    protected void onLazyLoad() {
        // On the first lazy load, fetches page 0 with the refresh spinner showing; handleResult
        // turns the spinner off.
        super.onLazyLoad();
        pageNum = 0;
        swipeRefreshLayout.setRefreshing(true);
        requestPage();
        loaded = true;
    }

    @Override
    protected void onFragmentViewCreated(Bundle savedInstanceState, View rootView) {
        // Binds the @BindView fields before initRecyclerView touches them.
        ButterKnife.bind(this, rootView);
        dataStateMaskView.hideAll();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The spinner scales in and stops 140dp below the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, DensityUtil2.dp2px(140.0F));
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new UserSearchResultAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
    }

    private void loadNextPage() {
        // Disables pull-to-refresh while a later page loads, so onRefresh cannot reset pageNum
        // mid-request; handleResult or rollBackLaterPage turns it back on.
        swipeRefreshLayout.setEnabled(false);
        pageNum++;
        requestPage();
    }

    public void search(String searchKeyword, boolean loadData, String tagId, String resource) {
        // The tag filter is replaced only when a non-empty tagId is given; passing null or empty
        // keeps the previous tagId and resource. With loadData false, only the keyword is stored.
        if (null != tagId && !tagId.isEmpty()) {
            this.tagId = tagId;
            this.resource = resource;
        }
        this.searchKeyword = searchKeyword;
        if (loadData) {
            pageNum = 0;
            requestPage();
        }
    }

    private void requestPage() {
        Map<String, String> params = new HashMap<>();
        params.put("pageCount", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("searchContent", this.searchKeyword);
        // tagId and resource are sent together, and only with a non-empty tagId.
        if (null != tagId && !tagId.isEmpty()) {
            params.put("tagId", tagId);
            params.put("resource", resource);
        }
        requestUsers(getActivity(), params, ApiPaths.SEARCH_USER_URL);
    }

    private void requestUsers(Context context, Map<String, String> params, String url) {
        TaskListener3<SearchUserResult> taskListener = new TaskListener3<SearchUserResult>() {
            @Override
            public void onTaskComplete(TaskListener<SearchUserResult> taskListener, SearchUserResult result, Exception e) {
                handleResult(taskListener, result, e);
            }

            public void handleResult(TaskListener<SearchUserResult> taskListener, SearchUserResult result, Exception e) {
                // The mask is hidden first so that an earlier empty or network state does not
                // linger over new results.
                dataStateMaskView.hideAll();
                if (result != null) {
                    // A response carrying activity info takes the place of the results. It opens
                    // that URL in WebViewActivity, records a keyword trace with the activity id
                    // and finishes the host activity. It then skips the list and count update.
                    if (result.getSafeAcitivityInfo() != null) {
                        WebViewActivity.launch(getContext(), result.getSafeAcitivityInfo().getUrl(), "");
                        new ActivityKeywordsTraceTask(getContext(), null, HttpResult.class, result.getSafeAcitivityInfo().getId()).execute(false);
                        getActivity().finish();
                        return;
                    }
                    List<SafeSearchUser> data = result.getSafetyDate();
                    // Page 0 re-enables load-more, which onRefresh disabled, stops the spinner and
                    // replaces the list; an empty page also shows the empty-result mask.
                    if (pageNum == 0) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (data.size() == 0) {
                            dataStateMaskView.showEmptyData(getString(R.string.search_user_result_fragment_empty_content));
                        }
                        adapter.setNewInstance(data);
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        // With pageSize 20, a page of 7 items is appended and ends load-more,
                        // while a full page of 20 allows another request.
                        if (data.size() < pageSize) {
                            adapter.addData((Collection<SafeSearchUser>) data);
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.addData((Collection<SafeSearchUser>) data);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                    // Reported for every handled page, so the tab count follows the latest
                    // totalCount from the server.
                    if (resultListener != null) {
                        resultListener.onCountChanged("用户", result.getTotalCount());
                    }
                }
            }

            @Override
            public void onTaskFailure(String error) {
                swipeRefreshLayout.setRefreshing(false);
                // A failed page 0 shows the network-broken mask; a failed later page is rolled
                // back instead.
                if (pageNum == 0) {
                    dataStateMaskView.showNetworkBroken();
                }
                rollBackLaterPage();
            }

            // Undoes loadNextPage's increment so the next load-more asks for the same page again,
            // and restores pull-to-refresh. For example, a failed page 3 sets pageNum back to 2.
            // Page 0 has nothing to undo.
            private void rollBackLaterPage() {
                if (pageNum != 0) {
                    pageNum--;
                    swipeRefreshLayout.setEnabled(true);
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onCancel() {
                // Same as a failure but without the network mask.
                swipeRefreshLayout.setRefreshing(false);
                rollBackLaterPage();
            }

            @Override
            public void onTaskStart(TaskListener<SearchUserResult> taskListener) {

            }
        };
        SearchUserTask task = new SearchUserTask(context, taskListener, SearchUserResult.class, params, url);
        task.execute();
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled during the refresh so it cannot increment pageNum; handleResult
        // re-enables it on the page-0 response.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageNum = 0;
        requestPage();
    }

    @Override
    public void reloadData() {
        // Retries from page 0, replacing the list.
        pageNum = 0;
        requestPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    public void onSearchNameChanged(String noUserTips) {

    }
}
