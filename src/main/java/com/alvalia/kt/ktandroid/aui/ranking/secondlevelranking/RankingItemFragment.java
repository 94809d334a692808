/*
 * Shows one ranking category as a list that can be switched between total, daily and weekly time
 * tabs and filtered by tag. onFragmentCreated reads the ranking and time types from the arguments,
 * binds the views and requests the tag list. That request's result, or its failure, starts the
 * first loadRanking. loadRanking zeroes every page counter and loaded-all flag and replaces the
 * list contents. loadMoreRanking runs when the outer scroll view reaches its bottom and appends
 * the next page, using the counter of the current time type. Tab clicks, tag selection and login
 * events all go back through loadRanking, and item taps open a detail screen and send an analytics
 * event.
 */
package com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.ranking.RankingAdapter;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.model.ranking.RankingTagBean;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.api.RankingApi;
import com.alvalia.kt.ktandroid.task.ranking.RankingListTask;
import com.alvalia.kt.ktandroid.task.ranking.RankingResult;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment registers on the default EventBus in onFragmentCreated and unregisters in
 * onDestroy, so those two calls must stay paired for loginNotification to be delivered and then
 * released.
 */
public class RankingItemFragment extends LazyFragment implements View.OnClickListener {

    private DataStateMaskView dataStateMaskView;

    //列表数据
    private List<SafeRanking> totalRankingList = new ArrayList<>();
    /**
     * Only the list that matches timeType is shown. The other lists keep whatever the last load
     * stored in them, and loadRanking can show them again later.
     */
    private List<SafeRanking> dailyRankingList = new ArrayList<>();
    private List<SafeRanking> weeklyRankingList = new ArrayList<>();

    //时间类型筛选器：总榜1、日榜2、周榜3
    private int timeType;
    //请求页码
    private int requestPage;
    //总榜页码
    private int totalPageCount;
    //日周页码
    private int dailyPageCount;
    /**
     * Each page counter is zeroed by loadRanking and becomes 1 once a first page for that type
     * arrives. It then rises by one for each non-empty load-more page, and its value is the page
     * number the next load-more requests.
     */
    private int weeklyPageCount;
    //排行榜类型
    private int rankingType;
    //各个榜单是否全部加载完毕
    private boolean totalLoadedAll;
    private boolean dailyLoadedAll;
    /**
     * A flag is set when a load-more reply for its type is empty or carries no list at all.
     * loadMoreRanking then returns early for that type until loadRanking clears all three flags.
     */
    private boolean weeklyLoadedAll;
    //全部，日榜，周榜tab
    private RelativeLayout allTabLayout, dayTabLayout, weekTabLayout;
    private TextView allTabText, dayTabText, weekTabText;
    private ImageView allTabIndicator, dayTabIndicator, weekTabIndicator;

    private RecyclerView productRecyclerView;
    //标签列表
    private List<RankingTagBean> tagList;
    //当前选择的标签
    private String tagId = "";
    /**
     * An empty tagId means no tag filter, and the "全部" entry added in initTagList carries exactly
     * that value. tagName is passed unchanged to every analytics event.
     */
    private String tagName="";
    /**
     * This is the horizontal tag bar; hideFilterBar and showFilterBar move it by changing its
     * translationY.
     */
    private RecyclerView classifyRecyclerView;

    /**
     * The product list sits inside this scroll view with its own nested scrolling turned off, so
     * this view's scroll listener is what drives paging and the tag bar.
     */
    private NestedScrollView scrollView;

