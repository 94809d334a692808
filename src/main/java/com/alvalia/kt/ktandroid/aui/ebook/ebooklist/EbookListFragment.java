/*
 * Shows a paged, lazily loaded list of books for one tag, sort option and tag type, and opens a
 * book's detail screen when a row is tapped. The filters travel through the fragment arguments:
 * newInstance stores them, onCreateView copies them into fields, and buildParams turns those
 * fields into request parameters for PagerListTask. updateParams rewrites both the arguments and
 * the fields before forcing a reload, so a later view recreation keeps the new filters. The
 * purchase filter is set only at creation and is never changed afterward.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ebooklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.task.newlist.EbookPagerListResult;
import com.alvalia.kt.ktandroid.task.newlist.PagerListTask;

import java.util.Map;

public class EbookListFragment extends BaseListFragment {

    private String tagId;
    private Iteminfo sortItem;
    private String tagType;
    private boolean filterPurchase;

    /**
     * The Iteminfo sort option is stored as a Parcelable so it is kept with the other arguments;
     * onCreateView reads all four values back.
     */
    public static EbookListFragment newInstance(String tagId, Iteminfo sortType, String tagType, boolean isFilterPurchase) {
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        args.putString("tagType", tagType);
        args.putParcelable("sortType", sortType);
        args.putBoolean("isFilterPurchase", isFilterPurchase);
        EbookListFragment fragment = new EbookListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects the fragment to have been created through newInstance, because getArguments() must
     * return a Bundle here; isFilterPurchase keeps the value it was given at creation.
     */
    public void updateParams(String tagId, Iteminfo sortType, String tagType) {
        getArguments().putString("tagId", tagId);
        getArguments().putParcelable("sortType", sortType);
        getArguments().putString("tagType", tagType);
        this.sortItem = sortType;
        this.tagId = tagId;
        this.tagType = tagType;
        // The reload comes after the fields are set, so the request built by buildParams already
        // sees the new filters.
        refresh2(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs again whenever the view is recreated. Filters set by updateParams are stored in
        // the arguments, so they are read back here.
        tagId = getArguments().getString("tagId");
        sortItem = getArguments().getParcelable("sortType");
        tagType = getArguments().getString("tagType");
        filterPurchase = getArguments().getBoolean("isFilterPurchase");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(PagerListTask.class, EbookPagerListResult.class);


    }

    @Override
    protected BaseListAdapter createAdapter() {
        final EbookListAdapter adapter = new EbookListAdapter();
        adapter.setItemClickListener(new EbookListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is used directly as an index into the adapter's items, and
                // each item is cast to BookInfo.
                BookInfo info = (BookInfo) adapter.getItems().get(position);
                EBookDetailActivity.launch(context, info.bookId);
            }
        });
        return adapter;
    }

    @Override
    protected void buildParams(Map params) {
        params.put("lessonType", "3");
        params.put("tagId", tagId);
        // Requires a sort option, because getId() is called on sortItem without a null check.
        params.put("sortType", sortItem.getId());
        params.put("tagType", tagType);
        // The boolean is sent as a string flag: true sends 1 and false sends 0.
        params.put("isFilterPurchase", filterPurchase ? "1" : "0");
    }

    @Override
    protected ListConfig createConfig() {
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
