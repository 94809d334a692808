/*
 * Loads and shows a paged list of courses for one tag, sort order and purchase filter. newInstance
 * stores the filter in the fragment arguments. onCreate reads it back into fields, and buildParams
 * sends those fields with each page request. updateFilter swaps the fields and asks the base class
 * to reload. The adapter's row taps open the course detail screen.
 */
package com.alvalia.kt.ktandroid.aui.courselist.coursetotallist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.newlist.CoursePagerListResult;
import com.alvalia.kt.ktandroid.task.newlist.PagerListTask;

import java.util.Map;

public class CourseListTotalFragment extends BaseListFragment {


    private Iteminfo sortType;
    private String tagType;
    private String tagId;

    /**
     * Set only from the arguments; updateFilter leaves it unchanged.
     */
    private boolean filterPurchase = false;

    /**
     * tagType "0" means tagId is a top-level label and "1" means a second-level one, as chosen by
     * the hosting activity.
     */
    public static CourseListTotalFragment newInstance(String tagId, Iteminfo sortType, String tagType,boolean filterPurchase) {
        CourseListTotalFragment fragment = new CourseListTotalFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putString("tagId", tagId);
        fragmentArguments.putString("tagType", tagType);
        fragmentArguments.putParcelable("sortType", sortType);
        fragmentArguments.putBoolean("isFilterPurchase", filterPurchase);
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    /**
     * Replaces the filter fields before calling refresh2, so the reload's buildParams uses the new
     * values.
     */
    public void updateFilter(String tagId, Iteminfo sortType, String tagType) {
        this.sortType = sortType;
        this.tagId = tagId;
        this.tagType = tagType;
        refresh2(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are copied into fields before super.onCreate runs, so the filter is set
        // before the base class's creation code.
        tagId = getArguments().getString("tagId");
        sortType = getArguments().getParcelable("sortType");
        tagType = getArguments().getString("tagType");
        filterPurchase = getArguments().getBoolean("isFilterPurchase");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        // Pairs the request task class with the result class for the base list machinery.
        return new ListApiConfig(PagerListTask.class, CoursePagerListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {

        final CourseListTotalAdapter adapter = new CourseListTotalAdapter();

        adapter.setListener(new CourseListTotalAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen for the course at the tapped position in the adapter's
                // current items.
                CourseDetailActivity.launch(getActivity(), adapter.getItems().get(position).courseId);
            }
        });
        return adapter;
    }


    @Override
    protected void buildParams(Map params) {

        // lessonType is always "1", and sortType must be non-null because its id is read here. The
        // purchase flag is sent as "1" or "0".
        params.put("lessonType", "1");
        params.put("tagId", tagId);
        params.put("sortType", sortType.getId());
        params.put("tagType", tagType);
        params.put("isFilterPurchase", filterPurchase? "1" : "0");
    }

    @Override
    protected ListConfig createConfig() {
        ListConfig config = new ListConfig();
        // The list can load more pages and shows its own empty layout and text when a request
        // returns no courses.
        config.setEmptyText("暂无课程");
        config.setRefreshDisabled(false);
        config.setLoadMoreEnabled(true);
        config.setEmptyEnabled(true);
        config.setEmptyLayoutRes(R.layout.view_data_empty_new_ab_lesson_list);

        return config;
    }
}
