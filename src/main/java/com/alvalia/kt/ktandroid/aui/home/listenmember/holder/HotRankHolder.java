/*
 * Turns a NewHomeInfo's rankingModelsList into a ViewPager of rankings with linked tabs.
 * bindNewHomeInfo builds a fresh vertical RecyclerView with a HotRankChildAdapter for each
 * RankMultiBean, hands the pages and the rankings to ViewPagerHomeListenRankNewAdapter, and then
 * lets the TabLayout build its tabs from that pager. A click on a row goes to openRankItem, which
 * opens the detail screen chosen by contentType and records the click.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBaseHolder;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HotRankChildAdapter;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.ViewPagerHomeListenRankNewAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.task.homelabel.RankMultiBean;
import com.alvalia.kt.ktandroid.task.homelabel.RankingListBean;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热播榜：每个榜单一页，页签为榜单标题，页内为排名列表。
 */
public class HotRankHolder extends HomeBaseHolder {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public HotRankHolder(@NonNull View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tab_layout);
        viewPager = itemView.findViewById(R.id.view_pager);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String sourceName) {
        super.bindNewHomeInfo(context, newHomeInfo, sourceName);
        List<RankMultiBean> rankList = newHomeInfo.rankingModelsList;
        // A null or empty ranking list returns here without touching the pager or the tabs.
        if (rankList == null || rankList.isEmpty()) {
            return;
        }
        // One list page per ranking, in server order; the pager takes its tab titles from rankList.
        List<View> pages = new ArrayList<>();
        for (RankMultiBean rank : rankList) {
            // Pages are rebuilt on every bind, using the bind context.
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setNestedScrollingEnabled(false);
            HotRankChildAdapter adapter = new HotRankChildAdapter();
            // The page's data is the same rankingList that the click handler indexes below, so a
            // clicked position maps to the row shown.
            adapter.setNewInstance(rank.rankingList);
            adapter.setOnItemClickListener((quickAdapter, view, position) ->
                    openRankItem(view.getContext(), newHomeInfo, sourceName, rank.rankingList.get(position)));
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
        }
        // Pages and rankList are in the same order, so page i shows ranking i.
        viewPager.setAdapter(new ViewPagerHomeListenRankNewAdapter(pages, rankList));
        // Tabs are created from the pager adapter's page titles; setting up again on a rebind
        // replaces the previous tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * contentType 1 is an audiobook, 2 a course, 3 a person and 4 an ebook, as in HotRankChildAdapter.
     */
    private static void openRankItem(Context context, NewHomeInfo newHomeInfo, String sourceName, RankingListBean item) {
        switch (item.contentType) {
            case 1:
                ListenBookDetailActivity.launch(context, item.id);
                break;
            case 2:
                CourseDetailActivity.launch(context, item.id);
                break;
            case 3:
                PersonalHomeActivity.launch(context, item.id);
                break;
            case 4:
                EBookDetailActivity.launch(context, item.id);
                break;
            // An unknown contentType opens nothing, but the click is still tracked below.
            default:
                break;
        }
        SensorsEventTracker.trackHomeModuleClickDetailed(newHomeInfo.title, "", item.id, item.title, "内容点击", sourceName);
    }
}
