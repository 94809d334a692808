/*
 * Shows the home recommendation page: a vertical list of home modules on top and a two-column
 * staggered feed below, joined in one linkage scroll layout and wrapped in pull-to-refresh.
 * onRefresh binds module data parsed from a bundled asset and requests the first feed page from
 * the network. loadMore requests later pages using lastSortValue, the sort value of the last item
 * received, and isRefreshing tells the shared result handler whether to replace or append.
 * Successful loads are cached in preferences, and loadCache replays both caches when module
 * loading fails. EventBus handlers, live between onViewCreated and onDestroyView, keep likes,
 * video position, gifts and header colour in step with other screens.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeRecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.NewHomeChoseAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.ChangeHeadColorEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeRefreshEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.PunchTodayEvent;
import com.alvalia.kt.ktandroid.eventbean.UserGiftEvent;
import com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent;
import com.alvalia.kt.ktandroid.helper.AudioPlayerHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.recycler.ConfiguredRecycledPool;
import com.alvalia.kt.ktandroid.helper.recycler.RecycledPoolHolder;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.HomeLabelResult;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.StaggeredHomeItemDecoration;
import com.alvalia.kt.corelibrary.widget.elinkagescroll.ELinkageScrollLayout;
import com.alvalia.kt.corelibrary.widget.elinkagescroll.LRecyclerView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecommendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemChildClickListener, OnItemClickListener, DataStateMaskView.StateShowListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    ELinkageScrollLayout linkageScrollLayout;
    private LRecyclerView topRecyclerView;
    private LRecyclerView bottomRecyclerView;
    private DataStateMaskView dataStateMaskView;

    /**
     * Sent as the page size on every feed request.
     */
    private int pageSize = 20;
    /**
     * Must match VideoToListPosEvent.tab for the scroll-back handler to act, and is also passed
     * into the video intent.
     */
    private String tabName = "home";
    /**
     * True for the first load and pull-to-refresh, false for load-more; handleFeedResult reads it
     * to choose between replacing and appending, so it must be set before loadFeed runs.
     */
    private boolean isRefreshing = true;
    private HomeRecommendFragmentAdapter feedAdapter;
    /**
     * Paging cursor sent to the feed API; an empty value asks for the first page, and each
     * non-empty page moves it to its last item's sort value.
     */
    private String lastSortValue;
    /**
     * Set when a cached feed list has been parsed and queued for display.
     */
    private boolean isFromCache = false;
    private TextView titleView;

    /**
     * Backing list for the module adapter; bindHomeModels replaces its content and receiveUserGift
     * removes entries from it before handing it back to the adapter.
     */
    private ArrayList<HomeChoseInfo> homeChoseInfos = new ArrayList<>();
    NewHomeChoseAdapter homeChoseAdapter;
    private ProgressLoading loadingDialog; //加载

    String lotteryUrl = "";
    /**
     * Flipped only by the top list's scroll listener and read by setUserVisibleHint to restore the
     * matching player and header state.
     */
    boolean isHeadColorNormal = true; //记录上滑期间是否已经是非正常标题栏
    boolean isUserVisible = true; //当前页面是否对用户可见
    /**
     * Sum of negated dy values from the top list, so it goes negative as the content scrolls up;
     * reset to 0 by the double-tap handler.
     */
    private int scrollOffset = 0; //记录滚动距离

    /**
     * Feed indexes of the latest contiguous run of video items built by buildVideoIntent; entry i
     * is the feed index of the i-th video handed to the player.
     */
    private List<Integer> videoPositions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the subscribers below receive events
        // only while the view exists.
        EventBus.getDefault().register(this);

        loadingDialog = new ProgressLoading(getActivity());

        // Must run before onRefresh, because loading binds results into the adapters and views
        // created here.
        initViews(view);

        lastSortValue = "";
        // onRefresh also resets the cursor and starts both the module and the feed load.
        onRefresh();
        AppLogger.logError("HomeRecommendFragment", "onRefresh");
        loadingDialog.dismissLoading();
    }

    private void initViews(View view) {
        dataStateMaskView = (DataStateMaskView) view.findViewById(R.id.data_state_mask_view);
        dataStateMaskView.setStateShowListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_recommend);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        swipeRefreshLayout.setOnRefreshListener(this);
        linkageScrollLayout = (ELinkageScrollLayout) view.findViewById(R.id.elink);

        topRecyclerView = (LRecyclerView) view.findViewById(R.id.rv_top);
        topRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeChoseAdapter = new NewHomeChoseAdapter(getActivity());
        topRecyclerView.setItemViewCacheSize(20);
        // The top list takes its view pool from ConfiguredRecycledPool and the feed takes one from
        // RecycledPoolHolder.
        topRecyclerView.setRecycledViewPool(ConfiguredRecycledPool.getPool());
        homeChoseAdapter.setSource("home", "0");
        topRecyclerView.setAdapter(homeChoseAdapter);

        bottomRecyclerView = (LRecyclerView) view.findViewById(R.id.rv_bottom);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the staggered manager does not shuffle items between columns to
        // close gaps while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        bottomRecyclerView.setLayoutManager(layoutManager);
        bottomRecyclerView.setRecycledViewPool(RecycledPoolHolder.getPool());
        bottomRecyclerView.addItemDecoration(new StaggeredHomeItemDecoration(DensityUtil2.dp2px(10.0F), true));
        feedAdapter = new HomeRecommendFragmentAdapter();
        bottomRecyclerView.setAdapter(feedAdapter);
        feedAdapter.setOnItemChildClickListener(this);
        feedAdapter.setOnItemClickListener(this);

        // The adapter's load-more module calls this when the feed reaches its end; it stays active
        // until loadMoreEnd or setEnableLoadMore(false).
        feedAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());

        //判断滑动方向的监听:
        topRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up, so scrolling down the list drives the
                // sum negative; three scrolls of dy=150 give -450, which passes the -400
                // threshold.
                scrollOffset = scrollOffset - dy; //滚动距离求和
                if (scrollOffset < -400) { //-400是手指向上滑动的距离
                    // The header-colour event is posted only on the transition, not on every
                    // scroll frame past the threshold.
                    if (isHeadColorNormal) {
                        // Returning while hidden leaves isHeadColorNormal unchanged, so the
                        // transition is tried again on the next scroll event.
                        if (!isUserVisible) {
                            return;
                        }
                        AudioPlayerHelper.hideMiniPlayer();
                        AudioPlayerHelper.resetPlayerState();
                        EventBus.getDefault().post(new ChangeHeadColorEvent(true));
                        isHeadColorNormal = false;
                    }
                } else {
                    // Back above the threshold: shows and restores the mini player and reverts the
                    // header, again only once per crossing.
                    if (!isHeadColorNormal) {
                        if (!isUserVisible) {
                            return;
                        }
                        AudioPlayerHelper.showMiniPlayer();
                        AudioPlayerHelper.restorePlayerState();
                        EventBus.getDefault().post(new ChangeHeadColorEvent(false));
                        isHeadColorNormal = true;
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh is disabled while a page is loading; handleFeedResult enables it again on
     * both the success and failure paths of load-more.
     */
    private void loadMore() {
        isRefreshing = false;
        swipeRefreshLayout.setEnabled(false);
        loadFeed();
    }

    /**
     * 读取缓存数据
     */
    private void loadCache() {
        // Restores the module list saved by loadHomeData; a parse error is swallowed and leaves
        // information null, so nothing is bound.
        String homeCache = PrefUtils.getString("home_cache");
        if (!TextUtils.isEmpty(homeCache)) {
            HomeLabelResult.DataBean.InformationBean information = null;
            try {
                information = GsonUtils.getGson().fromJson(homeCache, HomeLabelResult.DataBean.InformationBean.class);
            } catch (Exception e) {

            }
            if (information != null) {
                bindHomeModels(information);
            }
        }
        // Restores the feed page saved by the last successful refresh in handleFeedResult.
        String feedCache = PrefUtils.getString("home_feed_cache");
        if (!TextUtils.isEmpty(feedCache)) {
            List<FollowFragmentResult.DataBean.InformationBean> informationBeans = null;
            try {
                Type informationType = new TypeToken<List<FollowFragmentResult.DataBean.InformationBean>>() {
                }.getType();
                informationBeans = GsonUtils.getGson().fromJson(feedCache, informationType);
            } catch (Exception e) {

            }
            if (informationBeans != null) {
                isFromCache = true;
                final List<FollowFragmentResult.DataBean.InformationBean> cachedBeans = informationBeans;
                // Uses the same 500 ms delay as the live refresh path; the getActivity check skips
                // the update if the fragment has detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            feedAdapter.setHeaderView(createFeedHeader());
                            feedAdapter.setNewInstance(cachedBeans);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Inflates the feed header with the list's parent for layout parameters but does not attach
     * it; it also keeps a reference to the title view in titleView.
     */
    private View createFeedHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.common_home_module_title_feed, (ViewGroup) bottomRecyclerView.getParent(), false);

        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        titleView.setText("大家都在看");

        return headerView;
    }

    /**
     * 加载首页标签
     */
    private void loadHomeData() {
        // Module data comes from the bundled asset file, read and parsed synchronously on the
        // calling thread.
        String allData = readAssetFile(getContext(), "TestData.json");
        HomeLabelResult result = GsonUtils.getGson().fromJson(allData, HomeLabelResult.class);
        // A null parse result shows a network error toast and falls back to the cached modules and
        // feed.
        if (result == null) {
            ToastUtil.showToast(getActivity(), "网络连接错误");
            loadingDialog.dismissLoading();
            loadCache();
            return;
        }

        // Each level of the result is checked so that bindHomeModels always receives a non-null
        // homePageModels list; any failure shows the server message and falls back to the cache.
        if (result.isSuccess() && result.data != null && result.data.information != null && result.data.information.homePageModels != null) {
            HomeLabelResult.DataBean.InformationBean information = result.data.information;
            //抽奖页地址
            lotteryUrl = information.h5LotteryUrl;
            bindHomeModels(information);
            //缓存模块数据
            PrefUtils.putValue("home_cache", GsonUtils.getGson().toJson(information));
        } else {
            ToastUtil.showToast(getActivity(), result.getMessage());
            loadCache();
        }
        loadingDialog.dismissLoading();
    }

    /**
     * Clears the shared list and copies in homePageModels, which must not be null because addAll
     * throws on a null collection; the adapter then gets the same list instance.
     */
    public void bindHomeModels(HomeLabelResult.DataBean.InformationBean informationBean) {
        this.homeChoseInfos.clear();
        this.homeChoseInfos.addAll(informationBean.homePageModels);
        if (homeChoseAdapter != null) homeChoseAdapter.setItems(this.homeChoseInfos);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the feed request ask for the first page; modules and feed
        // load independently of each other.
        isRefreshing = true;
        AudioPlayerHelper.resetPlayerState();
        lastSortValue = "";
        loadHomeData();
        loadFeed();
    }

    /**
     * Builds the paging request and runs it asynchronously; the listener routes the result to
     * handleFeedResult, which reads isRefreshing at completion time.
     */
    private void loadFeed() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // Pages downward from lastSortValue; an empty cursor returns the newest page.
        params.put("upOrDown", "DOWN");
        params.put("lastSortValue", lastSortValue);
        params.put("pageSize", String.valueOf(pageSize));
        new FollowFragmentTask(getActivity(), new TaskListener() {

            @Override
            public void onTaskStart(TaskListener paramTaskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener paramTaskListener, Object result, Exception exception) {
                handleFeedResult(paramTaskListener, (FollowFragmentResult) result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleFeedResult(final TaskListener<FollowFragmentResult> listener, FollowFragmentResult result, Exception exception) {
                // Success needs a non-null result that reports success and carries non-null data
                // and information.
                if (result != null && result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
                    dataStateMaskView.hideAll();
                    final List<FollowFragmentResult.DataBean.InformationBean> informationBeans = result.getRecommendInformation();
                    // Refresh path: enables load-more again in case an earlier page ended it,
                    // stops the spinner, replaces the list after 500 ms and caches the page for
                    // loadCache.
                    if (isRefreshing) {
                        feedAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        bottomRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCachedFeed(informationBeans);
                            }
                        }, 500);
                        PrefUtils.putValue("home_feed_cache", GsonUtils.getGson().toJson(informationBeans));
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        // Load-more path: appends the page; an empty page calls loadMoreEnd so no
                        // further pages are requested, and a non-empty page calls loadMoreComplete
                        // so the next one can be triggered.
                        feedAdapter.addData((Collection) informationBeans);
                        if (informationBeans.size() <= 0) {
                            feedAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            feedAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                    // Advances the cursor; for a page of 20 items it becomes the sort value of
                    // item 19, while an empty page keeps the old cursor.
                    if (informationBeans != null && informationBeans.size() > 0) {
                        lastSortValue = informationBeans.get(informationBeans.size() - 1).getSortValue();
                    }
                } else {
                    // Failure stops the spinner; during load-more it also enables pull-to-refresh
                    // again and marks the page complete so scrolling can retry, while a failed
                    // refresh leaves the list as it was.
                    swipeRefreshLayout.setRefreshing(false);
                    boolean hasCache = isFromCache;
                    if (!isRefreshing) {
                        swipeRefreshLayout.setEnabled(true);
                        feedAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
                // Reached on both success and failure.
                loadingDialog.dismissLoading();
            }

            // Replaces the header and the whole feed, but only while the fragment is still
            // attached.
            private void showCachedFeed(List<FollowFragmentResult.DataBean.InformationBean> informationBeans) {
                if (getActivity() != null) {
                    feedAdapter.setHeaderView(createFeedHeader());
                    feedAdapter.setNewInstance(informationBeans);
                }
            }
        }, FollowFragmentResult.class, ApiPaths.HOME_RECOMMEND_FEED, params).execute();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // ClickFilter drops a tap that follows the previous one too quickly.
        if (ClickFilter.isRapidClick()) {
            return;
        }
        // The position indexes the adapter's data list directly.
        FollowFragmentResult.DataBean.InformationBean informationBean = feedAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.rr_person:
                // 进入个人首页
                PersonalHomeActivity.launch(getActivity(), informationBean.getTchip().getOwnerId() + "");
                break;
            case R.id.ll_title:
                // 进入个人首页
                PersonalHomeActivity.launch(getActivity(), informationBean.getFuser().getUserId() + "");
                break;
            // Liking requires a login; otherwise the login flow starts and nothing changes.
            case R.id.ll_like:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                //更新点赞数据
                FollowFragmentResult.DataBean.InformationBean.TchipBean tchip = informationBean.getTchip();
                int likeType;
                TextView likeCount = null;
                ImageView likeIcon = null;
                // The clicked view is treated as a LinearLayout; its last TextView child becomes
                // the count and its last ImageView child becomes the icon.
                LinearLayout linearLayout = (LinearLayout) view;
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    if (linearLayout.getChildAt(j) instanceof TextView) {
                        likeCount = (TextView) linearLayout.getChildAt(j);
                    } else if (linearLayout.getChildAt(j) instanceof ImageView) {
                        likeIcon = (ImageView) linearLayout.getChildAt(j);
                    }
                }
                // The model and views are updated before the request is sent, and likeType carries
                // the new state: a liked item with 5 likes becomes unliked with 4 and sends
                // likeType 0.
                if (tchip.isIsLike()) {
                    //取消
                    tchip.setIsLike(false);
                    tchip.setLikeCount(tchip.getLikeCount() - 1);
                    likeIcon.setImageResource(R.drawable.icon_public_unlike_like);
                    likeType = 0;
                } else {
                    //点赞
                    tchip.setIsLike(true);
                    tchip.setLikeCount(tchip.getLikeCount() + 1);
                    likeIcon.setImageResource(R.drawable.icon_public_like_new);
                    likeType = 1;
                }
                likeCount.setText(tchip.getLikeCount() + "");
                Map<String, String> params = new HashMap<>();
                params.put("commentId", String.valueOf(tchip.getChipId()));
                params.put("likeType", String.valueOf(likeType));
                params.put("likeContentType", String.valueOf(tchip.getLikeContentType()));
                submitLike(params);
                break;
        }
    }

    /**
     * 点赞
     */
    private void submitLike(Map<String, String> params) {
        new LikeTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener paramTaskListener, Object object, Exception ex) {
                handleLikeResult(paramTaskListener, (LikeActionResult) object, ex);
            }

            public void handleLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception ex) {

                if (result == null) {
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                if (result.data != null && result.data.information != null) {
                    String obtainPointsMessage = result.data.information.obtainPointsMessage;
                    if (obtainPointsMessage != null && !TextUtils.isEmpty(obtainPointsMessage)) {
                        ToastUtil.showToast(getActivity(), obtainPointsMessage);
                    }
                }
            }


            @Override
            public void onTaskStart(TaskListener paramTaskListener) {
            }


            @Override
            public void onCancel() {
            }
        }, LikeActionResult.class, params).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openFeedItem(view, position);
    }

    /**
     * Called by the state mask view; it requests the feed with the current cursor and isRefreshing
     * as they stand, then reloads the modules.
     */
    @Override
    public void reloadData() {
        loadFeed();
        loadHomeData();
    }

    /**
     * showType 1 only shows a deleted-content toast and showType 9 opens the user page of
     * getTuser; every other item dispatches on its chip type, and types with no case do nothing.
     * An out-of-range position is logged and ignored.
     */
    private void openFeedItem(View view, int position) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        FollowFragmentResult.DataBean.InformationBean informationBean = null;
        try {
            informationBean = feedAdapter.getData().get(position);
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
            return;
        }
        if (1 == informationBean.getShowType()) {
            ToastUtil.showToast(getActivity(), "该内容已被删除");
        } else if (9 == informationBean.getShowType()) {
            if (informationBean.getTuser() != null) {
                PersonalHomeActivity.launch(getActivity(), informationBean.getTuser().getUserId() + "");
            }
        } else {
            switch (informationBean.getTchip().getType()) {
                case 1: {
                    PinterestNavigator.openAtlasDetail(getActivity(), view, informationBean.getTchip().getChipId() + "", informationBean.getTchip().getImgUrl(), informationBean.getTchip().getImgWidth(), informationBean.getTchip().getImgLength());
                    break;
                }
                case 2:
                case 3:
                    // Types 2 and 3 open the vertical video player with the whole run of adjacent
                    // videos around the tapped item.
                    VideoIntent intent = buildVideoIntent(position);
                    intent.setVideoTitle(informationBean.getTchip().getImgUrl());
                    intent.setVideoUrl(tabName);
                    PinterestNavigator.openVerticalVideo(getActivity(), view, intent);
                    break;
                case 4: {
                    PinterestNavigator.openMusicDetail(getActivity(), informationBean.getTchip().getChipId() + "");
                    break;
                }
                case 5: {
                    PinterestNavigator.openImageArticle(getActivity(), view, informationBean.getTchip().getImgUrl(), informationBean.getTchip().getChipId() + "", informationBean.getTchip().getType() + "", informationBean.getTchip().getImgWidth(), informationBean.getTchip().getImgLength());
                    break;
                }
                case 7: {
                    ArticleDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()), 100);
                    break;
                }
                case 11: {
                    CourseDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
                case 12: {
                    ListenBookDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
                case 14: {
                    ColumnDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
                // Type 6 opens the same course detail screen as type 11.
                case 6: {
                    CourseDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
                case 15: {
                    TenDaySignActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
                case 16:
                case 17:
                case 20: {
                    CombPackageActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
                case 19: {
                    EBookDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                }
            }
        }
    }

    /**
     * Walks back from the tapped index while items are videos to find the start of the run, then
     * walks forward collecting feed indexes and chip ids until a non-video or a null chip. For
     * types [1,2,3,2,5] and a tap on index 3, the run starts at 1, videoPositions becomes [1,2,3]
     * and the player position is 2.
     */
    private VideoIntent buildVideoIntent(int position) {
        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }
        List<Integer> keyVideos = new ArrayList<>();
        int localPosition = -1;
        for (int lastLowerVideo = position; lastLowerVideo >= 0; lastLowerVideo--) {
            if (feedAdapter.getData().get(lastLowerVideo).getTchip() == null) {
                break;
            }
            if (feedAdapter.getData().get(lastLowerVideo).getTchip().getType() == 2 ||
                    feedAdapter.getData().get(lastLowerVideo).getTchip().getType() == 3) {
                localPosition = lastLowerVideo;
            } else {
                break;
            }
        }

        // Stays -1 only when the tapped item itself stops the backward walk; the forward walk then
        // starts at the tapped item.
        if (localPosition == -1) {
            localPosition = position;
        }
        int videoCount = 0;
        VideoIntent intent = new VideoIntent();
        for (int i = localPosition; i < feedAdapter.getData().size(); i++) {
            if (feedAdapter.getData().get(i).getTchip() == null) {
                break;
            }
            if (feedAdapter.getData().get(i).getTchip().getType() == 2 ||
                    feedAdapter.getData().get(i).getTchip().getType() == 3) {
                if (position == i) {
                    // The player's start index counts videos within the run, not feed positions.
                    intent.setPosition(videoCount);
                }
                videoPositions.add(i);
                videoCount++;
                keyVideos.add(feedAdapter.getData().get(i).getTchip().getChipId());
            } else {
                break;
            }
        }
        // Chip ids are joined with commas in the same order as videoPositions, so player index i
        // maps back to videoPositions.get(i).
        intent.setVideoId(StringUtils.joinIntegersWithComma(keyVideos));
        return intent;
    }

    /**
     * Takes the smallest first-visible and the largest last-visible position across two spans,
     * reading array slots 0 and 1, which matches the two-span manager built in initViews.
     */
    private boolean isPositionVisible(int position) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) bottomRecyclerView.getLayoutManager();
        int[] firstArray = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastArray = layoutManager.findLastVisibleItemPositions(null);
        return (position >= Math.min(firstArray[0], firstArray[1])) && (position <= Math.max(lastArray[0], lastArray[1]));
    }

    /**
     * 将列表滚动到正在播放的视频位置
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(VideoToListPosEvent ve) {
        // Maps the player's current video index back to its feed index through videoPositions;
        // events for another tab, or an index beyond the stored run, are ignored.
        if (ve == null || bottomRecyclerView == null || videoPositions == null) {
            return;
        }
        if (!ve.tab.equals(tabName)) {
            return;
        }
        final int postion = ve.postion;
        if (postion >= videoPositions.size()) {
            return;
        }
        int position = videoPositions.get(postion);
        scrollToPosition(bottomRecyclerView, position);
    }

    /**
     * 平滑滚动到指定位置
     */
    public void scrollToPosition(RecyclerView mRecyclerView, int position) {
        if (mRecyclerView == null) {
            return;
        }
        bottomRecyclerView.smoothScrollToPosition(position);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        AppLogger.logInfo("HomeRecommendFragment", "likeEvent in:" + likeEvent.toString());
        List<FollowFragmentResult.DataBean.InformationBean> feedModuleAdapterList = feedAdapter.getData();
        List<Integer> listAdd = new ArrayList<>();
        // 只需要赋值不需要动画
        for (int i = 0; i < feedModuleAdapterList.size(); i++) {
            FollowFragmentResult.DataBean.InformationBean mInformationBean = feedModuleAdapterList.get(i);
            if (mInformationBean.getTchip() != null && likeEvent.getChipId() == mInformationBean.getTchip().getChipId()) {
                AppLogger.logInfo("HomeRecommendFragment", "this add:" + i);
                listAdd.add(i);
                // 整个列表中一样的数据都设置且都刷新
                mInformationBean.getTchip().setIsLike(likeEvent.getIsClickLike() == 1 ? true : false);
                mInformationBean.getTchip().setLikeCount(likeEvent.getLikeCount());
            }
        }
        for (int i = 0; i < listAdd.size(); i++) {
            if (isPositionVisible(listAdd.get(i))) {
                AppLogger.logInfo("HomeRecommendFragment", "this will updata:" + listAdd.get(i));
                try {
                    feedAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.logError("HomeRecommendFragment", "notifyItemChanged1 err:" + listAdd.get(i));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A login reloads the modules and the feed from the first page.
     */
    @Subscribe
    public void loginNotification(LoginEvent event) {
        lastSortValue = "";
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void doubleClickReceive(HomeToppingEvent event) {
        //双击回到顶部并重置滚动距离
        if (scrollOffset != 0 && linkageScrollLayout != null) {
            linkageScrollLayout.gotoChild(0);
            scrollOffset = 0;
        }
    }

    /**
     * 倒计时结束刷新首页数据
     *
     * @param refreshEven 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countDowntimeOver(HomeRefreshEvent refreshEven) {
        loadHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipBuyNotification(BuyMemberSuccessEvent buyMemberSuccessEvent) {
        loadHomeData();
    }

    /**
     * 签到刷新页面
     *
     * @param punchTodayEvent 刷新
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void punchTodayCheck(PunchTodayEvent punchTodayEvent) {
        loadHomeData();
    }

    /**
     * 移除礼包消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveUserGift(UserGiftEvent userGiftEvent) {
        // Iterates backwards so that removing an entry does not shift the items still to be
        // checked; every "userGift" module is removed before the list is handed back to the
        // adapter.
        if (homeChoseInfos != null && homeChoseAdapter != null && homeChoseInfos.size() > 0) {
            for (int i = homeChoseInfos.size() - 1; i >= 0; i--) {
                HomeChoseInfo homeChoseInfo = homeChoseInfos.get(i);
                if ("userGift".equals(homeChoseInfo.type)) {
                    homeChoseInfos.remove(homeChoseInfo);
                }
            }
            homeChoseAdapter.setItems(homeChoseInfos);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isHeadColorNormal) {
                AudioPlayerHelper.showMiniPlayer();
                AudioPlayerHelper.resumePlayback();
            } else {
                AudioPlayerHelper.hideMiniPlayer();
                AudioPlayerHelper.pausePlayback();
            }
            EventBus.getDefault().post(new ChangeHeadColorEvent(isHeadColorNormal ? false : true));
        }
    }

    // 读取assets中的文本文件，每行去除首尾空白后拼接
    public static String readAssetFile(Context context, String fileName) {
        StringBuilder result = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            InputStreamReader streamReader = new InputStreamReader(assetManager.open
                    (fileName), "utf-8");
            bf = new BufferedReader(streamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                result.append(line.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }
}
