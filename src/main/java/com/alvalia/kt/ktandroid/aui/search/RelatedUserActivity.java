/*
 * Shows a paged list of users who match a search text passed in through launch. Each page is
 * requested by SearchUserTask with the page number, page size and keywords. Scrolling to the end
 * increments currentPage and loads the next page. Pull-to-refresh resets to page 0 and replaces
 * the list. currentPage is raised before a later-page request and lowered again if that request
 * fails, is cancelled or returns null, so the next scroll asks for the same page again.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchUser;
import com.alvalia.kt.ktandroid.task.search.result.SearchUserResult;
import com.alvalia.kt.ktandroid.task.search.task.SearchUserTask;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rcv_activity_related_user)
    RecyclerView recyclerView;

    @BindView(R.id.data_state_mask_view_activity_related_user)
    DataStateMaskView dataStateMaskView;

    @BindView(R.id.refresh_activity_related_user)
    SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;

    private UserSearchResultAdapter adapter;

    /**
     * Zero-based page index; 0 means the first page, and the rollback and empty-state checks
     * depend on that.
     */
    private int currentPage = 0;

    /**
     * Sent as pageCount and also compared with each later page's size to detect the last page.
     */
    private int pageSize = 20;

    private String searchKeywords = "";

    private String emptyMessage = "没有找到相关用户";

    public static void launch(Context context, String searchKeywords) {
        Intent intent = new Intent(context, RelatedUserActivity.class);
        // The key must match the one read in readSearchKeywords.
        intent.putExtra("SEARCH_KEYWORDS", searchKeywords);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_related_user;
    }

    @Override
    protected CharSequence getTitleText() {
        return "相关用户";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        readSearchKeywords();
        initViews();
    }

    private void readSearchKeywords() {
        searchKeywords = getIntent().getStringExtra("SEARCH_KEYWORDS");
    }

    private void initViews() {
        // Moves the refresh spinner's resting position down to 140dp, converted to pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true, DensityUtil2.dp2px(140.0F));
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new UserSearchResultAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        // Loads page 0 as soon as the views are ready.
        loadPage();
    }

    private void loadNextPage() {
        // Pull-to-refresh stays off while a later page loads, and is turned back on when that page
        // arrives or is rolled back.
        swipeRefreshLayout.setEnabled(false);
        currentPage++;
        loadPage();
    }

    private void loadPage() {
        Map<String, String> params = new HashMap<>();
        // For the second page this sends pageCount "20", pageNum "1" and the stored search text.
        params.put("pageCount", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(currentPage));
        params.put("searchContent", searchKeywords);
        // The API path constant is passed through as the parameter named keywords and ends up as
        // the task's last argument.
        searchUsers(getActivity(),params, ApiPaths.SEARCH_USER);
    }

    private void searchUsers(Context context,Map<String,String> params,String keywords){
        SearchUserTask task = new SearchUserTask(context, new TaskListener3<SearchUserResult>() {
            @Override
            public void onTaskStart(TaskListener<SearchUserResult> task){}

            @Override
            public void onTaskComplete(TaskListener<SearchUserResult> task, SearchUserResult result, Exception e) {
                handleSearchResult(task, result, e);
            }

            @Override
            public void onTaskFailure(String errorMessage) {
                // A failed first page shows the network-broken mask; a failed later page is rolled
                // back instead.
                swipeRefreshLayout.setRefreshing(false);
                if (currentPage == 0) {
                    dataStateMaskView.showNetworkBroken();
                }
                rollBackLaterPage();
            }

            // Only acts on later pages. It undoes the increment (for example, page 2 fails and
            // currentPage goes back to 1), re-enables refresh and releases the load-more footer so
            // a retry can fire.
            private void rollBackLaterPage() {
                if (currentPage != 0) {
                    currentPage--;
                    swipeRefreshLayout.setEnabled(true);
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onCancel() {
            	swipeRefreshLayout.setRefreshing(false);
                rollBackLaterPage();
            }

            public void handleSearchResult(TaskListener<SearchUserResult> task, SearchUserResult result, Exception e) {
                // Clears any earlier mask before the outcome of this request decides which state
                // to show.
                dataStateMaskView.hideAll();
                // A null result is shown as the empty message. On the first page load-more is
                // switched back on; on a later page the increment is undone.
                if (result == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    dataStateMaskView.showEmptyData(emptyMessage);
                    if (currentPage == 0) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    rollBackLaterPage();
                }else{
                    // size() is called on this list directly, so the result must carry a non-null
                    // list.
                    List<SafeSearchUser> safeDate = result.getSafetyDate();
                    if (currentPage == 0) {
                        // Re-enables the load-more that onRefresh switched off, then replaces the
                        // whole list with this page.
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (safeDate.size()==0) {
                            dataStateMaskView.showEmptyData(emptyMessage);
                        }
                        adapter.setNewData(safeDate);
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        // fewer results than a full page means there is nothing more to load
                        if (safeDate.size() < pageSize) {
                            // For example, 12 users against a page size of 20 are appended and the
                            // footer is marked as the end, so no further page is requested.
                            adapter.addData(safeDate);
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.addData(safeDate);
                            // A full page of 20 is appended and the footer is released so
                            // scrolling can request the next page.
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                }
            }
        }, SearchUserResult.class, params,keywords);
        task.execute();
    }


    @Override
    public void onRefresh() {
        // Stops load-more from firing while page 0 reloads; it is switched back on when the
        // first-page result arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        currentPage = 0;
        loadPage();
    }

    @Override
    protected boolean enableSliding() {
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
