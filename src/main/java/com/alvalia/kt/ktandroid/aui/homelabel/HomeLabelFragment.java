/*
 * Shows a home screen made of a header list of modules above a two-column staggered feed. On view
 * creation it restores the last cached header and feed from preferences after a 500 ms delay. It
 * then calls onRefresh, which starts both network loads. The feed pages by a cursor: lastSortValue
 * is cleared on refresh and set from the last item of each non-empty page, while isRefresh decides
 * whether a response replaces or appends. EventBus is registered in onViewCreated and unregistered
 * in onDestroyView. Its events reload the header, sync like state, drop gift modules and scroll to
 * video items recorded by buildVideoIntent.
 */
package com.alvalia.kt.ktandroid.aui.homelabel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.corelibrary.dialog.LoadingDialog;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeChoseAdapter;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeRecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.launcher.PinterestLauncher;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.qrcode.QRCodeActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.event.AnswerBookOverEvent;
import com.alvalia.kt.ktandroid.event.ChangeRecyclerPosEvent;
import com.alvalia.kt.ktandroid.event.CloseAnswerBookEvent;
import com.alvalia.kt.ktandroid.event.DaySignEvent;
import com.alvalia.kt.ktandroid.event.DoubleClickEvent;
import com.alvalia.kt.ktandroid.event.HotWordEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.PunchTodayEvent;
import com.alvalia.kt.ktandroid.eventbean.UserGiftEvent;
import com.alvalia.kt.ktandroid.util.GsonUtil;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.SDGlobalTrace;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.closeanswerbook.CloseAnswerBookTask;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.HomeLabelResult;
import com.alvalia.kt.ktandroid.task.homelabel.HomeLabelTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.HomeLableHeaderView;
import com.alvalia.kt.ktandroid.widget.StaggeredItemDecoration;
import com.alvalia.kt.ktandroid.widget.eventtrace.ChannelRateUtil;
import com.alvalia.kt.util.util.SizeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for its own widgets: pull-to-refresh, feed item and child clicks,
 * load-more, the state mask's retry and the header bar's buttons all call back into this class.
 */