    /**
     * initArguments reads the values back under the same keys. A timeType of 1, 2 or 3 selects the
     * total, daily or weekly tab at start.
     */
    public static RankingItemFragment newInstance(int rankingType, int timeType) {
        Bundle args = new Bundle();
        args.putInt("TARGET_RANKING_TYPE", rankingType);
        args.putInt("TARGET_TIME_TYPE", timeType);
        RankingItemFragment rankingItemFragment = new RankingItemFragment();
        rankingItemFragment.setArguments(args);
        return rankingItemFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_product;
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState, View contentView) {
        // The order matters. The arguments must be read before bindViews, because updateTabState
        // and the tag request inside it use timeType and rankingType.
        initArguments();
        bindViews(contentView);
        EventBus.getDefault().register(this);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            rankingType = arguments.getInt("TARGET_RANKING_TYPE", 0);
            // A missing key falls back to rankingType 0 and timeType 2. With no bundle at all,
            // both fields stay 0 and updateTabState highlights no tab.
            timeType = arguments.getInt("TARGET_TIME_TYPE", 2);
        }
    }

    private void bindViews(View contentView) {

        allTabLayout = (RelativeLayout) contentView.findViewById(R.id.btn_fragment_ranking_product_all);
        dayTabLayout = (RelativeLayout) contentView.findViewById(R.id.btn_fragment_ranking_product_day);
        weekTabLayout = (RelativeLayout) contentView.findViewById(R.id.btn_fragment_ranking_product_week);

        classifyRecyclerView = contentView.findViewById(R.id.rec_fragment_ranking_classify);
        allTabText = (TextView) contentView.findViewById(R.id.tv_fragment_ranking_product_tab_all);
        dayTabText = (TextView) contentView.findViewById(R.id.tv_fragment_ranking_product_tab_day);
        weekTabText = (TextView) contentView.findViewById(R.id.tv_fragment_ranking_product_tab_week);

        allTabIndicator = contentView.findViewById(R.id.iv_ranking_time_type_indicator_all);
        dayTabIndicator = contentView.findViewById(R.id.iv_ranking_time_type_indicator_daily);
        weekTabIndicator = contentView.findViewById(R.id.iv_ranking_time_type_indicator_weekly);

        dataStateMaskView = (DataStateMaskView) contentView.findViewById(R.id.data_state_mask_view_ranking);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_ranking_empty, null, false);
        dataStateMaskView.setEmptyDataView(emptyView);

        scrollView = (NestedScrollView) contentView.findViewById(R.id.fragment_ranking_nest_scroll_view);
        allTabLayout.setOnClickListener(this);
        dayTabLayout.setOnClickListener(this);
        weekTabLayout.setOnClickListener(this);

        productRecyclerView = (RecyclerView) contentView.findViewById(R.id.fl_fragment_ranking_product_container);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Paging fires when scrollY equals the full scroll range, which is the child's
                // height minus the viewport height. For example, 3000 px of content in a 1200 px
                // viewport triggers at scrollY 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    loadMoreRanking();

                }
                // Scrolling down past 55 dp hides the tag bar, and any upward scroll shows it.
                // filterBarVisible makes each animation start once instead of on every scroll
                // event.
                if (scrollY > DensityUtil.dp2px(55f) && scrollY > oldScrollY && filterBarVisible) {
                    hideFilterBar();
                }
                if (scrollY < oldScrollY && !filterBarVisible) {
                    showFilterBar();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rankingAdapter = new RankingAdapter(getContext());
        productRecyclerView.setLayoutManager(linearLayoutManager);
        productRecyclerView.setAdapter(rankingAdapter);
        // With nested scrolling off, the list moves with the outer NestedScrollView, whose
        // listener above detects the bottom.
        productRecyclerView.setNestedScrollingEnabled(false);
        rankingAdapter.setOnItemClickListener((adapter, view, position) -> onRankingItemClick(adapter, view, position));
        // updateTabState relies on timeType from initArguments. initTagList starts the network
        // request whose callback performs the first ranking load.
        updateTabState();
        initTagList();
    }

    private BaseQuickAdapter rankingAdapter;

    /**
     * The first switch uses item.contentType, but the load handlers overwrite it with rankingType
     * on every real item, so the screen opened follows the ranking category. Placeholder items
     * with contentType 5 match no case and open nothing, yet the analytics event below is still
     * sent, with an empty content label.
     */
    private void onRankingItemClick(BaseQuickAdapter adapter, View view, int position) {
        SafeRanking item = (SafeRanking) adapter.getItem(position);
        String contentName = "";
        switch (item.contentType) {
            case 1:
                ListenBookDetailActivity.launch(getContext(), String.valueOf(item.contentId));
                contentName = "有声书";
                break;
            case 2:
                CourseDetailActivity.launch(getContext(), String.valueOf(item.contentId));
                contentName = "课程";
                break;
            case 3:
                PersonalHomeActivity.launch(getContext(), String.valueOf(item.contentId));
                contentName = "十点号";
                break;
            case 4:
                EBookDetailActivity.launch(getContext(), String.valueOf(item.contentId));
                contentName = "电子书";
                break;
        }
        //1 有声书  2 课程  3 十点号   4电子书
        String secTypeName = "";
        // Any value outside 1–4 or 1–3 leaves its label empty; trackTabClick builds the same two
        // labels the same way.
        switch (rankingType) {
            case 1:
                secTypeName = "有声书";
                break;
            case 2:
                secTypeName = "课程";
                break;
            case 3:
                secTypeName = "十点号";
                break;
            case 4:
                secTypeName = "电子书";
                break;
        }
        String timeTypeName = "";
        switch (timeType) {
            case 1:
                timeTypeName = "总榜";
                break;
            case 2:
                timeTypeName = "日榜";
                break;
            case 3:
                timeTypeName = "周榜";
                break;
        }
        // The event carries the category, the selected tag, the time tab, the content id and name,
        // and the content label from the first switch.
        SensorsEventTracker.trackHomeTopListClick("item内容点击",secTypeName,tagName,timeTypeName,String.valueOf(item.contentId),item.contentName,contentName);
    }

    /**
     * It starts true to match the tag bar's initial position. Only hideFilterBar and showFilterBar
     * change it.
     */
    boolean filterBarVisible = true;

    void hideFilterBar() {
        // The flag is cleared before the 300 ms animation starts, so scroll events that arrive
        // while the bar is sliding do not start it again. The slide distance is the same 55 dp
        // used as the scroll threshold.
        filterBarVisible = false;
        classifyRecyclerView.animate()
                .translationY(-DensityUtil.dp2px(55f))
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300)
                .start();
    }

    void showFilterBar() {
        // The bar returns to translation 0, decelerating, so it ends in its layout position
        // whatever distance it was hidden by.
        filterBarVisible = true;
        classifyRecyclerView.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * This field is kept so onDestroy can dispose the tag list request if it is still running.
     */
    private Disposable rankingSubscription;

    /**
     * On the first call the adapter is given tagList while it is still null, and it is refilled
     * when the request returns. Selecting a tag stores its id and name, then reloads the current
     * time type from the first page.
     */
    private void initTagList() {
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        RankingClassifyAdapter adapter = new RankingClassifyAdapter();
        adapter.setTags(tagList);
        classifyRecyclerView.setAdapter(adapter);
        adapter.setSelectListener(new RankingClassifyAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(RankingTagBean bean) {
                tagId = bean.tagId;
                tagName = bean.tagName;
                loadRanking(timeType);
                //埋点统计
                trackTabClick("标签点击");

            }
        });
        // The first ranking load runs only after the tag list arrives, with the "全部" entry put in
        // front. On error the first ranking load still starts, unfiltered and without the tag list.
        rankingSubscription = RequestUtil.getInstance().create(RankingApi.class)
                .secondLevelTagList(String.valueOf(rankingType))
                .compose(RxStreamHelper.processGlobalError(null))
                .map(response -> {
                    // The response's information object is cast to the tag list. The subscriber
                    // then inserts into it, so the list it returns must be modifiable.
                    return (List<RankingTagBean>) response.getData().getInformation();
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The inserted "全部" entry is preselected and has an empty id, so choosing it
                    // sets tagId back to "" and reloads without a filter.
                    RankingTagBean tagBean = new RankingTagBean();
                    tagBean.isSelected = true;
                    tagBean.tagId = "";
                    tagBean.tagName = "全部";
                    list.add(0, tagBean);
                    tagList = list;
                    adapter.setTags(tagList);
                    adapter.notifyDataSetChanged();
                    loadRanking(timeType);
                }, throwable -> loadRanking(timeType));

    }


    /**
     * 加载排行榜数据
     */
    private void loadRanking(int dayType) {
        // All three counters and flags are reset, not only the current type's, so paging for every
        // time type restarts after a tab, tag or login change.
        dailyPageCount = 0;
        totalPageCount = 0;
        weeklyPageCount = 0;
        totalLoadedAll = false;
        dailyLoadedAll = false;
        weeklyLoadedAll = false;
        new RankingListTask(getContext(), new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener mTask) {
                // The task's loading, failure and cancel callbacks drive the mask view directly.
                // Cancel shows the empty state rather than an error.
                dataStateMaskView.showLoadingState();
            }

            @Override
            public void onTaskFailure(String reason) {
                dataStateMaskView.showNetworkBroken();
            }

            @Override
            public void onTaskComplete(TaskListener mTask, Object result, Exception e) {
                handleResult(mTask, (RankingResult) result, e);
            }

            @Override
            public void onCancel() {
                dataStateMaskView.showEmptyData();
            }

            public void handleResult(TaskListener<RankingResult> mTask, RankingResult result, Exception e) {
                // A null result returns before hideAll, so the mask keeps the state it was last
                // put in.
                if (result == null) {
                    return;
                }
                dataStateMaskView.hideAll();
                // Only the first non-empty list, checked in the order total, daily, weekly, is
                // stored, stamped and counted. For example, a reply with an empty total list and a
                // 20-item daily list sets dailyRankingList, marks each item with rankingType 2 and
                // moves dailyPageCount from 0 to 1. When all three are empty, only the current
                // time type's list is cleared.
                if (result.getTotalRankingList() == null || result.getTotalRankingList().size() <= 0) { //如果总榜列表为空
                    if (result.getDailyRankingList() == null || result.getDailyRankingList().size() <= 0) { //日榜列表为空
                        if (result.getWeeklyRankingList() == null || result.getWeeklyRankingList().size() <= 0) { //周榜列表为空
                            switch (timeType) {
                                case 1:
                                    totalRankingList.clear();
                                    break;
                                case 2:
                                    dailyRankingList.clear();
                                    break;
                                case 3:
                                    weeklyRankingList.clear();
                                    break;
                            }
                        } else {
                            weeklyRankingList = result.getWeeklyRankingList();
                            for (SafeRanking ranking : weeklyRankingList) {
                                // contentType is replaced with the category, which
                                // onRankingItemClick relies on. rankingType records which time
                                // list the item came from.
                                ranking.contentType = rankingType;
                                ranking.rankingType = 3;
                            }
                            if (timeType == 3) {
                                rankingAdapter.setNewInstance(weeklyRankingList);
                            }
                            weeklyPageCount++;
                        }
                    } else {
                        dailyRankingList = result.getDailyRankingList();
                        for (SafeRanking ranking : dailyRankingList) {
                            ranking.contentType = rankingType;
                            ranking.rankingType = 2;
                        }
                        if (timeType == 2) {
                            rankingAdapter.setNewInstance(dailyRankingList);
                        }
                        dailyPageCount++;
                    }


                } else {
                    totalRankingList = result.getTotalRankingList();
                    for (SafeRanking ranking : totalRankingList) {
                        ranking.contentType = rankingType;
                        ranking.rankingType = 1;
                    }
                    if (timeType == 1) {
                        rankingAdapter.setNewInstance(totalRankingList);
                    }
                    totalPageCount++;
                }

                // The shown state depends on the current time type, not on which list the reply
                // filled. If this reply had nothing for the current type, a list stored by an
                // earlier load is shown again.
                switch (timeType) {
                    case 1:
                        if (totalRankingList != null && totalRankingList.size() > 0) {
                            dataStateMaskView.hideAll();
                            productRecyclerView.setVisibility(View.VISIBLE);
                            rankingAdapter.setNewInstance(totalRankingList);
                        } else {
                            dataStateMaskView.showEmptyData();
                            productRecyclerView.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (dailyRankingList != null && dailyRankingList.size() > 0) {
                            dataStateMaskView.hideAll();
                            productRecyclerView.setVisibility(View.VISIBLE);
                            rankingAdapter.setNewInstance(dailyRankingList);
                        } else {
                            productRecyclerView.setVisibility(View.GONE);
                            dataStateMaskView.showEmptyData();
                        }
                        break;
                    case 3:
                        if (weeklyRankingList != null && weeklyRankingList.size() > 0) {
                            dataStateMaskView.hideAll();
                            productRecyclerView.setVisibility(View.VISIBLE);
                            rankingAdapter.setNewInstance(weeklyRankingList);
                        } else {
                            productRecyclerView.setVisibility(View.GONE);
                            dataStateMaskView.showEmptyData();
                        }
                        break;
                }

                rankingAdapter.notifyDataSetChanged();
            }

        }, RankingResult.class, rankingType, dayType, tagId, 0).execute();
    }

    //切换时间
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each case sets timeType before loadRanking and trackTabClick read it. updateTabState
        // then recolours all three tabs, replacing the colour set in the case.
        switch (v.getId()) {
            case R.id.btn_fragment_ranking_product_all:
                allTabText.setTextColor(getResources().getColor(R.color.color_88aff1));
                timeType = 1;
                loadRanking(timeType);
                //埋点统计
                trackTabClick("榜单切换");
                break;
            case R.id.btn_fragment_ranking_product_day:
                dayTabText.setTextColor(getResources().getColor(R.color.color_88aff1));
                timeType = 2;
                loadRanking(timeType);
                //埋点统计
                trackTabClick("榜单切换");
                break;
            case R.id.btn_fragment_ranking_product_week:
                weekTabText.setTextColor(getResources().getColor(R.color.color_88aff1));
                timeType = 3;
                loadRanking(timeType);
                //埋点统计
                trackTabClick("榜单切换");
                break;
        }

        updateTabState();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tab and tag events send the same category, tag and time labels as item clicks, but with
     * empty content id, name and label.
     */
    private void trackTabClick(String name){
        String secTypeName = "";
        switch (rankingType) {
            case 1:
                secTypeName = "有声书";
                break;
            case 2:
                secTypeName = "课程";
                break;
            case 3:
                secTypeName = "十点号";
                break;
            case 4:
                secTypeName = "电子书";
                break;
        }
        String timeTypeName = "";
        switch (timeType) {
            case 1:
                timeTypeName = "总榜";
                break;
            case 2:
                timeTypeName = "日榜";
                break;
            case 3:
                timeTypeName = "周榜";
                break;
        }

        SensorsEventTracker.trackHomeTopListClick(name, secTypeName, tagName,timeTypeName,"","","");
    }

    /**
     * 总榜，日榜，周榜的状态跟随切换
     */
    private void updateTabState() {
        // All three tabs are first reset to the inactive colour with hidden indicators, and then
        // only the tab for timeType is marked. Any other value leaves every tab inactive.
        allTabText.setTextColor(getResources().getColor(R.color.color_999999));
        dayTabText.setTextColor(getResources().getColor(R.color.color_999999));
        weekTabText.setTextColor(getResources().getColor(R.color.color_999999));

        allTabIndicator.setVisibility(View.GONE);
        dayTabIndicator.setVisibility(View.GONE);
        weekTabIndicator.setVisibility(View.GONE);

        switch (timeType) {
            case 1:
                allTabIndicator.setVisibility(View.VISIBLE);
                allTabText.setTextColor(getResources().getColor(R.color.color_000000));
                break;
            case 2:
                dayTabIndicator.setVisibility(View.VISIBLE);
                dayTabText.setTextColor(getResources().getColor(R.color.color_000000));
                break;
            case 3:
                weekTabIndicator.setVisibility(View.VISIBLE);
                weekTabText.setTextColor(getResources().getColor(R.color.color_000000));
                break;
        }

    }

    @Override
    protected void onLazyLoad() {
        // No loading happens here. The first ranking load comes from the tag request started in
        // bindViews.
        super.onLazyLoad();
    }

    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        loadRanking(timeType);
    }

    /**
     * The method first reloads the current this.timeType. performClick on the matching tab then
     * runs onClick, which sets timeType to the argument, reloads again and updates the tabs. An
     * unknown value performs only the first reload.
     */
    public void selectTab(int timeType) {
        loadRanking(this.timeType);
        switch (timeType) {
            case 1:
                allTabLayout.performClick();
                break;
            case 2:
                dayTabLayout.performClick();
                break;
            case 3:
                weekTabLayout.performClick();
                break;
        }
        // The list is made visible at once. A result handler that runs later can still hide it
        // when the chosen list is empty.
        productRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The unregister call pairs with the register in onFragmentCreated. Disposing stops the
        // tag callback from calling loadRanking on a destroyed view.
        EventBus.getDefault().unregister(this);
        if (rankingSubscription != null && !rankingSubscription.isDisposed()) {
            rankingSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * 加载更多排行榜
     */
    public void loadMoreRanking() {
        // requestPage takes the counter of the current time type. For example, after a first daily
        // load dailyPageCount is 1, so page 1 is requested. A type already marked loaded-all
        // requests nothing.
        boolean loadMore = false;
        if (timeType == 1 && !totalLoadedAll) {
            requestPage = totalPageCount;
            loadMore = true;
        }
        if (timeType == 2 && !dailyLoadedAll) {
            requestPage = dailyPageCount;
            loadMore = true;
        }
        if (timeType == 3 && !weeklyLoadedAll) {
            requestPage = weeklyPageCount;
            loadMore = true;
        }
        if (!loadMore) {
            return;
        }

        new RankingListTask(getContext(), new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener mTask) {
                dataStateMaskView.showLoadingState();
            }

            @Override
            public void onTaskFailure(String reason) {
                dataStateMaskView.showNetworkBroken();
            }

            @Override
            public void onTaskComplete(TaskListener mTask, Object result, Exception e) {
                handleResult(mTask, (RankingResult) result, e);
            }

            @Override
            public void onCancel() {
            }

            public void handleResult(TaskListener<RankingResult> mTask, RankingResult result, Exception e) {
                // A null result returns before hideAll, leaving the loading state that onTaskStart
                // set.
                if (result == null) {
                    return;
                }
                dataStateMaskView.hideAll();
                List<SafeRanking> rankingList;
                // Lists are checked for null, not emptiness, in the order total, daily, weekly,
                // and only the first non-null one is used. An empty list gets a single placeholder
                // item with contentType 5 and marks its time type as loaded-all.
                if (result.getTotalRankingList() != null) {
                    rankingList = result.getTotalRankingList();
                    if (result.getTotalRankingList().size() == 0) {
                        SafeRanking ranking = new SafeRanking();
                        ranking.contentType = 5;
                        rankingList.add(ranking);
                        totalLoadedAll = true;
                    } else {
                        for (SafeRanking ranking : rankingList) {
                            ranking.contentType = rankingType;
                            ranking.rankingType = 1;
                        }
                        // The counter rises only on non-empty pages, so a reply that adds a
                        // placeholder leaves the next page number unchanged.
                        totalPageCount++;
                    }
                    // The page is appended only if the current tab matches the list's type. A list
                    // of another type is stamped and counted but not shown.
                    if (timeType == 1) {
                        rankingAdapter.addData(rankingList);
                    }
                } else if (result.getDailyRankingList() != null) {
                    rankingList = result.getDailyRankingList();
                    if (result.getDailyRankingList().size() == 0) {
                        SafeRanking ranking = new SafeRanking();
                        ranking.contentType = 5;
                        rankingList.add(ranking);
                        dailyLoadedAll = true;
                    } else {
                        for (SafeRanking ranking : rankingList) {
                            ranking.contentType = rankingType;
                            ranking.rankingType = 2;
                        }
                        dailyPageCount++;
                    }
                    if (timeType == 2) {
                        rankingAdapter.addData(rankingList);
                    }
                } else if (result.getWeeklyRankingList() != null) {
                    rankingList = result.getWeeklyRankingList();
                    if (result.getWeeklyRankingList().size() == 0) {
                        SafeRanking ranking = new SafeRanking();
                        ranking.contentType = 5;
                        rankingList.add(ranking);
                        weeklyLoadedAll = true;
                    } else {
                        for (SafeRanking ranking : rankingList) {
                            ranking.contentType = rankingType;
                            ranking.rankingType = 3;
                        }
                        weeklyPageCount++;
                    }
                    if (timeType == 3) {
                        rankingAdapter.addData(rankingList);
                    }
                }else {
                    SafeRanking ranking = new SafeRanking();
                    ranking.contentType = 5;
                    rankingAdapter.addData(ranking);
                    if (timeType == 1) {
                        totalLoadedAll = true;
                    }
                    if (timeType == 2) {
                        dailyLoadedAll = true;
                    }
                    if (timeType == 3) {
                        weeklyLoadedAll = true;
                    }
                }

            }

        }, RankingResult.class, rankingType, timeType, tagId, requestPage).execute();
    }
}
