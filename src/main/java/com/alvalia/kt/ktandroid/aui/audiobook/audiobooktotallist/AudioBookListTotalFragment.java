/*
 * Shows a paged list of audiobooks filtered by a tag, a sort option, a tag type and a purchase
 * flag. The filters arrive in the arguments from newInstance and are copied into fields in
 * onCreateView. buildParams puts them into each PagerListTask request, and BaseListFragment feeds
 * the AudiobookPagerListResult to the AudioBookListTotalAdapter built in createAdapter.
 * updateFilter replaces the tag, sort and tag type and reloads, while the purchase flag stays as
 * first given. Tapping a row opens that book's detail screen.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.task.newlist.AudiobookPagerListResult;
import com.alvalia.kt.ktandroid.task.newlist.PagerListTask;

import java.util.Map;

public class AudioBookListTotalFragment extends BaseListFragment {

    /**
     * Current filters, set in onCreateView and updateFilter and read by buildParams for every page
     * request.
     */
    private String tagId;
    private Iteminfo sortType;
    private String tagType;
    private boolean filterPurchase;

    /**
     * 获得实例
     */
    public static AudioBookListTotalFragment newInstance(String tagId, Iteminfo sortType,
                                                         String tagType, boolean isFilterPurchase) {
        // updateFilter writes its filters back to these arguments, so a recreated fragment
        // starts again from the latest filters.
        AudioBookListTotalFragment fragment = new AudioBookListTotalFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        args.putString("tagType", tagType);
        args.putParcelable("sortType", sortType);
        args.putBoolean("isFilterPurchase", isFilterPurchase);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更换筛选条件
     */
    public void updateFilter(String tagId, Iteminfo sortType, String tagType) {
        // The fields are set before refresh2 so the reload's buildParams already sees the new
        // filters.
        this.sortType = sortType;
        this.tagId = tagId;
        this.tagType = tagType;
        getArguments().putString("tagId", tagId);
        getArguments().putParcelable("sortType", sortType);
        getArguments().putString("tagType", tagType);
        refresh2(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are re-read each time the view is created; they hold the filters last set by
        // updateFilter. getArguments() must be non-null, so create this fragment through
        // newInstance.
        tagId = getArguments().getString("tagId");
        sortType = getArguments().getParcelable("sortType");
        tagType = getArguments().getString("tagType");
        filterPurchase = getArguments().getBoolean("isFilterPurchase");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        // Tells BaseListFragment which task fetches a page and which result class the response is
        // parsed into.
        return new ListApiConfig(PagerListTask.class, AudiobookPagerListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        AudioBookListTotalAdapter adapter = new AudioBookListTotalAdapter();
        adapter.setListener(new AudioBookListTotalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter reports only a position, so the book is read back from its item list
                // to get the bookId for the detail screen.
                BookInfo info = adapter.getItems().get(position);
                ListenBookDetailActivity.launch(getActivity(), info.bookId);
            }
        });
        return adapter;
    }

    @Override
    protected void buildParams(Map map) {
        // lessonType is always "2" here. sortType must be non-null because its id is read, and the
        // purchase flag is sent as "1" or "0".
        map.put("lessonType", "2");
        map.put("tagId", tagId);
        map.put("sortType", sortType.getId());
        map.put("tagType", tagType);
        map.put("isFilterPurchase",filterPurchase ? "1" : "0");
    }

    @Override
    protected ListConfig createConfig(){
        // Enables lazy loading and load-more with a no-more state, turns refresh off, and sets the
        // empty-state layout and text.
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无有声书");
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(true);
        config.setRefreshDisabled(true);
        config.setEmptyLayoutRes(R.layout.view_data_empty_new_ab_lesson_list);
        config.setNoMoreEnabled(true);
        return config;
    }

    
}
