/*
 * Shows one ranking category as a list with three time windows: total (0), daily (1) and weekly
 * (2). The windows are switched by tabs, and further pages load when the outer scroll view reaches
 * its bottom. loadRanking fetches the first page and caches one list per window. loadMore appends
 * later pages using a per-window page counter and an end flag. Both the counters and the flags are
 * reset by every loadRanking call. Each item is stamped with rankType as its contentType, and that
 * value picks the detail screen opened on tap. Tab clicks, selectTab and login events all trigger
 * reloads, and tab clicks also send trace events.
 */
package com.alvalia.kt.ktandroid.aui.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.ranking.RankingListTask;
import com.alvalia.kt.ktandroid.task.ranking.RankingResult;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:产品榜
 */
public class ProductRankingFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back by loadArguments.
     */
    private static final String TARGET_RANKING_TYPE = "TARGET_RANKING_TYPE";
    //时间类型
    private static final String TARGET_TIME_TYPE = "TARGET_TIME_TYPE";
    //默认所有榜
    private int timeType = 0;
    /**
     * Ranking category sent with every request; it is also copied into each received item's
     * contentType, so it decides the click destination.
     */
    private int rankType = 0;

    /**
     * Always stores both values, so loadArguments' fallback defaults only apply when the fragment
     * has no arguments at all.
     */
    public static ProductRankingFragment newInstance(int rankType, int timeType) {
        Bundle args = new Bundle();
        args.putInt(TARGET_RANKING_TYPE, rankType);
        args.putInt(TARGET_TIME_TYPE, timeType);
        ProductRankingFragment fragment = new ProductRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 总榜用RelativeLayout,日榜用RelativeLayout,周榜用RelativeLayout
     */
    private RelativeLayout allLayout, dayLayout, weekLayout;
    private TextView allTab, dayTab, weekTab;
    private DataStateMaskView stateMaskView;
    private NestedScrollView scrollView;

    private RecyclerView rankingList;
    private BaseQuickAdapter adapter;
    /**
     * Cached first page of each window; a tab click shows one of these without waiting for the
     * network.
     */
    private List<SafeRanking> totalList, dailyList, weeklyList;
    /**
     * Set once a load-more response comes back empty, which stops loadMore from requesting that
     * window again until loadRanking clears the flags.
     */
    private boolean totalEnd, dailyEnd, weeklyEnd;//是否已添加结尾项
    /**
     * Page number sent by the pending load-more request, copied from the current window's counter.
     */
    private int loadPage;//页码
    /**
     * Pages received per window, also used as the next page to request: after one successful first
     * load the counter is 1, so loadMore asks for page 1.
     */
    private int totalPageCount, dailyPageCount, weeklyPageCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_product;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Arguments must be read before bindViews, because bindViews ends with updateTabColors,
        // which highlights the tab for timeType.
        loadArguments();
        bindViews(view);
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Without arguments, the field defaults stay (both 0); with arguments, a missing time key
     * falls back to 1.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            rankType = args.getInt(TARGET_RANKING_TYPE, 0);
            timeType = args.getInt(TARGET_TIME_TYPE, 1);
        }
    }

    private void bindViews(View view) {
        allLayout = view.findViewById(R.id.btn_fragment_ranking_product_all);
        dayLayout = view.findViewById(R.id.btn_fragment_ranking_product_day);
        weekLayout = view.findViewById(R.id.btn_fragment_ranking_product_week);

        allTab = view.findViewById(R.id.tv_fragment_ranking_product_tab_all);
        dayTab = view.findViewById(R.id.tv_fragment_ranking_product_tab_day);
        weekTab = view.findViewById(R.id.tv_fragment_ranking_product_tab_week);

        stateMaskView = view.findViewById(R.id.data_state_mask_view_ranking);
        scrollView = view.findViewById(R.id.fragment_ranking_nest_scroll_view);

        allLayout.setOnClickListener(this);
        dayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);

        rankingList = view.findViewById(R.id.fl_fragment_ranking_product_container);

        // Bottom is reached when scrollY equals content height minus viewport height; e.g. content
        // 2400 px and viewport 1800 px trigger loadMore at scrollY 600. Exact equality is
        // required, so the call fires only when the scroll stops exactly at the end.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    //此处滑到底部，可以加载更多了，比如列表从第一页跳到第二页
                    loadMore();
                }
            }
        });

        //初始化列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        adapter = new RankingAdapter(getContext());
        rankingList.setLayoutManager(linearLayoutManager);
        rankingList.setAdapter(adapter);
        // The RecyclerView sits inside the NestedScrollView, so nested scrolling is disabled and
        // the outer view does all scrolling, which is what the bottom detection above watches.
        rankingList.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // contentType equals rankType for real items: 0 opens a personal home, 1 a course,
                // 2 an audio book, 3 an e-book. End-marker items (contentType 5) match no case, so
                // tapping them does nothing.
                SafeRanking safeRanking = (SafeRanking) adapter.getItem(position);
                switch (safeRanking.contentType) {
                    case 0:
                        PersonalHomeActivity.launch(getContext(), String.valueOf(safeRanking.contentId));
                        break;
                    case 1:
                        //跳转至课程详情
                        CourseDetailActivity.launch(getContext(), String.valueOf(safeRanking.contentId));
                        ChannelRateUtil.saveParentChannel("6");
                        break;
                    case 2:
                        //跳转至有声书详情
                        NewAudioBookDetailActivity.start(getContext(), String.valueOf(safeRanking.contentId));
                        ChannelRateUtil.saveParentChannel("6");
                        break;
                    case 3:
                        //跳转至电子书详情
                        EBookDetailActivity.launch(getContext(),String.valueOf(safeRanking.contentId));
                        ChannelRateUtil.saveParentChannel("6");
                        break;
                }
            }
        });
        // Highlights the tab for the initial timeType before any data arrives.
        updateTabColors();
    }

    /**
     * Fetches page 0 for the given window, and the shared response fills every window list the
     * server returns. All three page counters and end flags are reset first, even when only one
     * window is requested.
     */
    private void loadRanking(final int timeType) {
        //加载完上拉加载过页数全部归零
        totalPageCount = 0;
        dailyPageCount = 0;
        weeklyPageCount = 0;
        totalEnd = false;
        dailyEnd = false;
        weeklyEnd = false;
        RankingListTask recommendTask = new RankingListTask(getContext(), new TaskListener3<RankingResult>() {
            @Override
            public void onTaskComplete(TaskListener<RankingResult> task, RankingResult result, Exception e) {

                if (result != null) {
                    stateMaskView.hideAll();

                    // Null or empty lists are skipped, so the previous cache for that window is
                    // kept and its counter is not increased.
                    if (result.getTotalRankingList() != null && result.getTotalRankingList().size() > 0) {
                        totalList = result.getTotalRankingList();
                        for (SafeRanking tempList : totalList
                                ) {
                            tempList.contentType = rankType;
                            tempList.rankingType = 0;
                        }
                        // Compares against the field, i.e. the tab selected when the response
                        // arrives, not the timeType argument of this request.
                        if (ProductRankingFragment.this.timeType == 0) {

                            adapter.setNewInstance(totalList);
                            rankingList.setVisibility(View.VISIBLE);
                        }
                        // A non-empty first page counts as page 0 received, so the next loadMore
                        // asks for page 1.
                        totalPageCount++;
                    }
                    if (result.getDailyRankingList() != null && result.getDailyRankingList().size() > 0) {
                        dailyList = result.getDailyRankingList();
                        for (SafeRanking dailyTemp : dailyList
                                ) {
                            dailyTemp.contentType = rankType;
                            dailyTemp.rankingType = 1;
                        }
                        if (ProductRankingFragment.this.timeType == 1) {
                            adapter.setNewInstance(dailyList);
                            rankingList.setVisibility(View.VISIBLE);
                        }
                        dailyPageCount++;
                    }
                    if (result.getWeeklyRankingList() != null && result.getWeeklyRankingList().size() > 0) {
                        weeklyList = result.getWeeklyRankingList();
                        for (SafeRanking weeklyTemp : weeklyList
                                ) {
                            weeklyTemp.contentType = rankType;
                            weeklyTemp.rankingType = 2;
                        }
                        if (ProductRankingFragment.this.timeType == 2) {

                            adapter.setNewInstance(weeklyList);
                            rankingList.setVisibility(View.VISIBLE);
                        }
                        weeklyPageCount++;
                    }

                    // Empty state is decided by the cache of the window selected now, which may
                    // still hold data from an earlier response.
                    switch (ProductRankingFragment.this.timeType) {
                        case 0:
                            if (totalList == null || totalList.size() == 0) {
                                stateMaskView.showEmptyData();
                            }
                            break;
                        case 1:
                            if (dailyList == null || dailyList.size() == 0) {
                                stateMaskView.showEmptyData();
                            }
                            break;
                        case 2:
                            if (weeklyList == null || weeklyList.size() == 0) {
                                stateMaskView.showEmptyData();
                            }
                            break;
                    }

                }

            }


            // Any failure replaces the list area with the network-error state, whatever was shown
            // before.
            @Override
            public void onTaskFailure(String errorMessage) {
                stateMaskView.showNetworkBroken();
            }

            @Override
            public void onTaskStart(TaskListener<RankingResult> task) {
                stateMaskView.showLoadingState();
            }

            // A cancelled request is shown the same way as an empty result.
            @Override
            public void onCancel() {
                stateMaskView.showEmptyData();
            }
        }, RankingResult.class, rankType, timeType, "", 0);
        recommendTask.execute();
    }

    /**
     * Each tab sets timeType, shows that window's cached list or the empty state, refreshes the
     * tab colours, then reports the tap to two tracking calls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fragment_ranking_product_all:
                allTab.setTextColor(getResources().getColor(R.color.color_88aff1));

                timeType = 0;
                // Only category 0 refetches on every tab switch; other categories rely on data
                // cached by earlier loads.
                if (rankType == 0) {
                    loadRanking(0);
                }
                // Shows the cache at once; a reload started above may replace the adapter data
                // later when its response arrives.
                if (totalList == null || totalList.size() <= 0) {
                    stateMaskView.showEmptyData();
                    rankingList.setVisibility(View.GONE);
                } else {
                    stateMaskView.hideAll();
                    rankingList.setVisibility(View.VISIBLE);
                    adapter.setNewInstance(totalList);
                }
                break;
            case R.id.btn_fragment_ranking_product_day:
                dayTab.setTextColor(getResources().getColor(R.color.color_88aff1));
                timeType = 1;
                if (rankType == 0) {
                    loadRanking(1);
                }
                if (dailyList == null || dailyList.size() <= 0) {
                    rankingList.setVisibility(View.GONE);
                    stateMaskView.showEmptyData();
                } else {
                    stateMaskView.hideAll();
                    rankingList.setVisibility(View.VISIBLE);
                    adapter.setNewInstance(dailyList);
                }
                break;
            case R.id.btn_fragment_ranking_product_week:
                weekTab.setTextColor(getResources().getColor(R.color.color_88aff1));

                timeType = 2;

                if (rankType == 0) {
                    loadRanking(2);
                }


                if (weeklyList == null || weeklyList.size() <= 0) {
                    rankingList.setVisibility(View.GONE);
                    stateMaskView.showEmptyData();
                } else {
                    stateMaskView.hideAll();
                    rankingList.setVisibility(View.VISIBLE);
                    adapter.setNewInstance(weeklyList);
                }

                break;
        }
        // Resets all three tab colours and re-highlights the selected one, so the colour set in
        // the branch above is overwritten.
        updateTabColors();

        //事件埋点
        switch (v.getId()) {
            case R.id.btn_fragment_ranking_product_all:
                if(rankType == 2){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "audiobook", "total");
                     SDKEventUtil.onEvent(getContext(), "squareRankAudioBookRankTypeOnTapped", "总榜");
                }else if(rankType == 1){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                    .valueOf(UserInfoUtil.getUserId()), "lesson", "total");
                    SDKEventUtil.onEvent(getContext(), "squareRankLessonRankTypeOnTapped", "总榜");
                }else if(rankType == 0){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "ten", "total");
                    SDKEventUtil.onEvent(getContext(), "squareRankShidianAccountRankTypeOnTapped", "总榜");
                }
                break;
            case R.id.btn_fragment_ranking_product_day:
                if (rankType == 2) {
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "audiobook", "day");
                     SDKEventUtil.onEvent(getContext(), "squareRankAudioBookRankTypeOnTapped","日榜");
                }else if(rankType == 1){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "lesson", "day");
                    SDKEventUtil.onEvent(getContext(), "squareRankLessonRankTypeOnTapped","日榜");
                }else if(rankType == 0){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "ten", "day");
                    SDKEventUtil.onEvent(getContext(), "squareRankShidianAccountRankTypeOnTapped","日榜");
                }
                break;
            case R.id.btn_fragment_ranking_product_week:
                if (rankType == 2) {
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "audiobook", "week");
                     SDKEventUtil.onEvent(getContext(), "squareRankAudioBookRankTypeOnTapped","周榜");
                }else if(rankType == 1){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "lesson", "week");
                    SDKEventUtil.onEvent(getContext(), "squareRankLessonRankTypeOnTapped","周榜");
                }else if(rankType == 0){
                    TraceRecorder.getInstance(getActivity()).onRankTypeTapped(String
                        .valueOf(UserInfoUtil.getUserId()), "ten", "week");
                    SDKEventUtil.onEvent(getContext(), "squareRankShidianAccountRankTypeOnTapped","周榜");
                }

                break;
        }
    }

    /**
     * Greys out all tabs, then highlights the one for timeType; a value outside 0 to 2 leaves all
     * three grey.
     */
    private void updateTabColors() {
        allTab.setTextColor(getResources().getColor(R.color.color_999999));
        dayTab.setTextColor(getResources().getColor(R.color.color_999999));
        weekTab.setTextColor(getResources().getColor(R.color.color_999999));
        switch (timeType) {
            case 0:
                allTab.setTextColor(getResources().getColor(R.color.color_88aff1));
                break;
            case 1:
                dayTab.setTextColor(getResources().getColor(R.color.color_88aff1));
                break;
            case 2:
                weekTab.setTextColor(getResources().getColor(R.color.color_88aff1));
                break;
        }
    }

    /**
     * Runs on the first lazy load and issues three separate first-page requests, one per window.
     * Each call resets the shared counters again, so the counters end up reflecting whichever
     * responses arrive.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadRanking(0);
        loadRanking(1);
        loadRanking(2);

    }

    /**
     * Delivered by EventBus while registered (from initView to onDestroy); refreshes only the
     * selected window.
     */
    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        loadRanking(timeType);

    }

    /**
     * Reloads the current window, then clicks the requested tab's layout so the full onClick path
     * runs, including the tracking events. Values other than 0 to 2 click nothing.
     */
    public void selectTab(int positon) {
        loadRanking(timeType);
        switch (positon) {
            case 0:
                allLayout.performClick();
                break;
            case 1:
                dayLayout.performClick();
                break;
            case 2:
                weekLayout.performClick();
                break;
        }

        // Forces the list visible even if onClick just hid it for an empty cache.
        rankingList.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters before the superclass teardown, matching the registration done in initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Requests the next page of the selected window unless its end flag is set; the response is
     * appended to the adapter rather than replacing it.
     */
    public void loadMore() {
        //上拉加载更多
        boolean isLoadMore = false;
        // Only the branch matching timeType can apply, so loadPage comes from exactly one counter
        // or no request is made.
        if (timeType == 0 && !totalEnd) {
            loadPage = totalPageCount;
            isLoadMore = true;
        }
        if (timeType == 1 && !dailyEnd) {
            loadPage = dailyPageCount;
            isLoadMore = true;
        }
        if (timeType == 2 && !weeklyEnd) {
            loadPage = weeklyPageCount;
            isLoadMore = true;
        }

        if (isLoadMore) {
            RankingListTask rankingListTask = new RankingListTask(getContext(), new TaskListener3<RankingResult>() {
                @Override
                public void onTaskComplete(TaskListener<RankingResult> task, RankingResult result, Exception e) {

                    // Non-null results hide the state mask; a null result changes nothing on
                    // screen.
                    if (result != null) {
                        stateMaskView.hideAll();
                        // Only the first non-null list among total, daily and weekly is handled.
                        // The end flag is also set when all three are null.
                        if (result.getTotalRankingList() != null) {
                            List<SafeRanking> list = result.getTotalRankingList();
                            // An empty page appends one end marker (contentType 5) instead of
                            // advancing the counter, and sets the end flag of its window.
                            if (result.getTotalRankingList().size() == 0) {
                                SafeRanking listTemp = new SafeRanking();
                                listTemp.contentType = 5;
                                list.add(listTemp);
                                totalEnd = true;
                            } else {
                                for (SafeRanking tempList : list
                                        ) {
                                    tempList.contentType = rankType;
                                    tempList.rankingType = 0;
                                }
                                // Increases only on a non-empty page; e.g. after pages 0 and 1 the
                                // counter is 2 and the next request is page 2.
                                totalPageCount++;
                            }
                            // Pages for a window that is no longer selected still update that
                            // window's counter and flag, but are not shown.
                            if (timeType == 0) {
                                adapter.addData((Collection) list);
                            }

                        } else if (result.getDailyRankingList() != null) {
                            List<SafeRanking> list = result.getDailyRankingList();
                            if (result.getDailyRankingList().size() == 0) {
                                SafeRanking listTemp = new SafeRanking();
                                listTemp.contentType = 5;
                                list.add(listTemp);
                                dailyEnd = true;
                            } else {
                                for (SafeRanking tempList : list
                                        ) {
                                    tempList.contentType = rankType;
                                    tempList.rankingType = 1;
                                }
                                dailyPageCount++;
                            }
                            if (timeType == 1) {
                                adapter.addData((Collection) list);
                            }

                        } else if (result.getWeeklyRankingList() != null) {
                            List<SafeRanking> list = result.getWeeklyRankingList();
                            if (result.getWeeklyRankingList().size() == 0) {
                                SafeRanking listTemp = new SafeRanking();
                                listTemp.contentType = 5;
                                list.add(listTemp);
                                weeklyEnd = true;
                            } else {
                                for (SafeRanking tempList : list
                                        ) {
                                    tempList.contentType = rankType;
                                    tempList.rankingType = 2;
                                }
                                weeklyPageCount++;
                            }

                            if (timeType == 2) {
                                adapter.addData((Collection) list);
                            }
                        } else {
                            //没有数据则添加结尾布局
                            SafeRanking listTemp = new SafeRanking();
                            listTemp.contentType = 5;
                            adapter.addData(listTemp);
                            // The end flag is picked by the window selected when the response
                            // arrives.
                            if (timeType == 0) {
                                totalEnd = true;
                            }
                            if (timeType == 1) {
                                dailyEnd = true;
                            }
                            if (timeType == 2) {
                                weeklyEnd = true;
                            }
                        }
                    }

                }

                @Override
                public void onTaskFailure(String errorMessage) {
                    // A failed page request shows the network-error state over the list already
                    // loaded.
                    stateMaskView.showNetworkBroken();

                }

                @Override
                public void onTaskStart(TaskListener<RankingResult> task) {
                    //显示动画
                    stateMaskView.showLoadingState();
                }

                // Cancelling a page request leaves the screen unchanged.
                @Override
                public void onCancel() {

                }
            }, RankingResult.class, rankType, timeType, "", loadPage);
            rankingListTask.execute();
        }
    }
}
