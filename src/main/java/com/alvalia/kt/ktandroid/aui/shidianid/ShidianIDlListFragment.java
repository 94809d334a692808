/*
 * Shows one channel's paged list of ShidianIdItem rows on top of BaseListFragment. newInstance
 * packs the channel id, sort type and a last-channel flag into arguments, and onCreate reads them
 * back before the base class is created. buildParams adds the channel id and sort code to each
 * list request, and createAdapter makes a row tap open PersonalHomeActivity for that row's id.
 * applyChannelType lets the hosting screen swap the sort type and reload the list.
 */
package com.alvalia.kt.ktandroid.aui.shidianid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.shidianidlist.ShidianIDListResult;
import com.alvalia.kt.ktandroid.task.shidianidlist.ShidianIDListTask;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;

import java.util.Map;

/**
 * 十点号tab单独的Fragment
 */
public class ShidianIDlListFragment extends BaseListFragment<ShidianIdItem> {

    /**
     * Sent with every request as the "channelId" parameter.
     */
    private String channelId;

    //排序字段 1-最多粉丝 2-最多内容 3-最近更新
    private ChannelType channelType;

    /**
     * Only this flag turns on the no-more footer in createConfig; the hosting activity sets it for
     * the last tab alone.
     */
    private boolean isLastChannel;

    /**
     * The Bundle keys written here must match the ones read in onCreate; ChannelType is stored as
     * a Parcelable.
     */
    public static ShidianIDlListFragment newInstance(String channelId, ChannelType channelType, boolean isLastChannel) {
        ShidianIDlListFragment fragment = new ShidianIDlListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putParcelable("channelType", channelType);
        bundle.putBoolean("isLast", isLastChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the sort type that buildParams sends, then calls refresh2(true) so the list is
     * requested again with the new sortType.
     */
    public void applyChannelType(ChannelType channelType) {
        this.channelType = channelType;
        refresh2(true);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assumes the fragment was built by newInstance; with no arguments, getArguments() returns
        // null and this line throws.
        channelId = getArguments().getString("channelId");
        channelType =getArguments().getParcelable("channelType");
        isLastChannel = getArguments().getBoolean("isLast");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        // Pairs the request task class with the result class the base list parses the response
        // into.
        return new ListApiConfig(ShidianIDListTask.class, ShidianIDListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        final ShidianIdListAdapter adapter = new ShidianIdListAdapter();
        adapter.setOnItemClickListener(new ShidianIdListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's item list, and the clicked item's id is
                // handed to the profile screen.
                PersonalHomeActivity.launch(getActivity(), adapter.getItems().get(position).getId());
            }
        });
        return adapter;
    }

    @Override
    protected void buildParams(Map map) {
        map.put("channelId", channelId);
        // Sends the ChannelType's string code ("1", "2" or "3" in the activity's sort list). A
        // null channelType would throw here.
        map.put("sortType", channelType.getChannelType());
    }

    @Override
    protected ListConfig createConfig() {
        // Lazy loading and load-more are on and pull-to-refresh is off, so reloads come only
        // through refresh2.
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无十点号");
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(true);
        config.setRefreshDisabled(true);
        // With several channels, only the last page shows the no-more footer.
        if (isLastChannel) {
            config.setNoMoreEnabled(true);
        }else {
            config.setNoMoreEnabled(false);
        }
        return config;
    }
}
