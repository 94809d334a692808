/*
 * Shows a two-column staggered feed of SafePinterest items, with the request endpoint and
 * parameters chosen from the "page" argument that the static factories store. Lazy loading,
 * pull-to-refresh, refreshToTop and the nested LoadMoreListener each set pageNum and firstPage and
 * then call requestData, which passes a parameter map to PinterestFeedPresenter. The presenter
 * answers through the TaskCallback methods, where onTaskComplete replaces the adapter data for a
 * first page or appends it otherwise. On the discover home page the loaded items are copied into
 * cachedList, so a later lazy load can show them again without a request. EventBus events keep
 * like state in sync, map the video player's position back onto the list and adjust the top
 * padding; the fragment registers in initView and unregisters in onDestroyView.
 */
package com.alvalia.kt.ktandroid.aui.discover.pinterest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter.PinterestFeedPresenter;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter.impl.PinterestFeedPresenterImpl;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.adapter.PinterestAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.eventbean.ChoseTabEvent;
import com.alvalia.kt.ktandroid.eventbean.DiscoverClipPaddingEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.ListToVideoPosEvent;
import com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestResult;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest;
import com.alvalia.kt.ktandroid.widget.StaggeredItemDecoration;
import com.alvalia.kt.ktandroid.widget.dragview.DragUtils;
import com.alvalia.kt.util.util.DensityUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh listener, the mask view's reload and empty-click listener, and the
 * presenter's task callback, so all three drive the same paging fields declared below.
 */
