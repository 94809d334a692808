/*
 * Shows one page of the audiobook tabs: a paging list for a single channel, sorted by the selected
 * ChannelType and fetched by the base list fragment through GetAudioBookListTask. The arguments
 * written by newInstance are read back in onCreate before the base class's onCreate runs. Calling
 * setChannelType replaces the sort and triggers a refresh. Tapping a row opens that book's detail
 * screen.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.task.audiobook.audiobooklist.AudioBookListResult;
import com.alvalia.kt.ktandroid.task.audiobook.audiobooklist.GetAudioBookListTask;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;

import java.util.Map;

public class AudioBookListFragment extends BaseListFragment {

    private String channelId;
    private ChannelType channelType;
    private boolean isLastTab;

    /**
     * The values travel in the arguments bundle rather than in fields, so the fragment can read
     * them again wherever onCreate runs.
     */
    public static AudioBookListFragment newInstance(String channelId, ChannelType channelType, boolean isLastTab) {
        AudioBookListFragment fragment = new AudioBookListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putParcelable("channelType", channelType);
        bundle.putBoolean("isLast", isLastTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setChannelType(ChannelType source) {
        channelType = source;
        // Stores the new sort before refreshing, so buildParams already sends the new orderName.
        refresh2(true);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // getArguments() is non-null only for fragments created through newInstance.
        channelId = getArguments().getString("channelId");
        channelType = getArguments().getParcelable("channelType");
        isLastTab = getArguments().getBoolean("isLast");
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig getItemModel() {
        return new ListApiConfig(GetAudioBookListTask.class, AudioBookListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        AudioBookListAdapter adapter = new AudioBookListAdapter();
        adapter.setOnItemClickListener(new AudioBookListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the item at the reported position from the adapter's current items and
                // opens its detail screen by bookId.
                BookInfo item = (BookInfo)adapter.getItems().get(position);
                String bookId = item.bookId;
                ListenBookDetailActivity.launch(getActivity(), bookId);
            }
        });
        return adapter;
    }

    @Override
    protected void buildParams(Map map) {
        // Sends the channel and the sort code. channelType must be non-null here; the activity
        // ensures this by setting selectedType before it creates any fragment. Example: the
        // recommended order sends orderName "3".
        map.put("channelId", channelId);
        map.put("orderName", channelType.getChannelType());
    }

    @Override
    protected ListConfig createConfig() {
        ListConfig listConfig = new ListConfig();
        listConfig.setEmptyText("暂无有声书");
        listConfig.setLazyLoad(true);
        listConfig.setLoadMoreEnabled(true);
        listConfig.setRefreshDisabled(true);
        // Every tab loads more pages and has refresh disabled. Only the last tab turns on the
        // no-more setting.
        if (isLastTab) {
            listConfig.setNoMoreEnabled(true);
        } else {
            listConfig.setNoMoreEnabled(false);
        }
        return listConfig;
    }
}