public class HomeLabelFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnItemChildClickListener, OnItemClickListener, OnLoadMoreListener, DataStateMaskView.StateShowListener, HomeLableHeaderView.HeadClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private HomeRecommendFragmentAdapter recommendFragmentAdapter;

    private DataStateMaskView stateMaskView;

    private LoadingDialog loadingDialog;

    /**
     * Paging cursor sent as lastSortValue; an empty string asks for the first page.
     */
    private String lastSortValue;
    /**
     * Sent as the pageSize parameter of every feed request.
     */
    private int pageSize = 20;
    /**
     * Matched against ChangeRecyclerPosEvent.channel so that only scroll requests for this feed
     * are handled, and passed into the video intent on video clicks.
     */
    private String channel = "home";
    /**
     * Set to true by onRefresh and to false by onLoadMore, and read when a feed response arrives.
     * Because one flag serves both paths, the most recent call decides how a pending response is
     * applied.
     */
    private boolean isRefresh = true;

    private View blankView;
    private RecyclerView headRecyclerView;
    HomeChoseAdapter recommendAdapter;
    private TextView headTitleView;

    private HomeLableHeaderView headerView;

    /**
     * Set once a cached feed has been parsed; while true, a failed refresh keeps the cached items
     * on screen instead of showing the network-broken mask.
     */
    private boolean hasCache = false;

    /**
     * Adapter data indices of the video run built on the last video click, in the same order as
     * the ids in that intent; null until the first video click.
     */
    private List<Integer> videoPositions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events are only delivered while the
        // views that the handlers touch exist.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(getActivity());

        initViews(view);

        lastSortValue = "";
        // Starts the header and feed requests at the same time; either callback may finish first.
        onRefresh();

        // Each task's callback hides this dialog, so it closes when the first response arrives.
        loadingDialog.showLoading();
    }

    private void initViews(View view) {
        stateMaskView = view.findViewById(R.id.data_state_mask_view);
        stateMaskView.setStateShowListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_recommend);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recyclerview_recommend);
        // Two vertical columns; isPositionVisible reads exactly two span entries, so it depends on
        // this count. GAP_HANDLING_NONE stops the manager from moving items between columns to
        // fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new StaggeredItemDecoration(SizeUtils.dp2px(10.0F), true));
        recommendFragmentAdapter = new HomeRecommendFragmentAdapter();
        recyclerView.setAdapter(recommendFragmentAdapter);
        // Load-more fires when the user is within three items of the end of the list.
        recommendFragmentAdapter.getLoadMoreModule().setPreLoadNumber(3);
        recommendFragmentAdapter.setAnimationFirstOnly(false);
        recommendFragmentAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        recommendFragmentAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        // A first page too short to fill the screen does not trigger load-more on its own.
        recommendFragmentAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recommendFragmentAdapter.setOnItemChildClickListener(this);
        recommendFragmentAdapter.setOnItemClickListener(this);

        headerView = view.findViewById(R.id.head_view);
        headerView.changeColorAndIcon(false);
        headerView.setHeadClickListener(this);

        // Holds the JSON of the last successful first page, written in loadFeed; a parse failure
        // is swallowed and the cache is then ignored.
        String followFragmentCache = PreferenceUtil.getString("home_feed_cache");
        if (!TextUtils.isEmpty(followFragmentCache)) {
            List<FollowFragmentResult.DataBean.InformationBean> cacheResult = null;
            try {
                Type listType = new TypeToken<List<FollowFragmentResult.DataBean.InformationBean>>() {
                }.getType();
                cacheResult = GsonUtil.getGson().fromJson(followFragmentCache, listType);
            } catch (Exception e) {
            }
            if (cacheResult != null) {
                hasCache = true;
                List<FollowFragmentResult.DataBean.InformationBean> finalCacheResult = cacheResult;
                // The cached list is handed to the adapter 500 ms later on this thread's looper
                // rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recommendFragmentAdapter.setNewInstance(finalCacheResult);
                    }
                }, 500);
            }
        }

        // The header module list sits at the top of the feed as an adapter header view, so both
        // scroll together.
        recommendFragmentAdapter.addHeaderView(createHeadView());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll position accumulated from all dy values since the listener was attached; it
            // goes negative as the list scrolls down.
            private int scrollOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset -= dy;
                // Example: scrolling down 350 px leaves an offset of -350, so the header switches
                // to changeColorAndIcon(true) and a dark status bar. Scrolling back up past 300 px
                // restores both. The flag makes each switch happen once per crossing.
                if (scrollOffset < -300) {
                    if (isHeaderIconDark) {
                        headerView.changeColorAndIcon(true);
                        isHeaderIconDark = false;
                        setStatusBarDark();
                    }
                } else {
                    if (!isHeaderIconDark) {
                        headerView.changeColorAndIcon(false);
                        isHeaderIconDark = true;
                        setStatusBarLight();
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private View createHeadView() {
        // Inflated against the list's parent for layout parameters but not attached; addHeaderView
        // attaches it.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_home_label, (ViewGroup) recyclerView.getParent(), false);
        headRecyclerView = headView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        headRecyclerView.setLayoutManager(linearLayoutManager);

        // The header's own vertical list renders the modules kept in choseInfos.
        recommendAdapter = new HomeChoseAdapter(getActivity());
        recommendAdapter.setPageSource("home", "0");
        headRecyclerView.setAdapter(recommendAdapter);
        headTitleView = headView.findViewById(R.id.tv_head_title);
        // Fixed section title shown above the header modules.
        headTitleView.setText("\u5927\u5bb6\u90fd\u5728\u770b");
        blankView = headView.findViewById(R.id.blank_view);

        // Holds the JSON of the last successfully loaded header. When it parses, the modules are
        // shown after 500 ms and the blank placeholder is hidden.
        String homeLabelCache = PreferenceUtil.getString("home_cache");
        if (!TextUtils.isEmpty(homeLabelCache)) {
            HomeLabelResult.DataBean.InformationBean cacheResult = null;
            try {
                cacheResult = GsonUtil.getGson().fromJson(homeLabelCache, HomeLabelResult.DataBean.InformationBean.class);
            } catch (Exception e) {
            }
            if (cacheResult != null) {
                HomeLabelResult.DataBean.InformationBean finalCacheResult = cacheResult;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blankView.setVisibility(View.GONE);
                        showHomeLabel(finalCacheResult);
                    }
                }, 500);
            }
        }

        return headView;
    }

    /**
     * Only acts on API 21 and above; on older versions the call does nothing.
     */
    public void setStatusBarDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

    /**
     * Only acts on API 21 and above, like setStatusBarDark.
     */
    public void setStatusBarLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setLightMode(getActivity());
        }
    }

    /**
     * Replaced with h5LotteryUrl on each successful header load.
     */
    String lotteryUrl = "";

    /**
     * Requests the header modules. A null result shows a fixed network message and leaves the
     * blank placeholder visible. A successful result with every nested part present is shown and
     * cached. Any other result shows the server message. In both non-null cases the placeholder is
     * hidden and the loading dialog closed.
     */
    private void loadHomeLabel() {
        HomeLabelTask task = new HomeLabelTask(getActivity(), new TaskListener<HomeLabelResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HomeLabelResult> taskListener, HomeLabelResult homeLabelResult, Exception e) {
                if (homeLabelResult == null) {
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                    loadingDialog.hideLoading();
                    return;
                }
                if (homeLabelResult.isSuccess() && homeLabelResult.data != null && homeLabelResult.data.information != null && homeLabelResult.data.information.homePageModels != null) {
                    HomeLabelResult.DataBean.InformationBean information = homeLabelResult.data.information;
                    lotteryUrl = information.h5LotteryUrl;
                    showHomeLabel(information);
                    // Saved after display so that the next createHeadView can restore this header
                    // before the network answers.
                    PreferenceUtil.putString("home_cache", GsonUtil.getGson().toJson(information));
                } else {
                    ToastUtil.show(getActivity(), homeLabelResult.getMessage());
                }
                blankView.setVisibility(View.GONE);
                loadingDialog.hideLoading();
            }

            @Override
            public void onCancel() {

            }
        }, HomeLabelResult.class);

        task.execute();
    }

    /**
     * Starts true, matching changeColorAndIcon(false) in initViews. It is flipped by the scroll
     * listener and read by onHiddenChanged to pick the status-bar mode.
     */
    boolean isHeaderIconDark = true;

    /**
     * Fills the header from a header payload, from the network or the cache. A saved hot word in
     * preferences takes precedence over the payload's hotWord. choseInfos is cleared and refilled
     * with the payload's modules before the adapter gets it.
     */
    public void showHomeLabel(HomeLabelResult.DataBean.InformationBean information) {
        String wordCache = PreferenceUtil.getString("heat_word");
        headerView.setHotWord("\u5927\u5bb6\u90fd\u5728\u641c\uff1a" + (TextUtils.isEmpty(wordCache) ? information.hotWord : wordCache));
        choseInfos.clear();
        choseInfos.addAll(information.homePageModels);
        // A leading banner followed by the ten-book module is merged into one combined item
        if (choseInfos.size() >= 2) {
            if (choseInfos.get(0).type.equals("banner") &&
                    choseInfos.get(1).type.equals("tenBook")) {
                HomeChoseInfo bannerBooks = new HomeChoseInfo();
                bannerBooks.type = "bannerBook";
                bannerBooks.bannerAdList = new ArrayList<>();
                bannerBooks.tenBookList = new ArrayList<>();
                bannerBooks.bannerAdList.addAll(choseInfos.get(0).bannerAdList);
                bannerBooks.tenBookList.addAll(choseInfos.get(1).tenBookList);
                // Index 0 is removed twice because the second removal takes the tenBook that has
                // shifted into slot 0. The merged item is then inserted at the front.
                choseInfos.remove(0);
                choseInfos.remove(0);
                choseInfos.add(0, bannerBooks);

            }
        }
        if (recommendAdapter != null) {
            recommendAdapter.setItems(choseInfos);
        }
    }

    /**
     * Shared module list for the header adapter; showHomeLabel rebuilds it and receiveUserGift
     * trims it, and each passes it to setItems afterwards.
     */
    private ArrayList<HomeChoseInfo> choseInfos = new ArrayList<>();


    /**
     * Called by the pull gesture, by onViewCreated and on login; it always restarts the feed from
     * its first page and reloads the header.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        lastSortValue = "";
        loadHomeLabel();
        loadFeed();
    }

    /**
     * Fetches one feed page downward from lastSortValue. Whether it replaces or appends is decided
     * by isRefresh when the response arrives.
     */
    private void loadFeed() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("upOrDown", "DOWN");
        params.put("lastSortValue", lastSortValue);
        params.put("pageSize", String.valueOf(pageSize));

        FollowFragmentTask dataTask = new FollowFragmentTask(getActivity(), new TaskListener<FollowFragmentResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<FollowFragmentResult> taskListener, FollowFragmentResult followFragmentResult, Exception e) {
                // Success needs a non-null result flagged successful with data and information
                // present. Any other outcome takes the failure branch.
                if (followFragmentResult != null && followFragmentResult.isSuccess() && followFragmentResult.getData() != null &&
                        followFragmentResult.getData().getInformation() != null) {
                    stateMaskView.hideAll();

                    // Items are read from the recommendation list of the response, not from
                    // getInformation directly.
                    List<FollowFragmentResult.DataBean.InformationBean> result = followFragmentResult.getRecommendInformation();

                    // A refresh replaces the content and overwrites the feed cache, so the cache
                    // only ever holds a first page. Load-more appends and re-enables the
                    // pull-to-refresh that onLoadMore turned off. Empty and non-empty
                    // pages take different adapter calls.
                    if (isRefresh) {
                        // Load-more is re-enabled here because an earlier empty page may have
                        // ended it with loadMoreEnd.
                        recommendFragmentAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        recommendFragmentAdapter.setNewInstance(result);
                        PreferenceUtil.putString("home_feed_cache", GsonUtil.getGson().toJson(result));
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        recommendFragmentAdapter.addData((Collection) result);
                        // An empty appended page ends load-more until the next refresh; a
                        // non-empty one lets it fire again.
                        if (result.size() <= 0) {
                            recommendFragmentAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            recommendFragmentAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                    // Example: a page whose last item has sort value S makes the next load-more
                    // request send lastSortValue = S. An empty page leaves the cursor unchanged.
                    if (result != null && result.size() > 0) {
                        lastSortValue = result.get(result.size() - 1).getSortValue();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // The network-broken mask appears only for a failed refresh with no cached
                    // feed; otherwise the items already shown stay visible.
                    if (!hasCache && isRefresh) {
                        stateMaskView.showNetworkBroken();
                    }
                    // A failed load-more re-enables the pull gesture and puts the load-more footer
                    // into its failed state so the user can retry.
                    if (!isRefresh) {
                        swipeRefreshLayout.setEnabled(true);
                        recommendFragmentAdapter.getLoadMoreModule().loadMoreFail();
                    }
                    Log.e("HomeLabelFragment", "onTaskComplete:\u5931\u8d25");
                }

                // Runs on every outcome, success or failure.
                loadingDialog.hideLoading();
            }

            @Override
            public void onCancel() {

            }
        }, FollowFragmentResult.class, ApiPaths.RECOMMEND_FEED, params);

        dataTask.execute();
    }


    /**
     * Disables pull-to-refresh while the page is pending, so the shared isRefresh flag cannot be
     * flipped to true before this response is applied.
     */
    @Override
    public void onLoadMore() {
        isRefresh = false;
        swipeRefreshLayout.setEnabled(false);
        loadFeed();
    }

    /**
     * Handles taps on parts of a feed card; fast repeat taps are dropped by ClickThrottle. The
     * item is taken from the adapter data at the given position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        FollowFragmentResult.DataBean.InformationBean bean = recommendFragmentAdapter.getData().get(position);

        switch (view.getId()) {
            case R.id.ll_title:
                // The title area opens the home page of the user returned by getFuser.
                PersonalHomeActivity.launch(getActivity(), bean.getFuser().getUserId() + "");
                break;
            // A logged-in user gets an immediate local like toggle with view updates and a request
            // to the server. A logged-out user is sent to the login screen instead.
            case R.id.ll_like:
                if (UserInfoUtil.isLoggedIn()) {
                    FollowFragmentResult.DataBean.InformationBean.TchipBean chipBean = bean.getTchip();

                    // Find the count text and the icon inside the like layout
                    LinearLayout likeLayout = (LinearLayout) view;
                    // Walks the like layout's children; the last TextView found shows the count
                    // and the last ImageView found shows the icon.
                    TextView textView = null;
                    ImageView imageView = null;
                    int likeIconResId;
                    for (int i = 0; i < likeLayout.getChildCount(); i++) {
                        if (likeLayout.getChildAt(i) instanceof TextView) {
                            textView = (TextView) likeLayout.getChildAt(i);
                        } else if (likeLayout.getChildAt(i) instanceof ImageView) {
                            imageView = (ImageView) likeLayout.getChildAt(i);
                        }
                    }

                    // Example: an item liked with count 5 becomes unliked with count 4 and the
                    // unlike icon. An unliked item with count 5 becomes liked with count 6.
                    if (chipBean.isIsLike()) {
                        chipBean.setIsLike(false);
                        chipBean.setLikeCount(chipBean.getLikeCount() - 1);
                        likeIconResId = R.drawable.icon_public_unlike_like;
                    } else {
                        chipBean.setIsLike(true);
                        chipBean.setLikeCount(chipBean.getLikeCount() + 1);
                        likeIconResId = R.drawable.icon_public_like_new;
                    }

                    textView.setText(chipBean.getLikeCount() + "");
                    imageView.setImageResource(likeIconResId);

                    Map<String, String> params = new HashMap<>();
                    params.put("commentId", String.valueOf(chipBean.getChipId()));
                    // Computed after the toggle, so 1 asks the server to like and 0 to unlike.
                    params.put("likeType", String.valueOf(chipBean.isIsLike() ? 1 : 0));
                    params.put("likeContentType", String.valueOf(chipBean.getLikeContentType()));

                    submitLike(params);

                    TraceRecorder.getInstance(this.getContext()).traceLike(String.valueOf(UserInfoUtil.getUserId()),
                            "chip", String.valueOf(chipBean.getChipId()));

                } else {
                    WxLoginActivity.launch(getActivity(), false);
                }
                break;
            case R.id.rr_person:
                // The person area opens the home page of the chip's owner, which can differ from
                // the user opened by the title area.
                PersonalHomeActivity.launch(getActivity(), bean.getTchip().getOwnerId() + "");
                break;
            default:
                break;
        }
    }

    /**
     * Sends a like change. The response only drives toasts: a network message on null, and any
     * points message on success. The item state already changed in onItemChildClick is left as it
     * is.
     */
    private void submitLike(Map<String, String> params) {
        LikeTask likeTask = new LikeTask(getActivity(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> taskListener, LikeActionResult likeActionResult, Exception e) {
                if (likeActionResult == null) {
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                    return;
                }
                if (likeActionResult.isSuccess()) {
                    if (likeActionResult.data != null && likeActionResult.data.information != null) {
                        String message = likeActionResult.data.information.obtainPointsMessage;
                        if (message != null && !TextUtils.isEmpty(message)) {
                            ToastUtil.show(getActivity(), message);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, LikeActionResult.class, params);

        likeTask.execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        handleItemClick(view, position);
    }

    /**
     * Retry hook of the state mask. Unlike onRefresh it leaves isRefresh and lastSortValue as they
     * are, so the feed request uses the current cursor and mode.
     */
    @Override
    public void reloadData() {
        loadFeed();
        loadHomeLabel();
    }

    /**
     * Routes a card tap by content. showType 1 shows a fixed deleted-content message. showType 9
     * opens the home page of getTuser when present. Every other card is dispatched on its chip
     * type. Afterwards any item with a chip is traced as a page view.
     */
    private void handleItemClick(View view, int position) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        FollowFragmentResult.DataBean.InformationBean bean = recommendFragmentAdapter.getData().get(position);
        if (bean.getShowType() == 1) {
            ToastUtil.show(getActivity(), "\u8be5\u5185\u5bb9\u5df2\u88ab\u5220\u9664");
        } else if (bean.getShowType() == 9) {
            if (bean.getTuser() != null) {
                PersonalHomeActivity.launch(getActivity(), bean.getTuser().getUserId() + "");
            }
        } else {
            // Chip types 1 to 5 open through the launcher with the tapped view and record a tap
            // event; the other listed types start their detail screens directly. Types not listed
            // are ignored.
            switch (bean.getTchip().getType()) {
                case 1:
                    trackPictureDau();
                    PinterestLauncher.openPicture(getActivity(), view, bean.getTchip().getChipId() + "", bean.getTchip().getImgUrl(), bean.getTchip().getImgWidth(), bean.getTchip().getImgLength());
                    break;
                case 2:
                case 3:
                    trackVideoDau();
                    // Types 2 and 3 both play videos; the intent carries the whole run of adjacent
                    // videos so that playback can move between them.
                    VideoIntent intent = buildVideoIntent(position);
                    intent.setVideoTitle(bean.getTchip().getImgUrl());
                    intent.setVideoUrl(channel);
                    PinterestLauncher.openVideo(getActivity(), view, intent);
                    break;
                case 4:
                    trackMusicDau();
                    PinterestLauncher.openMusic(getActivity(), view, bean.getTchip().getImgUrl(), bean.getTchip().getChipId() + "", bean.getTchip().getType() + "");
                    break;
                case 5:
                    trackArticleDau();
                    PinterestLauncher.openArticle(getActivity(), view, bean.getTchip().getImgUrl(), bean.getTchip().getChipId() + "", bean.getTchip().getType() + "", bean.getTchip().getImgWidth(), bean.getTchip().getImgLength());
                    break;
                case 7:
                    ArticleDetailActivity.launch(getActivity(), bean.getTchip().getChipId() + "", 100);
                    break;
                case 14:
                    trackColumnDau();
                    ColumnDetailActivity.launch(getActivity(), String.valueOf(bean.getTchip().getChipId()));
                    break;
                case 15:
                    TenDaySignActivity.Companion.launch(getActivity(), String.valueOf(bean.getTchip().getChipId()));
                    break;
                case 12:
                    NewAudioBookDetailActivity.start(getActivity(), bean.getTchip().getChipId() + "");
                    ChannelRateUtil.saveParentChannel("5");
                    break;
                case 6:
                case 11:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(bean.getTchip().getChipId()));
                    // Type 6 and type 11 share the course screen, but only type 6 stores the
                    // parent channel.
                    if (bean.getTchip().getType() == 6) {
                        ChannelRateUtil.saveParentChannel("5");
                    }
                    break;
                case 16:
                case 17:
                case 20:
                    CombPackageActivity.launch(getActivity(), bean.getTchip().getChipId() + "");
                    ChannelRateUtil.saveParentChannel("5");
                    break;
                case 19:
                    EBookDetailActivity.launch(getActivity(), bean.getTchip().getChipId() + "");
                    ChannelRateUtil.saveParentChannel("5");
                    break;
                default:
                    break;
            }
        }

        if (bean != null && bean.getTchip() != null) {
            // Recorded with the fixed page kind 3 and the chip id, after the type dispatch,
            // whichever branch ran.
            SDGlobalTrace.tracePage(getContext(), 3, String.valueOf(bean.getTchip().getChipId()));
        }
    }

    /**
     * Each of these trackers sends one fixed event name through SDKEventUtil for its content type.
     */
    private void trackArticleDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestArticleDauTapped");
    }

    private void trackPictureDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestPictureDauTapped");
    }

    private void trackMusicDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestMusicDauTapped");
    }


    private void trackVideoDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestVideoDauTapped");
    }

    private void trackColumnDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestColumnDauTapped");
    }

    /**
     * Collects the run of adjacent video items around the clicked position and
     * remembers their adapter positions.
     */
    private VideoIntent buildVideoIntent(int position) {
        // The list is reused and cleared on each call, so it only ever describes the run from the
        // most recent video tap.
        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }
        List<Integer> ids = new ArrayList<>();


        int currentPos = position;
        int rightStartPos = -1;

        // Walks backward from the tapped item while each item has a chip of type 2 or 3, to find
        // where the video run starts.
        while (currentPos >= 0) {
            if (recommendFragmentAdapter.getData().get(currentPos).getTchip() == null) {
                break;
            }
            final int type = recommendFragmentAdapter.getData().get(currentPos).getTchip().getType();
            if (type == 2 || type == 3) {
                rightStartPos = currentPos;
            } else {
                break;
            }
            currentPos--;
        }
        // If the tapped item itself is not a video, the forward walk starts from the tapped
        // position.
        if (rightStartPos == -1) {
            rightStartPos = position;
        }
        VideoIntent intent = new VideoIntent();

        int videoPos = 0;
        // Walks forward to the end of the run and records each video's adapter index and chip id.
        // The tapped item's index within the run becomes the intent position. Example: chip types
        // [1, 2, 3, 2, 5] with a tap at 2 give a run starting at 1, videoPositions [1, 2, 3] and
        // position 1.
        while (rightStartPos < recommendFragmentAdapter.getData().size()) {
            if (recommendFragmentAdapter.getData().get(rightStartPos).getTchip() == null) {
                break;
            }
            final int type = recommendFragmentAdapter.getData().get(rightStartPos).getTchip().getType();
            if (type == 2 || type == 3) {
                if (position == rightStartPos) {
                    intent.setPosition(videoPos);
                }
                videoPositions.add(rightStartPos);
                videoPos++;
                ids.add(recommendFragmentAdapter.getData().get(rightStartPos).getTchip().getChipId());
            } else {
                break;
            }
            rightStartPos++;
        }
        // The chip ids are joined into one string in run order, the same order as videoPositions.
        intent.setVideoId(StringUtils.join(ids));
        return intent;
    }


    /**
     * Whether the adapter position lies within the visible range of both columns.
     */
    private boolean isPositionVisible(int position) {
        // Reads the first and last visible positions of both columns and accepts any position
        // between the smallest first and the largest last.
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] firstVisiblePos = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisiblePos = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        if (position >= Math.min(firstVisiblePos[0], firstVisiblePos[1]) && position <= Math.max(lastVisiblePos[0], lastVisiblePos[1])) {
            return true;
        }
        return false;
    }

    /**
     * Scrolls the feed to a video that the player reports by its index within the last run. Events
     * for other channels, indices past the recorded run and calls before any video tap are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(ChangeRecyclerPosEvent event) {
        if (event == null || recyclerView == null || videoPositions == null || !event.channel.equals(channel)) {
            return;
        }
        int internalPos = event.position;
        if (internalPos >= videoPositions.size()) {
            return;
        }
        int actualPos = videoPositions.get(internalPos);
        scrollToPosition(recyclerView, actualPos);
    }

    /**
     * Returns when the passed view is null; otherwise it smooth-scrolls the fragment's feed list.
     */
    public void scrollToPosition(RecyclerView view, int position) {
        if (view == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(position);
    }


    /**
     * Applies a like change made elsewhere to every feed item with the same chip id. It sets the
     * like flag from getIsClickLike() == 1 and copies the count. The adapter is refreshed only
     * when at least one changed item is visible, and any error from the refresh is logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        Log.i("HomeLabelFragment", "likeEvent in:" + likeEvent.toString());
        List<FollowFragmentResult.DataBean.InformationBean> list = recommendFragmentAdapter.getData();
        List<Integer> posList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FollowFragmentResult.DataBean.InformationBean information = list.get(i);
            if (information.getTchip() != null && likeEvent.getChipId() == information.getTchip().getChipId()) {
                Log.i("HomeLabelFragment", "this add:" + i);
                posList.add(i);
                information.getTchip().setIsLike(likeEvent.getIsClickLike() == 1);
                information.getTchip().setLikeCount(likeEvent.getLikeCount());
            }
        }
        for (int i = 0; i < posList.size(); i++) {
            if (isPositionVisible(posList.get(i))) {
                Log.i("HomeLabelFragment", "this will updata:" + posList.get(i));
                try {
                    recommendFragmentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("HomeLabelFragment", "notifyItemChanged1 err:" + posList.get(i));
                }

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views are gone; onViewCreated registers again when the
        // view is recreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A login or logout restarts both loads from the first feed page.
     */
    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        lastSortValue = "";
        onRefresh();
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void doubleClickReceive(DoubleClickEvent doubleClickEvent) {
        // Scrolls to the top only when the list can still scroll up, so a tap while already at the
        // top records no trace.
        if (recyclerView != null && recyclerView.canScrollVertically(-1)) {
            recyclerView.smoothScrollToPosition(0);
            TraceRecorder.getInstance(this.getContext()).traceScrollTop(String.valueOf(UserInfoUtil.getUserId()), "home");
        }
    }


    /**
     * Handled on the main thread: the server is asked to close the answer book, and the header
     * reloads on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeAnswerBook(CloseAnswerBookEvent closeAnswerBookEvent) {
        requestCloseAnswerBook();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AnswerBookOver(AnswerBookOverEvent answerBookOverEvent) {
        // The header is reloaded so that the modules returned by the server replace the current
        // ones.
        loadHomeLabel();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void punchTodayCheck(PunchTodayEvent punchTodayEvent) {
        loadHomeLabel();
    }

    /**
     * Removes the user gift modules once the gift has been received.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveUserGift(UserGiftEvent userGiftEvent) {
        // Iterates from the end so that removing a module does not shift the indices still to be
        // visited. The trimmed list is then pushed back to the header adapter.
        if (choseInfos != null && recommendAdapter != null &&
                choseInfos.size() > 0) {
            for (int i = choseInfos.size() - 1; i >= 0; i--) {
                HomeChoseInfo item = choseInfos.get(i);
                if ("userGift".equals(item.type)) {
                    choseInfos.remove(item);
                }
            }
            recommendAdapter.setItems(choseInfos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeatSearchWord(HotWordEvent heatWord) {
        if (headerView != null) {
            headerView.setHotWord("\u5927\u5bb6\u90fd\u5728\u641c\uff1a" + heatWord.word);
        }
    }

    /**
     * Ends page tracking under a fixed page name when hidden and starts it again when shown. On
     * showing, it re-applies the status-bar mode that matches the header's current state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SDKEventUtil.onPageEnd("\u9996\u9875");
        } else {
            SDKEventUtil.onPageStart("\u9996\u9875");
            if (isHeaderIconDark) {
                setStatusBarLight();
            } else {
                setStatusBarDark();
            }
        }
    }


    /**
     * Page tracking starts only while the main tab at index 0 is selected, matching the onPageEnd
     * call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseApplication.mainTab.getCurrentIndex() == 0)
            SDKEventUtil.onPageStart("\u9996\u9875");

    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.mainTab.getCurrentIndex() == 0)
            SDKEventUtil.onPageEnd("\u9996\u9875");
    }

    /**
     * Opens search from the tapped view and records a search trace for the home page.
     */
    @Override
    public void goSearch(View view) {
        SearchActivity.launch(getActivity(), view, false);
        TraceRecorder.getInstance(getActivity()).traceSearch(String.valueOf(UserInfoUtil.getUserId()), "home", "0");
    }

    /**
     * Only posts a DaySignEvent; the sign-in flow is left to whatever subscribes to it.
     */
    @Override
    public void goDaySign() {
        EventBus.getDefault().post(new DaySignEvent());
    }

    /**
     * History requires login; logged-out users are sent to the login screen instead.
     */
    @Override
    public void goHistory() {
        if (UserInfoUtil.isLoggedIn()) {
            HistoryActivity.launch(getActivity());
        } else {
            WxLoginActivity.launch(getActivity(), false);
        }
    }

    @Override
    public void goScan() {
        // Opens the QR scanner and records a scan trace through the application context.
        QRCodeActivity.launch(getActivity());
        TraceRecorder.getInstance(BaseApplication.appContext).traceScan("4", "1");
    }

    /**
     * Asks the server to close the answer book. A null result shows the fixed network message,
     * success reloads the header modules, and any other result shows the server message.
     */
    public void requestCloseAnswerBook() {
        CloseAnswerBookTask closeAnswerBookTask = new CloseAnswerBookTask(getActivity(), new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult httpResult, Exception e) {
                if (httpResult == null) {
                    ToastUtil.show(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                    return;
                }
                if (httpResult != null && httpResult.isSuccess()) {
                    loadHomeLabel();
                } else {
                    ToastUtil.show(getActivity(), httpResult.getMessage());
                }
            }

            @Override
            public void onCancel() {

            }
        }, HttpResult.class);

        closeAnswerBookTask.execute();
    }
}
