package com.alvalia.kt.ktandroid.aui.home.listenmember.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBaseHolder;
import com.alvalia.kt.ktandroid.eventbean.HomeListenBookTabEvent;
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeInfo;
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeModel;
import com.alvalia.kt.ktandroid.response.ChannelBookResponse;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 全部听书：内容分类页签。The books themselves are listed by HomeListenMemberFragment below the
 * blocks; picking a tab posts a HomeListenBookTabEvent with that channel, and the first tab is
 * posted as soon as the tabs are loaded.
 */
public class AllListenBookHolder extends HomeBaseHolder {

    private TabLayout tabLayout;
    private final List<ChannelTypeModel> channels = new ArrayList<>();
    private Disposable channelRequest;
    private String pageName;
    private String moduleTitle;

    public AllListenBookHolder(@NonNull View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectChannel(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String sourceName) {
        super.bindNewHomeInfo(context, newHomeInfo, sourceName);
        pageName = sourceName;
        moduleTitle = newHomeInfo.title;
        // The tabs are loaded once per holder; a rebind keeps the loaded tabs and the selection.
        if (!channels.isEmpty() || channelRequest != null) {
            return;
        }
        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        channelRequest = new ChannelBookResponse().queryChannelTab2(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showChannels, throwable -> channelRequest = null);
    }

    /**
     * Only the "channel" group is shown; the other filter groups belong to the full book list.
     */
    private void showChannels(List<ChannelTypeInfo> typeInfos) {
        channels.clear();
        tabLayout.removeAllTabs();
        if (typeInfos != null) {
            for (ChannelTypeInfo typeInfo : typeInfos) {
                if ("channel".equals(typeInfo.getTabTitle())) {
                    channels.addAll(typeInfo.getChannelList());
                }
            }
        }
        // Adding the first tab selects it, which posts its channel.
        for (ChannelTypeModel channel : channels) {
            tabLayout.addTab(tabLayout.newTab().setText(channel.getName()));
        }
    }

    private void selectChannel(int position) {
        if (position < 0 || position >= channels.size()) {
            return;
        }
        ChannelTypeModel channel = channels.get(position);
        HomeListenBookTabEvent event = new HomeListenBookTabEvent();
        event.channel = channel.getValue();
        EventBus.getDefault().post(event);
        SensorsEventTracker.trackHomeModuleClickDetailed(moduleTitle, "", String.valueOf(channel.getValue()),
                channel.getName(), "分类点击", pageName);
    }
}
