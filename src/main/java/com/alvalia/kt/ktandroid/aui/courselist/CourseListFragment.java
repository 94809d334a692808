/*
 * Shows one channel's paged course list inside CourseListActivity. newInstance stores the channel
 * id, sort type and last-channel flag as arguments, and onCreate reads them back before the base
 * list setup. buildParams sends channelId and sortType to CourseListTask, whose results fill a
 * CourseListAdapter. setChannelType swaps the sort and reloads. A row click opens the course
 * detail for that row's courseId.
 */
package com.alvalia.kt.ktandroid.aui.courselist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.courselist.CourseListResult;
import com.alvalia.kt.ktandroid.task.courselist.CourseListTask;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;

import java.util.Map;

public class CourseListFragment extends BaseListFragment {

    private String channelId;

    private ChannelType channelType;

    private boolean isLast;

    /**
     * Values go into the arguments Bundle, so they are restored when the system recreates the
     * fragment.
     */
    public static CourseListFragment newInstance(String channelId, ChannelType channelType, boolean isLast) {
        CourseListFragment fragment = new CourseListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putParcelable("channelType", channelType);
        bundle.putBoolean("isLast", isLast);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * refresh2(true) reloads the list with the new sort type. The activity calls this on every
     * fragment when the sort changes.
     */
    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;

        refresh2(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, so the base list setup, including
        // createConfig's isLast check, sees them.
        channelId = getArguments().getString("channelId");
        channelType = getArguments().getParcelable("channelType");
        isLast = getArguments().getBoolean("isLast");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(CourseListTask.class, CourseListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        final CourseListAdapter adapter = new CourseListAdapter();
        adapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CourseDetailActivity.launch(getActivity(), adapter.getItems().get(position).courseId);
            }
        });
        return adapter;
    }

    /**
     * channelType must be non-null here. The activity passes "3" or "2" from its sort options.
     */
    @Override
    protected void buildParams(Map params) {
        params.put("channelId", channelId);
        params.put("sortType", channelType.getChannelType());
    }

    /**
     * Lists load lazily and page on scroll, with pull-to-refresh off. The no-more footer is
     * enabled only for the last channel, since isLast is true only at the final index.
     */
    @Override
    protected ListConfig createConfig() {
        ListConfig mConfig = new ListConfig();
        mConfig.setEmptyText("暂无课程");
        mConfig.setLazyLoad(true);
        mConfig.setLoadMoreEnabled(true);
        mConfig.setRefreshDisabled(true);

        //只有最后一个频道的列表才开启
        if (isLast) {
            mConfig.setNoMoreEnabled(true);
        } else {
            mConfig.setNoMoreEnabled(false);
        }

        return mConfig;
    }
}
