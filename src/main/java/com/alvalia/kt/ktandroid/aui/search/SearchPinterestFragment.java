/*
 * Shows a two-column staggered grid of feed items for one tab of the discover, personal, favorite
 * or search screens, and pages through them with a zero-based pageNum. The page argument picks the
 * request path; requestData sends the query through the presenter, which is built with this
 * fragment as its TaskCallback. onTaskComplete replaces the list on page 0 and appends on later
 * pages. onTaskFailure and onCancel step pageNum back so a failed page can be requested again.
 * Search results can instead redirect to an activity page, or add a header of related users and
 * audio books. EventBus events, registered in initView and unregistered in onDestroyView, keep
 * like state, top clip padding and the scroll position shared with the vertical video page in
 * step.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.adapter.PinterestAdapter;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter.PinterestFeedPresenter;
import com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter.impl.PinterestFeedPresenterImpl;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.eventbean.ChoseTabEvent;
import com.alvalia.kt.ktandroid.eventbean.ClearSearchKeywordEvent;
import com.alvalia.kt.ktandroid.eventbean.DiscoverClipPaddingEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.ListToVideoPosEvent;
import com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestResult;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchResult;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterestHeader;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchActivityInfo;
import com.alvalia.kt.ktandroid.task.search.task.ActivityKeywordsTraceTask;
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

public class SearchPinterestFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, DataStateMaskView.StateShowListener,
        TaskCallback {

    private static final String TAG = "PinterestFragment";
    private static final String TAB_NAME = "tab";
    private static final String PAGE_NAME = "page";
    private static final String PARAMS = "params";
    private static final String iS_SHOW_START = "isShowTopPadding";

    /**
     * Zero-based page index. 0 means a first load or a refresh; load-more raises it, and
     * rollBackLaterPage lowers it again after a failure or cancel.
     */
    private int pageNum = 0;
    /**
     * Fixed page size, sent as pageCount on every request.
     */
    private int pageCount = 20;
    private String requestType;
    private String page;
    /**
     * tagId and resource are set only by setSearchContent, and only when the given tagId is
     * non-empty. requestData sends them only in that case.
     */
    private String tagId;
    private String resource;
    private String tabName;

    private TabCountListener tabCountListener;

    /**
     * Always sent to the server, so it goes as an empty string unless something else sets it.
     */
    private String ownerUserId = "";
    private String searchContent = "";

    private String labelId;
    private String range;
    private String type;
    private boolean showTopPadding = false;
    /**
     * Comes from DiscoverClipPaddingEvent and stays 0 until such an event arrives, so no top
     * padding is applied before then.
     */
    private int clipPadding;

    /**
     * Shown by the mask view when the first page comes back with no items. setEmptyText replaces
     * it.
     */
    private String emptyText = "暂无数据";
    /**
     * The jump content and its visibility are passed to the mask view together with emptyText
     * whenever the first page is empty.
     */
    private String emptyJumpContent;
    private boolean emptyJumpVisible = false;
    /**
     * Gates the avatar tap in onItemChildClick. When false, tapping the owner area does nothing.
     */
    private boolean personalEnabled = true;

    private SwipeRefreshLayout refreshLayout;
    private DataStateMaskView stateMaskView;
    private RecyclerView recyclerView;
    private PinterestAdapter adapter;
    private PinterestFeedPresenter presenter;
    /**
     * Set only when the host activity is a MainActivity, and null otherwise.
     */
    private MainActivity mainActivity;

    /**
     * Filled by buildVideoIntent. For example, [4, 5, 6] means video page index 1 is adapter
     * position 5.
     */
    private List<Integer> videoPositions;//列表里面视频的position集合,用于从视频页切换到列表页

    public static SearchPinterestFragment newInstance(String tab, String page, String params) {
        // Same as the four-argument factory with the top padding turned off.
        return newInstance(tab, page, params, false);
    }

    /**
     * The arguments are kept in the fragment's Bundle and read back in initViews. params means a
     * label id on the discover page and a range on the personal and search pages; the favorite
     * page ignores it.
     */
    public static SearchPinterestFragment newInstance(String tab, String page, String params, boolean isShowTopPadding) {
        SearchPinterestFragment fragment = new SearchPinterestFragment();
        Bundle args = new Bundle();
        args.putString(TAB_NAME, tab);
        args.putString(PAGE_NAME, page);
        args.putString(PARAMS, params);
        args.putBoolean(iS_SHOW_START, isShowTopPadding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; any other host leaves mainActivity null.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pinterest;
    }

    @Override
    protected void initView(Bundle containView, View view) {
        EventBus.getDefault().register(this);
        presenter = new PinterestFeedPresenterImpl(this);

        initViews();
        bindListeners();
    }

    /**
     * Called both during view setup and from onChangeClipPadding. It acts only when top padding
     * was requested and clipPadding is positive, so a later value of 0 leaves the earlier padding
     * as it was.
     */
    private void applyTopPadding() {
        if (showTopPadding && clipPadding > 0) {
            recyclerView.setPadding(0, clipPadding, 0, 0);
            // Without this, items would be clipped at the padded edge instead of scrolling under
            // it.
            recyclerView.setClipToPadding(false);

            // Moves the refresh spinner's end point below the padded area, to clipPadding plus
            // 50dp converted to pixels.
            refreshLayout.setProgressViewEndTarget(true, clipPadding + DensityUtil2.dp2px(50.0F));//相当于定位了刷新进度条位置
        }
    }

    public void setTabCountListener(TabCountListener tabCountListener) {
        this.tabCountListener = tabCountListener;
    }

    /**
     * Reads the arguments, then builds the list. page must not be null, because a switch on a null
     * String throws NullPointerException. A page value not listed below leaves requestType null.
     */
    private void initViews() {
        tabName = getArguments().getString(TAB_NAME);
        page = getArguments().getString(PAGE_NAME);
        showTopPadding = getArguments().getBoolean(iS_SHOW_START);
        switch (page) {
            case "dicover_home_page":
                requestType = ApiPaths.DISCOVER_PINTEREST_LIST;
                labelId = getArguments().getString(PARAMS);
                break;
            case "personage_home_page":
                requestType = ApiPaths.PERSONAL_PINTEREST_LIST;
                range = getArguments().getString(PARAMS);
                break;
            case "favorite_page":
                requestType = ApiPaths.FAVORITE_PINTEREST_LIST;
                break;
            case "search_page":
                requestType = ApiPaths.SEARCH_PINTEREST_LIST;
                // The search page always starts with type "0"; setType can change it later.
                type = "0";
                range = getArguments().getString(PARAMS);
                break;
        }

        refreshLayout = findView(R.id.swipe_refresh_layout_pinterest);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);

        stateMaskView = findView(R.id.data_state_mask_view_pinterest);
        stateMaskView.setStateShowListener(this);

        recyclerView = findView(R.id.recyclerview_pinterest);

        applyTopPadding();

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps, so items do not jump while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // This decoration is index 0. onTaskComplete removes index 0 and puts back either a plain
        // or a header-aware decoration, relying on this being the only one.
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp2px(10.0F)));
        adapter = new PinterestAdapter(getActivity(), false, null, null);
        recyclerView.setAdapter(adapter);
        // The cast works with RecyclerView's default item animator. Turning off change animations
        // stops items from flashing when a like updates them.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // The listener holds the fragment only weakly, so the adapter does not keep a destroyed
        // fragment alive.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new WeakLoadMoreListener(this));
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        pageNum = 0;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        AppLogger.logError(TAG, "lazyLoad");
        if("search_page".equals(page)){

        }
        requestData();
    }

    /**
     * Builds the query from the current fields. Fields the current page never sets, such as
     * labelId on the search page, go into the map as null values. The search page calls showSearch
     * and every other page calls showFeed, both with the same map and requestType.
     */
    private void requestData() {

        Map<String, String> data = new HashMap<>();
        data.put("pageCount", String.valueOf(pageCount));
        data.put("pageNum", String.valueOf(pageNum));
        data.put("labelId", labelId);//发现页使用
        data.put("range", range);
        data.put("type", type);
        data.put("ownerUserId", ownerUserId);//默认为空
        data.put("searchContent", searchContent);//搜索内容,在搜索页的时候使用
        // An empty or null tagId leaves both keys out, so the server sees no tag filter.
        if (tagId != null && !tagId.isEmpty()) {
            data.put("tagId", tagId);
            data.put("resource", resource);
        }
        try {
            if ("search_page".equals(page)) {
                presenter.showSearch(getActivity(), data, requestType);
            } else {
                presenter.showFeed(getActivity(), data, requestType);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the type. When isLoadData is true it reloads from page 0; otherwise the new type is
     * used by the next request.
     */
    public void setType(String type, boolean isLoadData) {
        this.type = type;
        if (isLoadData) {
            pageNum = 0;
            requestData();
        }
    }

    /**
     * searchContent is always replaced, but a null or empty tagId keeps the earlier tagId and
     * resource. A tag set once is therefore sent with later searches too.
     */
    public void setSearchContent(String searchContent, boolean isLoadData, String tagId, String resource) {
        if (tagId != null && !tagId.isEmpty()) {
            this.tagId = tagId;
            this.resource = resource;
        }
        this.searchContent = searchContent;
        if (isLoadData) {
            pageNum = 0;
            requestData();
        }
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Load-more callback that reaches the fragment through a weak reference. It does nothing once
     * the fragment has been collected.
     */
    static class WeakLoadMoreListener implements OnLoadMoreListener {

        private WeakReference<SearchPinterestFragment> fragmentRef;

        public WeakLoadMoreListener(SearchPinterestFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadMore() {
            AppLogger.logError(TAG, "onLoadMoreRequested:" + (fragmentRef.get() == null ? "null" : "not null"));
            if (fragmentRef.get() != null) {
                // Pull-to-refresh is turned off while a later page loads. It is turned back on in
                // onTaskComplete or in rollBackLaterPage.
                fragmentRef.get().refreshLayout.setEnabled(false);
                fragmentRef.get().pageNum++;
                fragmentRef.get().requestData();
            }
        }

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openDetail(view, position);
    }

    /**
     * A tap on a whole item opens its detail page; taps on child views (like button, owner area)
     * go to onItemChildClick.
     */
    private void bindListeners() {
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        adapter.setOnItemChildClickListener((adapter12, view, position) -> onItemChildClick(adapter12, view, position));
    }

    /**
     * Handles the like button and the owner area of an item. A like is shown at once: the flag and
     * count change locally and on screen before the request is sent. For example, a liked item
     * with 10 likes shows 9 after a tap, and likeType "0" is sent.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SafePinterest safePinterest = (SafePinterest) this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ll_like:
                // A logged-out user is sent to login, and the like state is left unchanged.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                LinearLayout linearLayout = (LinearLayout) view;
                TextView tvCount=null;
                ImageView ivLike = null;
                int likeImg = 0;
                // The like views are found by scanning the direct children of the tapped
                // LinearLayout. If several children share a type, the last one found is used.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof TextView) {
                        tvCount = (TextView) linearLayout.getChildAt(i);
                    } else if (linearLayout.getChildAt(i) instanceof ImageView) {
                        ivLike = (ImageView) linearLayout.getChildAt(i);
                    }
                }
                if (safePinterest.isLike()) {
                    likeImg = R.drawable.icon_public_unlike_like;
                    safePinterest.setLike(false);
                    safePinterest.setLikeCount(safePinterest.getLikeCount() - 1);
                } else {
                    likeImg = R.drawable.icon_public_like_new;
                    safePinterest.setLike(true);
                    safePinterest.setLikeCount(safePinterest.getLikeCount() + 1);
                }
                tvCount.setText(safePinterest.getLikeCount() + "");

                ivLike.setImageResource(likeImg);
                Map<String, String> params = new HashMap<>();
                params.put("commentId", safePinterest.getChipId() + "");
                // likeType describes the state after the toggle: "1" means now liked and "0" means
                // now unliked.
                params.put("likeType", safePinterest.isLike() ? "1" : "0");
                // The like count and likeContentType go to the presenter along with the chip id.
                params.put("likeContentType", String.valueOf(safePinterest.getLikeContentType()));
                requestLike(params);
                break;

            case R.id.rr_person:
                // Opens the owner's personal page only while personalEnabled is true.
                if(personalEnabled){
                    PersonalHomeActivity.launch(getActivity(), safePinterest.getOwnerId() + "");
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        List<SafePinterest> pinterestList = adapter.getData();
        List<Integer> notifyItemPostions = new ArrayList<>();
        for (int i = 0; i < pinterestList.size(); i++) {
            SafePinterest safePinterest = pinterestList.get(i);
            if (likeEvent.getChipId() == safePinterest.getChipId()) {
                notifyItemPostions.add(i);
                safePinterest.setLike(likeEvent.getIsClickLike() == 1 ? true : false);
                safePinterest.setLikeCount(likeEvent.getLikeCount());
            }
        }

        for (int i = 0; i < notifyItemPostions.size(); i++) {
            // isPositionVisible is given the index into the adapter's data list.
            if (isPositionVisible(notifyItemPostions.get(i))) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.logError(TAG, "notifyItemChanged1");
                }
            }
        }

    }


    private void requestLike(Map<String, String> params) {
        presenter.like(getActivity(), params);
    }

    @Override
    public void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        pageNum = 0;
        requestData();
    }

    @Override
    public void onTaskComplete(String taskId, Object result) {
        stateMaskView.hideAll();
        List<SafePinterest> safetyDate = null;
        List<SafePinterest> safetyAudioBookDate = null;
        List<SafePinterestHeader> headerData = null;
        int count = 0, totalCount = 0;
        if ("feedList".equals(taskId)) {
            PinterestResult pinterestResult = (PinterestResult) result;
            safetyDate = pinterestResult.getSafetyDate();
            if (pinterestResult.getData() != null && pinterestResult.getData().getInformation() != null) {
                safetyDate = pinterestResult.getSafetyDate();
                count = pinterestResult.getData().getInformation().size();
            }
        } else {
            PinterestSearchResult pinterestSearchResult = (PinterestSearchResult) result;
            //搜索跳转活动页
            if (pinterestSearchResult != null && pinterestSearchResult.getSafeAcitivityInfo() != null) {
                handleActivityInfo(pinterestSearchResult.getSafeAcitivityInfo());
                return;
            }
            if (pinterestSearchResult != null && pinterestSearchResult.getData() != null && pinterestSearchResult.getData().getInformation() != null) {
                safetyDate = pinterestSearchResult.getSafetyDate();
                headerData = pinterestSearchResult.getSafeUserList();
                safetyAudioBookDate = pinterestSearchResult.getSafetyAudioBookDate();
                totalCount = pinterestSearchResult.getData().getInformation().getTotalCount();
                count = pinterestSearchResult.getData().getInformation().getChips().size();
            } else {
                safetyDate = new ArrayList<>();
                headerData = new ArrayList<>();
                safetyAudioBookDate = new ArrayList<>();
            }
        }
        // First page: load-more is turned back on, the spinner stops, the mask shows if there are
        // no items, the data is replaced and the list jumps to the top.
        if (pageNum == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            refreshLayout.setRefreshing(false);
            if (count == 0) {
                stateMaskView.showEmptyData(emptyText);
                stateMaskView.setEmptyJumpVisibilityAndContent(emptyJumpVisible, emptyJumpContent);
            }
            adapter.setNewInstance(safetyDate);
            recyclerView.scrollToPosition(0);
            //搜索页有相关用户或有声书时添加头部
            if (page.equals("search_page")
                    && range.equals("0")
                    && (headerData.size() > 0
                    || safetyAudioBookDate.size() > 0)) {
                recyclerView.removeItemDecorationAt(0);
                // The empty mask may have been shown just above because count was 0, but the
                // header still has content, so the mask is hidden again.
                stateMaskView.hideAll();
                try {
                    SearchRelatedUserHeaderLayout headerLayout = new SearchRelatedUserHeaderLayout(getContext());
                    headerLayout.bindData(headerData, searchContent, safetyAudioBookDate);
                    adapter.setHeaderView(headerLayout);
                } catch (Exception e) {

                }
                // Adds the header-aware decoration. Since index 0 was just removed, it becomes the
                // only decoration.
                recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp2px(10.0F), true));
            }
            //没有相关用户和有声书时使用默认的分割装饰
            if (page.equals("search_page")
                    && range.equals("0")
                    && headerData.size() <= 0
                    && safetyAudioBookDate.size() <= 0) {
                // Without header content, whatever decoration is at index 0 is replaced by the
                // plain spacing decoration.
                recyclerView.removeItemDecorationAt(0);
                recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp2px(10.0F)), 0);
            }
        } else {
            // Later page: pull-to-refresh comes back on and the items are appended. An empty page
            // ends paging; for example, page 3 with 0 items calls loadMoreEnd, so the footer stops
            // asking for more.
            refreshLayout.setEnabled(true);
            if (count <= 0) {
                adapter.addData((Collection) safetyDate);
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.addData((Collection) safetyDate);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }

        // Reports the search total per tab. It is 0 for feed results, and activity redirects never
        // reach this point.
        if (tabCountListener != null) {
            tabCountListener.onCountChanged(tabName, totalCount);
        }
    }

    /**
     * 根据条件跳转相应活动页
     */
    private void handleActivityInfo(SafeSearchActivityInfo safeSearchActivityInfo) {
        // Skip type 5 opens by URL; every other skip type opens by skip id.
        if (5 == safeSearchActivityInfo.getSkipType()) {
            HomeJumpUtils.jump(getActivity(),
                    safeSearchActivityInfo.getSkipType(),
                    safeSearchActivityInfo.getUrl());
        } else {
            HomeJumpUtils.jump(getActivity(),
                    safeSearchActivityInfo.getSkipType(),
                    safeSearchActivityInfo.getSkipId());
        }

        // Asks for the search keyword to be cleared only while the fragment is still attached to
        // an activity.
        if (getActivity() != null) {
            EventBus.getDefault().post(new ClearSearchKeywordEvent());
        }

        // Sends the activity id to a trace task. The typed result is HttpResult and no callback is
        // given.
        ActivityKeywordsTraceTask task = new ActivityKeywordsTraceTask(getContext(), null, HttpResult.class, safeSearchActivityInfo.getId());
        task.execute(false);
    }

    @Override
    public void onTaskFailure(String taskId, String errorMessage) {
        refreshLayout.setRefreshing(false);
        if (pageNum == 0) {
            stateMaskView.showNetworkBroken();
        }
        rollBackLaterPage();
    }

    /**
     * Lowers pageNum so the next load-more asks for the same page again. For example, if load-more
     * raised it to 2 and that request failed, it drops to 1, and the next load-more asks for 2
     * again. Page 0 is left alone.
     */
    private void rollBackLaterPage() {
        if (pageNum != 0) {
            pageNum--;
            refreshLayout.setEnabled(true);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void onTaskStart(String taskId) {
    }

    @Override
    public void onCancel(String taskId) {
        refreshLayout.setRefreshing(false);
        rollBackLaterPage();
    }

    @Override
    public void reloadData() {
        requestData();
    }

    @Override
    public void emptyClick() {
        EventBus.getDefault().post(new ChoseTabEvent(false));
        if (getActivity() != null)
            getActivity().finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initView, so no events reach views that have been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Merges the visible ranges of the two columns. For example, first positions [4, 5] and last
     * positions [9, 10] give the range 4 to 10, ends included. It assumes the two spans set up in
     * initViews.
     */
    private boolean isPositionVisible(int position) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastPosition = layoutManager.findLastVisibleItemPositions(null);

        int smallerFirst = Math.min(firstPositions[0], firstPositions[1]);
        int largerLast = Math.max(lastPosition[0], lastPosition[1]);

        return position >= smallerFirst && position <= largerLast;
    }

    /**
     * Walks back from the tapped item across consecutive video items (type 2 or 3) to find where
     * that run starts, then walks forward to collect the run. For example, if types at indices 3
     * to 7 are [1, 2, 3, 2, 5] and index 5 is tapped, the run is 4, 5, 6. The intent position is
     * then 1, and videoPositions becomes [4, 5, 6].
     */
    private VideoIntent buildVideoIntent(int position) {
        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }
        List<Integer> videoIds = new ArrayList<>();
        int firstVideoPosition = -1;
        for (int i = position; i >= 0; i--) {
            SafePinterest safePinterest = adapter.getData().get(i);
            int type = safePinterest.getType();
            if (type == 2 || type == 3) {
                firstVideoPosition = i;
            } else {
                break;
            }
        }

        // This happens only if the tapped item is not a video type. In that case the forward loop
        // stops at once, and the id string is built from an empty list.
        if (firstVideoPosition == -1) {
            //未找到连续的视频项时从当前位置开始
            firstVideoPosition = position;
        }

        VideoIntent intent = new VideoIntent();
        int videoPosition = 0;

        for (int i = firstVideoPosition; i < adapter.getData().size(); i++) {
            SafePinterest safePinterest = adapter.getData().get(i);
            int type = safePinterest.getType();
            if (type == 2 || type == 3) {
                if (position == i) {
                    intent.setPosition(videoPosition);
                }
                videoPositions.add(i);
                videoPosition++;
                videoIds.add(adapter.getData().get(i).getChipId());
            } else {
                break;
            }
        }

        // The chip ids of the run are joined into one comma-separated string, in list order.
        intent.setVideoId(StringUtils.joinIntegersWithComma(videoIds));

        return intent;
    }

    /**
     * 根据视频页的position滚动列表
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(VideoToListPosEvent event) {
        if (event == null) return;
        if (!event.tab.equals(tabName)) return;
        if (recyclerView == null) return;
        if (videoPositions == null) return;
        int videoPos = event.postion;
        if (videoPos >= videoPositions.size()) return;
        int pos = videoPositions.get(videoPos);
        smoothScrollTo(recyclerView, pos);
        scrollAndPlay(pos);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeClipPadding(DiscoverClipPaddingEvent event) {
        // Saves the new padding and applies it only if this fragment asked for top padding.
        clipPadding = event.getClipPadding();
        applyTopPadding();
    }

    /**
     * If the target item has no view holder yet, nothing is sent. Otherwise the image view is
     * handed to DragUtils after 200 ms, giving the scroll time to move it first.
     */
    private void scrollAndPlay(int position) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder == null || viewHolder.itemView == null) return;
            View imageView = viewHolder.itemView.findViewById(R.id.iv_pinterest);
            if (imageView != null) {
                recyclerView.postDelayed(() -> sendVideoPosition(imageView), 200L);
            }
        }
    }

    private static void sendVideoPosition(View imageView) {
        int[] captureValues = DragUtils.captureValuesToInts(imageView);
        // The resulting int array is posted as ListToVideoPosEvent only when it is non-empty.
        if (captureValues.length > 0) {
            EventBus.getDefault().post(new ListToVideoPosEvent(captureValues));
        }
    }

    /**
     * Only the parameter is null-checked; the scroll is applied to the field, which is what the
     * caller passes in.
     */
    public void smoothScrollTo(RecyclerView recyclerView, int pos) {
        if (recyclerView == null) return;
        this.recyclerView.smoothScrollToPosition(pos);
    }

    //对外提供用于获取可滚动的recyclerview
    @Override
    public View getScrollableView() {
        // Exposes the list so callers can find the scrollable view, for example to coordinate
        // scrolling.
        return recyclerView;
    }

    /**
     * Opens a detail page chosen by item type. Types 2 and 3 open the vertical video page with the
     * whole run of videos around the tapped one. Types 6 and 11 share the course page, and types
     * 16, 17 and 20 share the package page. Any unlisted type does nothing.
     */
    private void openDetail(View view, int position) {
        SafePinterest safePinterest = (SafePinterest) adapter.getData().get(position);
        switch (safePinterest.getType()) {
            case 1:
                PinterestNavigator.openAtlasDetail(getActivity(),
                        view,
                        safePinterest.getChipId() + "",
                        safePinterest.getImgUrl(),
                        safePinterest.getImgWidth(),
                        safePinterest.getImgLength());
                break;
            case 2:
            case 3:
                VideoIntent videoIntent = buildVideoIntent(position);
                videoIntent.setVideoTitle(adapter.getData().get(position).getImgUrl());
                videoIntent.setVideoUrl(tabName);
                PinterestNavigator.openVerticalVideo(getActivity(), view, videoIntent);
                break;
            case 4:
                PinterestNavigator.openMusicDetail(getActivity(), safePinterest.getChipId() + "");
                break;
            case 5:
                PinterestNavigator.openImageArticle(getActivity(),
                        view,
                        safePinterest.getImgUrl(),
                        safePinterest.getChipId() + "",
                        safePinterest.getType() + "",
                        safePinterest.getImgWidth(),
                        safePinterest.getImgLength()
                );
                break;
            case 12://听书
                ListenBookDetailActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            case 6:
                CourseDetailActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            case 11:
                CourseDetailActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            case 7: // 文章
                ArticleDetailActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()), 100);
                break;
            case 14: // 专栏
                ColumnDetailActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            case 15: // 签到打卡
                TenDaySignActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            case 19: // 电子书
                EBookDetailActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            case 16: // 套餐包详情
            case 17:
            case 20:
                CombPackageActivity.launch(getActivity(), String.valueOf(safePinterest.getChipId()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabReselected() {
        AppLogger.logError("test1","TAB:"+tabName);
        if(recyclerView==null){
            return;
        }
        recyclerView.scrollToPosition(0);
        lazyLoad();
    }

    /**
     * Receives the tab name and total count after each result that is not a redirect. Feed results
     * always report 0.
     */
    public interface TabCountListener {
        void onCountChanged(String tab, int count);
    }
}