public class PinterestFragment extends LazyFragment
        implements SwipeRefreshLayout.OnRefreshListener, DataStateMaskView.StateShowListener, TaskCallback {
    private static final String TAG = "PinterestFragment";

    private SwipeRefreshLayout refreshLayout;
    private DataStateMaskView stateView;
    private RecyclerView recyclerView;

    private PinterestFeedPresenter presenter;
    private PinterestAdapter adapter;
    /**
     * 获取网络参数
     */
    private String requestApi;
    /**
     * Sent as labelId; it is filled from "params" only on the discover home page, and is also
     * given to the adapter and to the like and click analytics.
     */
    private String labelId;
    private String tagType;
    private String labelName;
    /**
     * Tab key from the factories; VideoToListPosEvent handling compares against it so only the
     * matching fragment reacts, and it is put into the video intent.
     */
    private String tab;
    /**
     * Filled from "params" on the personal and search pages only.
     */
    private String range;
    /**
     * 搜索类型
     */
    private String type;
    /**
     * Top inset in pixels taken from DiscoverClipPaddingEvent; it stays 0 until such an event
     * arrives, so no padding is applied before then.
     */
    private int clipPadding = 0;
    /**
     * Page key that picks the endpoint in setupViews and the discover-only branches elsewhere; it
     * is dereferenced with equals and switch, so the arguments must contain it.
     */
    private String page;
    /**
     * Copy of the adapter data, kept only for the discover home page; onLazyLoad shows it again
     * instead of sending a request.
     */
    private List<SafePinterest> cachedList;
    /**
     * True while the next response should replace the list rather than append to it;
     * onTaskComplete clears it after every response, and LoadMoreListener clears it before
     * requesting.
     */
    private boolean firstPage = true;
    /**
     * When false, taps on the person area of an item are ignored.
     */
    private boolean personalHomeEnabled = true;
    /**
     * Zero-based page index sent with each request; load-more raises it, refresh on the discover
     * home page raises it too, and a failure steps it back by one.
     */
    private int pageNum = 0;
    /**
     * Sent as pageCount in every request.
     */
    private int pageSize = 20;
    /**
     * Sent with every request as ownerUserId, empty by default.
     */
    private String ownerUserId = "";
    private String searchContent = "";
    private boolean isShowTopPadding = false;

    /**
     * Message the mask view shows when a first page returns nothing and the list is still empty;
     * setEmptyText replaces it and takes effect on the next empty result.
     */
    private String emptyText = "暂无数据";
    private boolean emptyJumpVisible = false;
    private String emptyJumpContent;

    /**
     * Delegates with top padding off; "params" later becomes labelId or range depending on the
     * page key.
     */
    public static PinterestFragment newInstance(String tag, String page, String params, String labelName) {
        return newInstanceWithTopPadding(tag, page, params, false, labelName);
    }

    /**
     * Packs every value into the fragment arguments, which are kept across fragment recreation;
     * setupViews reads them back by the same keys.
     */
    public static PinterestFragment newInstanceWithTopPadding(String tag, String page, String params,
            boolean isShowTopPadding, String labelName) {
        PinterestFragment fragment = new PinterestFragment();
        Bundle args = new Bundle();
        args.putString("tab", tag);
        args.putString("page", page);
        args.putString("params", params);
        args.putString("labelName", labelName);
        args.putBoolean("isShowTopPadding", isShowTopPadding);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always targets the discover home page and stores labelName under "tagType"; no "params" or
     * "labelName" entry is written, so labelId and labelName read back as null for such a
     * fragment.
     */
    public static PinterestFragment newInstanceForTag(String tag, String labelName) {
        PinterestFragment fragment = new PinterestFragment();
        Bundle args = new Bundle();
        args.putString("tab", tag);
        args.putString("page", "dicover_home_page");
        args.putString("tagType", labelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        EventBus.getDefault().register(this);
        presenter = new PinterestFeedPresenterImpl(this);
        setupViews();
        bindListeners();
    }

    /**
     * Runs only when the arguments asked for top padding and a positive inset has arrived; turning
     * off clip-to-padding lets items scroll under the inset, and the spinner end target moves
     * below it, e.g. a 120 px inset puts it at 120 px plus 50 dp converted to pixels.
     */
    private void applyTopPadding() {
        if (isShowTopPadding && clipPadding > 0) {
            recyclerView.setPadding(0, clipPadding, 0, 0);
            recyclerView.setClipToPadding(false);
            refreshLayout.setProgressViewEndTarget(true, clipPadding + DensityUtil2.dpToPx(50.0F));
        }
    }

    private void setupViews() {
        tab = getArguments().getString("tab");
        page = getArguments().getString("page");
        isShowTopPadding = getArguments().getBoolean("isShowTopPadding");
        // Maps the page key to an endpoint and decides which request fields get values; an unknown
        // key leaves requestApi null, and a null key makes the String switch throw
        // NullPointerException.
        switch (page) {
            case "dicover_home_page":
                //首页请求
                requestApi = ApiPaths.PINTEREST_DISCOVER_LIST;
                labelId = getArguments().getString("params");
                tagType = getArguments().getString("tagType");
                labelName = getArguments().getString("labelName");
                break;
            case "personage_home_page":
                requestApi = ApiPaths.PINTEREST_PERSONAL_LIST;
                range = getArguments().getString("params");
                break;
            case "favorite_page":
                requestApi = ApiPaths.PINTEREST_FAVORITE_LIST;
                break;
            case "search_page":
                requestApi = ApiPaths.PINTEREST_SEARCH_LIST;
                // Search requests always send type "0".
                type = "0";
                range = getArguments().getString("params");
                break;
            default:
                break;
        }

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout_pinterest);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);
        stateView = (DataStateMaskView) findView(R.id.data_state_mask_view_pinterest);
        stateView.setStateShowListener(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerview_pinterest);

        // Has an effect here only if a DiscoverClipPaddingEvent already set clipPadding; otherwise
        // onChangeClipPadding applies it later.
        applyTopPadding();

        //设置布局管理器
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 防止第一行到顶部有空白区域
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dpToPx(10.0F)));
        // Only the discover home page passes the discover flag and its label id; every other page
        // passes false and a null label id.
        adapter = new PinterestAdapter(getActivity(), "dicover_home_page".equals(page),
                "dicover_home_page".equals(page) ? labelId : null, labelName);
        recyclerView.setAdapter(adapter);
        //上拉加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(new LoadMoreListener(this));
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Pages other than the discover home page always reload from page 0 when the lazy load
        // fires; the discover page requests only when its cache is empty and otherwise shows the
        // cached items.
        if (!page.equals("dicover_home_page")) {
            firstPage = true;
            pageNum = 0;
            refreshLayout.setRefreshing(true);
            requestData();
        } else {
            if (cachedList == null) {
                cachedList = new ArrayList<SafePinterest>();
            }
            if (cachedList.size() <= 0) {
                firstPage = true;
                pageNum = 0;
                refreshLayout.setRefreshing(true);
                requestData();
            } else {
                // The cached items are handed to the adapter 200 ms later through the list's
                // message queue; cachedList itself becomes the adapter's new data.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewInstance(cachedList);
                    }
                }, 200L);
            }
        }
    }

    /**
     * Builds the full map on every call, including keys whose fields are still null for this page;
     * the search page goes through showSearch and every other page through showFeed, both with
     * requestApi.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // Example: after three load-more calls from a fresh list, pageNum is 3 and pageCount is
        // 20.
        params.put("pageCount", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("labelId", labelId);
        params.put("tagType", tagType);
        params.put("range", range);
        params.put("type", type);
        params.put("ownerUserId", ownerUserId);
        params.put("searchContent", searchContent);
        // A NullPointerException thrown by the presenter call is caught and printed here rather
        // than propagated.
        try {
            if ("search_page".equals(page)) {
                presenter.showSearch(getActivity(), params, requestApi);
            } else {
                presenter.showFeed(getActivity(), params, requestApi);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setEmptyText(String content) {
        this.emptyText = content;
    }

    /**
     * Both values are applied to the mask view together with emptyText when an empty first page
     * arrives on an empty list.
     */
    public void setEmptyJumpConfig(boolean visible, String text) {
        this.emptyJumpVisible = visible;
        this.emptyJumpContent = text;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onPinterestItemClick(view, position);
    }

    /**
     * Whole-item taps open content by item type; taps on child views handle liking and opening the
     * owner's profile.
     */
    private void bindListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are dropped before any state changes.
        if (ClickFilter.isRapidClick()) {
            return;
        }
        SafePinterest safePinterest = this.adapter.getData().get(position);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_like:
                // When not logged in, the login screen opens and the like state is left untouched.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                //喜欢
                LinearLayout llLike = (LinearLayout) view;
                TextView tvLike = null;
                ImageView ivLike = null;
                // Finds the count text and the icon by scanning the like container's children; if
                // several of one kind exist, the last one found is used.
                for (int i = 0; i < llLike.getChildCount(); i++) {
                    if (llLike.getChildAt(i) instanceof TextView) {
                        tvLike = (TextView) llLike.getChildAt(i);
                    } else if (llLike.getChildAt(i) instanceof ImageView) {
                        ivLike = (ImageView) llLike.getChildAt(i);
                    }
                }
                int likeResId;
                // Toggles locally and adjusts the count before the request is sent, e.g. a liked
                // item with 12 likes becomes unliked with 11.
                if (safePinterest.isLike()) {
                    safePinterest.setLike(false);
                    safePinterest.setLikeCount(safePinterest.getLikeCount() - 1);
                    likeResId = R.drawable.icon_public_unlike_like;
                } else {
                    safePinterest.setLike(true);
                    safePinterest.setLikeCount(safePinterest.getLikeCount() + 1);
                    likeResId = R.drawable.icon_public_like_new;
                }
                tvLike.setText(safePinterest.getLikeCount() + "");
                ivLike.setImageResource(likeResId);

                // likeType is read after the toggle, so it sends 1 when the item is now liked and
                // 0 when it is now unliked; commentId carries the chip id.
                Map<String, String> likeParams = new HashMap<>();
                likeParams.put("commentId", String.valueOf(safePinterest.getChipId()));
                likeParams.put("likeType", String.valueOf(safePinterest.isLike() ? 1 : 0));
                likeParams.put("likeContentType", String.valueOf(safePinterest.getLikeContentType()));
                postLike(likeParams);
                EventReporter.getInstance(getContext()).saveLikeEvent("chip",
                        safePinterest.getChipId() + "", "PinterestFragment",
                        "发现", labelId);
                break;
            case R.id.rr_person:
                if (!personalHomeEnabled) {
                    return;
                }
                //进入个人主页
                PersonalHomeActivity.launch(getActivity(), "" + safePinterest.getOwnerId());
                break;
            default:
                break;
        }
    }

    /**
     * Applies a LikeEvent to every entry with the same chip id, since one item may appear more
     * than once; flag and count come from the event instead of being toggled.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        //对数据源中所有的进行点赞操作
        List<SafePinterest> list = adapter.getData();
        List<Integer> matchedPositions = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SafePinterest pinterestItem = list.get(i);
            if (likeEvent.getChipId() == pinterestItem.getChipId()) {
                matchedPositions.add(i);
                pinterestItem.setLike(likeEvent.getIsClickLike() == 1);
                pinterestItem.setLikeCount(likeEvent.getLikeCount());
            }
        }
        //刷新位置可见的，在刷新
        for (int i = 0; i < matchedPositions.size(); i++) {
            // The whole data set is redrawn once for each matching item that is on screen; matches
            // that are off screen get their updated model when they are bound again.
            if (isPositionVisible(matchedPositions.get(i))) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.logError(TAG, "notifyItemChanged1");
                }
            }
        }
    }

    private void postLike(Map<String, String> params) {
        presenter.like(getActivity(), params);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while the refresh is in flight; onTaskComplete turns it back on when
        // the first-page response arrives.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        firstPage = true;
        // The discover home page asks for the next page number on each pull, while other pages
        // restart at 0.
        if (page.equals("dicover_home_page")) {
            pageNum += 1;
        } else {
            pageNum = 0;
        }
        requestData();
    }

    @Override
    public void onTaskComplete(String tag, Object result) {
        // The result is cast to PinterestResult; items come from getSafetyDate only when both data
        // and its information are present, otherwise the list counts as empty.
        stateView.hideAll();
        AppLogger.logError(TAG, "task complete, pageNum:" + pageNum);
        PinterestResult response = (PinterestResult) result;
        int len = 0;
        List<SafePinterest> list = new ArrayList<>();
        if (response.getData() != null && response.getData().getInformation() != null) {
            list = response.getSafetyDate();
            len = list.size();
        }
        if (firstPage) { //代表是第一页
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            refreshLayout.setRefreshing(false);
            // An empty first page shows the empty mask only if nothing is already displayed; when
            // a refresh returns nothing while items are shown, those items stay.
            if (len == 0) {//第一页
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    stateView.showEmptyData(emptyText);
                    stateView.setEmptyJumpVisibilityAndContent(emptyJumpVisible, emptyJumpContent);
                }
            } else { //第一页但是有数据
                adapter.setNewInstance(list);
            }
        } else { //不是第一页
            //恢复加载更多时禁用的下拉刷新
            refreshLayout.setEnabled(true);

            // Zero items ends paging with loadMoreEnd; any other count completes this load so
            // another can follow.
            if (len <= 0) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
            adapter.addData((Collection<SafePinterest>) list);
        }
        // The cache is a copy, so later adapter changes leave it as it is until the next response.
        if (page.equals("dicover_home_page")) {
            if ((adapter.getData() != null && adapter.getData().size() > 0)) {
                cachedList = new ArrayList<>(adapter.getData());
            }
        }
        // Every response, first page or not, leaves the fragment in append mode until a refresh
        // sets firstPage again.
        firstPage = false;
    }

    @Override
    public void onTaskStart(String tag) {

    }

    @Override
    public void onCancel(String tag) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onTaskFailure(String tag, String error) {
        refreshLayout.setRefreshing(false);
        stateView.showNetworkBroken();
        if (pageNum == 0) {
            return;
        }
        pageNum--;
        //恢复加载更多时禁用的下拉刷新
        refreshLayout.setEnabled(true);
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void reloadData() {
        requestData();
    }

    @Override
    public void emptyClick() {
        EventBus.getDefault().post(new ChoseTabEvent(false));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pinterest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log(TAG, "ondestroyed in");
    }

    @Override
    public void onDestroyView() {
        AppLogger.log(TAG, "ondestroyed view in");
        if (adapter != null) {
            adapter.release(true);
        }

        if (page.equals("dicover_home_page")) {
            if (cachedList != null) {
                cachedList.clear();
            }
        }
        //清空位置的集合
        if (visibleVideoPositions != null) {
            visibleVideoPositions.clear();
        }
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the smallest first-visible and the largest last-visible position across both spans,
     * e.g. firsts 4 and 5 with lasts 9 and 10 give the range 4 to 10 inclusive; indexes 0 and 1
     * rely on the two-span layout manager set in setupViews.
     */
    private boolean isPositionVisible(int position) {

        StaggeredGridLayoutManager gml =
                (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] firstPositions = gml.findFirstVisibleItemPositions(null);
        int[] lastPositions = gml.findLastVisibleItemPositions(null);

        int top = Math.min(firstPositions[0], firstPositions[1]);
        int bottom = Math.max(lastPositions[0], lastPositions[1]);

        return position >= top && position <= bottom;
    }

    /**
     * Adapter positions of the video run collected for the last opened video, indexed by the
     * player's position; onChangeRecyclerPos maps back through it.
     */
    private List<Integer> visibleVideoPositions;

    /**
     * 向前检索连续视频的边界点，从边界点开始收集视频
     *
     * @param position 当前点击的位置
     */
    private VideoIntent buildVideoIntent(int position) {
        if (visibleVideoPositions == null) {
            visibleVideoPositions = new ArrayList<Integer>();
        } else {
            visibleVideoPositions.clear();
        }
        List<Integer> videoIds = new ArrayList<Integer>();

        //1.首先找边界端点位置
        int originPos = -1;
        // Walks backward from the tapped item while items are type 2 or 3, so originPos ends at
        // the start of that run; e.g. with types 1, 2, 3, 2 and a tap at 3, it stops at 1.
        for (int i = position; i >= 0; --i) {
            int interType = adapter.getData().get(i).getType();
            if (interType == 2 || interType == 3) {
                originPos = i;
            } else {
                break;
            }
        }
        // Stays -1 only when the tapped item is itself neither type 2 nor 3.
        if (originPos == -1) {
            originPos = position;
        }

        //2.其次再寻找正确的点击item位置
        int index = 0;
        VideoIntent intent = new VideoIntent();
        // Walks forward from originPos through the same run; index counts videos, so the tapped
        // item's offset in the run becomes the player position. In the example above items 1 to 3
        // are collected and the tap at 3 gives position 2.
        for (int i = originPos; i < adapter.getData().size(); ++i) {
            int interType = adapter.getData().get(i).getType();
            if (interType == 2 || interType == 3) {
                if (position == i) {
                    intent.setPosition(index);
                }
                visibleVideoPositions.add(i);
                ++index;
                videoIds.add(adapter.getData().get(i).getChipId());
            } else {
                break;
            }
        }
        // The chip ids of the run, joined with commas, form the video id.
        intent.setVideoId(StringUtils.joinIntegersWithComma(videoIds));
        return intent;
    }

    //当listitem变化，播放位置也需要变化

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(VideoToListPosEvent event) {
        // Ignores events for another tab, events before the view exists, and events before any
        // video was opened; the event position indexes visibleVideoPositions, and values at or
        // beyond its size are dropped.
        if (event == null || !event.tab.equals(tab)) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (visibleVideoPositions == null) {
            return;
        }
        int postion = event.postion;
        if (postion >= visibleVideoPositions.size()) {
            return;
        }
        int itemPosition = visibleVideoPositions.get(postion);
        // Scrolls the list to the matching item, then posts that item's image location back
        // through the event bus.
        scrollRecyclerTo(recyclerView, itemPosition);
        scrollToVideoItem(itemPosition);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeClipPadding(DiscoverClipPaddingEvent event) {
        // Any event stores the inset; applyTopPadding still applies it only when the arguments
        // asked for top padding.
        clipPadding = event.getClipPadding();
        applyTopPadding();
    }

    private void scrollToVideoItem(int itemPosition) {
        if (recyclerView != null) {
            // A holder exists only for an item that is currently laid out; for an item off screen
            // nothing is posted. The location is captured 200 ms later rather than right after the
            // scroll request.
            RecyclerView.ViewHolder holder =
                    recyclerView.findViewHolderForAdapterPosition(itemPosition);
            if (holder != null && holder.itemView != null) {
                View iv = holder.itemView.findViewById(R.id.iv_pinterest);
                if (iv != null) {
                    recyclerView.postDelayed(() -> {
                        postItemPosition(iv);
                    }, 200);
                }
            }
        }
    }

    /**
     * 改变视频的位置
     */
    private static void postItemPosition(View iv) {
        // The location event is posted only when DragUtils returns a non-empty array.
        int[] imageLocation = DragUtils.captureValuesToInts(iv);
        if (imageLocation.length > 0) {
            EventBus.getDefault().post(new ListToVideoPosEvent(imageLocation));
        }
    }

    /**
     * Scrolls the fragment's own list; the parameter is only checked for null.
     */
    public void scrollRecyclerTo(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        this.recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Rapid taps are filtered first. Type 1 opens the atlas detail, types 2 and 3 open the
     * vertical video player with the surrounding video run, and the other listed types open their
     * detail screens by chip id; unlisted types open nothing.
     */
    private void onPinterestItemClick(View view, int position) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        SafePinterest safePinterest = adapter.getData().get(position);
        switch (safePinterest.getType()) {
            case 1:
                //跳转图集详情
                PinterestNavigator.openAtlasDetail(getActivity(), view,
                        String.valueOf(safePinterest.getChipId()), safePinterest.getImgUrl(),
                        safePinterest.getImgWidth(), safePinterest.getImgLength());
                break;
            case 2:
            case 3:
                VideoIntent intent = buildVideoIntent(position);
                // imgUrl goes into the intent's title field and tab into its url field.
                intent.setVideoTitle(adapter.getData().get(position).getImgUrl());
                intent.setVideoUrl(tab);
                PinterestNavigator.openVerticalVideo(getActivity(), view, intent);
                break;
            case 4:
                PinterestNavigator.openMusicDetail(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 5:
                PinterestNavigator.openImageArticle(getActivity(), view, safePinterest.getImgUrl(),
                        String.valueOf(safePinterest.getChipId()), safePinterest.getType() + "",
                        safePinterest.getImgWidth(), safePinterest.getImgLength());
                break;
            case 6:
                CourseDetailActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 7:// 文章
                ArticleDetailActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()), 0x64);
                break;
            case 11:
                CourseDetailActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 12:
                ListenBookDetailActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 14:
                // 专栏
                ColumnDetailActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 15:
                TenDaySignActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 17:
            case 16:
            case 20:
                CombPackageActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            case 19:
                EBookDetailActivity.launch(getActivity(),
                        String.valueOf(safePinterest.getChipId()));
                break;
            default:
                break;
        }
        // The click analytics entry is saved for every type, including those that open nothing.
        if (safePinterest != null) {
            AnyClickArgs args = new AnyClickArgs();
            args.pt = "3";
            args.pId = String.valueOf(safePinterest.getChipId());
            args.ate = "0";
            args.ftid = labelId;
            EventReporter.getInstance(getContext()).saveCommonClickEvent("discover", "anyClick",
                    "1", GsonUtils.getGson().toJson(args));
        }
    }

    //刷新到顶部
    @Override
    public void refreshToTop() {
        // Acts only after at least one response has arrived; it jumps to the top without animation
        // and reloads with the same page-number rule as onRefresh, but neither shows the spinner
        // nor disables load-more.
        if (recyclerView != null && !firstPage) {
            recyclerView.scrollToPosition(0);
            firstPage = true;
            if (page.equals("dicover_home_page")) {
                pageNum += 1;
            } else {
                pageNum = 0;
            }
            requestData();
        } else {
            AppLogger.logError(TAG, "this is recycle is null, or already refresh");
        }
    }

    /**
     * Holds the fragment through a weak reference so the adapter's load-more module does not keep
     * it reachable; once it is collected, the callback does nothing.
     */
    static class LoadMoreListener implements OnLoadMoreListener {

        private WeakReference<PinterestFragment> fragmentRef;

        public LoadMoreListener(PinterestFragment fragment) {
            this.fragmentRef = new WeakReference<PinterestFragment>(fragment);
        }

        @Override
        public void onLoadMore() {
            if (fragmentRef.get() != null) {
                // Pull-to-refresh is switched off during load-more and switched back on in
                // onTaskComplete or, since pageNum is then above 0, in onTaskFailure.
                fragmentRef.get().refreshLayout.setEnabled(false);
                //加载更多时禁用下拉刷新
                fragmentRef.get().pageNum += 1;
                fragmentRef.get().firstPage = false;
                fragmentRef.get().requestData();
            }
        }
    }
}
