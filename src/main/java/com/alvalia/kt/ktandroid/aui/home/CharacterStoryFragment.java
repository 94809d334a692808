/*
 * Shows one page of story entries for a tag and sort order. It plugs into the shared paged-list
 * base by supplying the request and result classes, the adapter, the request parameters and the
 * list behaviour. tagId and sort arrive through newInstance's arguments and are read in onCreate
 * before the base class sets up. buildParams reads them on each request, so setSort changes the
 * order and reloads. After each data change the first entry's total is written to an optional
 * external count label.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.PagedListLoader;
import com.alvalia.kt.ktandroid.task.home.HomePersonStoryFilteResult;
import com.alvalia.kt.ktandroid.task.home.HomePersonStoryFilteTask;

import java.util.List;
import java.util.Map;

public class CharacterStoryFragment extends BaseListFragment implements MultiScrollableViewHelper.ScrollableContainer {

    /**
     * Defaults kept when onCreate cannot read the arguments.
     */
    private String tagId = "0";
    private String sort = "2";
    private TextView countView;

    public void setCountView(TextView countView) {
        this.countView = countView;
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(HomePersonStoryFilteTask.class, HomePersonStoryFilteResult.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If no arguments bundle is set, the exception is swallowed and the defaults stay. If a
        // key is absent, the field becomes null.
        try {
            tagId = getArguments().getString("tagId");
            sort = getArguments().getString("sort");
        } catch (Exception e) {
        }

        // Called after the fields are read, so setup triggered by the base class already sees
        // them.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getRecyclerView().setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new CharacterStoryAdapter(getContext());
    }

    /**
     * Filled per request; pageSize 20 fixes the page length for load-more.
     */
    @Override
    protected void buildParams(Map params) {
        params.put("tagId", tagId);
        params.put("sort", sort);
        params.put("pageSize", "20");
    }

    /**
     * Loads lazily, turns off pull-to-refresh and enables load-more with an end-of-list footer.
     * "暂无有声书" ("no audiobooks yet") shows when the list is empty.
     */
    @Override
    protected ListConfig createConfig() {
        ListConfig listConfig = new ListConfig();
        listConfig.setEmptyText("暂无有声书");
        //第一次是否加载数据
        listConfig.setLazyLoad(true);
        //禁止下拉刷新
        listConfig.setRefreshDisabled(true);
        //加载更多
        listConfig.setLoadMoreEnabled(true);
        //是否显示没有更多了
        listConfig.setNoMoreEnabled(true);

        return listConfig;
    }

    public static CharacterStoryFragment newInstance(String tagId, String sort) {
        CharacterStoryFragment characterStoryFragment = new CharacterStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("sort", sort);
        characterStoryFragment.setArguments(bundle);
        return characterStoryFragment;
    }

    /**
     * Gives the suspended-header layout the RecyclerView so it can coordinate scrolling with this
     * page.
     */
    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    /**
     * Stores the new order, then reloads through refresh2(true), so the next buildParams sends it.
     */
    public void setSort(String sort) {
        this.sort = sort;
        refresh2(true);
    }

    @Override
    public void notifyDataChanged(List data, Map params) {
        super.notifyDataChanged(data, params);
        // The total comes from the first entry of the delivered data, e.g. 35 becomes "共35本书". An
        // empty or null list, or a null first entry, shows "共0本书".
        if (countView != null && data != null && data.size() > 0) {
                PagedListLoader loaderTag = (PagedListLoader) loader.pagedLoader;
                HomePersonStoryFilteResult.DataBean.InformationBean.ListBean listBean = (HomePersonStoryFilteResult.DataBean.InformationBean.ListBean) data.get(0);
                if (listBean != null) {
                    countView.setText("共" + listBean.getTotal() + "本书");
                } else {
                    countView.setText("共0本书");
                }

        } else if (countView != null) {
            countView.setText("共0本书");
        }
    }
}
