/*
 * Shows a two-column staggered feed that loads pages of content items from one of two endpoints:
 * the recommend list by default, or a user's published list when both targetUid and range are
 * supplied. Data flows from requestData through FollowFragmentTask into the adapter. isRefreshing
 * decides whether a response replaces or appends to the list, and lastSortValue acts as the paging
 * cursor. In recommend mode the fragment keeps an in-memory snapshot that it reuses on lazy load,
 * and it stores the latest page in preferences, which loadCache reads back after a failed request.
 * EventBus events keep like state and scroll position in step with other screens.
 */
package com.alvalia.kt.ktandroid.aui.discover.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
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
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.StaggeredItemDecoration;
import com.alvalia.kt.ktandroid.widget.eventtrace.BucketIdEventUtil;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description:
 *   发现页的瀑布流内容列表：默认加载推荐数据，传入 targetUid 和 range 时加载指定用户发布的内容
 */
public class RecommendFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnItemChildClickListener, OnItemClickListener, DataStateMaskView.StateShowListener {

    private DataStateMaskView stateMaskView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendFragmentAdapter adapter;
    private String labelId;
    private String labelName;


    /**
     * Paging cursor sent as lastSortValue, taken from the last item of each non-empty page; an
     * empty string asks for the first page.
     */
    private String lastSortValue;
    private int pageSize = 20;
    private String dataType;
    private String tab;
    /**
     * True makes the next successful response replace the adapter data, false makes it append;
     * loadMore sets it false, refresh paths set it true.
     */
    private boolean isRefreshing = true;

    // 用户发布内容查询参数相关
    private String targetUid;  // 目标用户UID
    private String range;      // 查询范围
    private boolean isSpecificUser;  // 是否为查询特定用户模式
    private boolean isFilterMode;   // 是否为筛选模式

    //for show and turn
    private List<Integer> videoPositions;//需要转动的视频位置
    /**
     * Copy of the adapter data taken after each successful recommend-list load; onLazyLoad replays
     * it instead of fetching when it is non-empty.
     */
    private List<FollowFragmentResult.DataBean.InformationBean> cachedList; // List for caching data

    /**
     * Passes empty targetUid and range, which newInstanceWithFilters does not store, so the
     * fragment always starts in recommend mode.
     */
    public static RecommendFragment newInstance(String tab, String labelId, String labelName) {
        return newInstanceWithFilters(tab, "", "", labelId, labelName);
    }
    
    /**
     * Empty values are skipped rather than stored, so initData reads them back as null;
     * user-publish mode needs both targetUid and range to be non-empty.
     */
    public static RecommendFragment newInstanceWithFilters(String tab, String targetUid, String range, String labelId, String labelName) {
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        if (!TextUtils.isEmpty(targetUid)) {
            bundle.putString("targetUid", targetUid);
        }
        if (!TextUtils.isEmpty(range)) {
            bundle.putString("range", range);
        }
        if (!TextUtils.isEmpty(labelId)) {
            bundle.putString("labelId", labelId);
        }
        if (!TextUtils.isEmpty(labelName)) {
            bundle.putString("labelName", labelName);
        }
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {
        // Paired with the unregister call in onDestroyView, which keeps subscriptions to one per
        // created view.
        EventBus.getDefault().register(this);
        tab = getArguments().getString("tab");
        targetUid = getArguments().getString("targetUid");
        range = getArguments().getString("range");
        labelId = getArguments().getString("labelId");
        labelName = getArguments().getString("labelName");
        
        // 检查是否有特定的查询参数
        if (!TextUtils.isEmpty(targetUid) && !TextUtils.isEmpty(range)) {
            // 如果有targetUid和range参数，查询指定用户的发布内容
            dataType = ApiPaths.USER_PUBLISH_LIST;
            isSpecificUser = true;
            isFilterMode = true;
        } else {
            // 默认使用推荐数据类型
            dataType = ApiPaths.RECOMMEND_LIST;
        }
        
        // Must run after the mode flags are set, because the adapter takes isFilterMode in its
        // constructor.
        initViews();

    }


    private void initViews() {
        stateMaskView = (DataStateMaskView) findView(R.id.data_state_mask_view);
        stateMaskView.setStateShowListener(this);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout_recommend);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerview_recommend);
        // Two vertical spans; GAP_HANDLING_NONE stops the layout manager from moving items between
        // spans to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp2px(10)));
        adapter = new RecommendFragmentAdapter(isFilterMode, labelId, labelName);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // The adapter's load-more module calls loadMore when the list reaches its end.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
    }

    /**
     * Switches to append mode and disables swipe-to-refresh while the page loads; onTaskComplete
     * turns it back on in both the success and failure branches.
     */
    private void loadMore() {
        isRefreshing = false;
        refreshLayout.setEnabled(false);
        requestData();
    }

    /**
     * Other data types always start from the first page. Recommend mode reuses a non-empty
     * cachedList, pushed into the adapter after a 200 ms post on the RecyclerView, and fetches
     * only when nothing is cached. isRefreshing is not reset in the recommend branch, so the fetch
     * there uses whatever mode the flag currently holds.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (!dataType.equals(ApiPaths.RECOMMEND_LIST)) {
            isRefreshing = true;
            refreshLayout.setRefreshing(true);
            lastSortValue = "";
            requestData();
        } else {
            if (cachedList == null) {
                cachedList = new ArrayList<>();
            }
            if (cachedList.size() > 0) {
                // Post delayed task to load cache after 200ms
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewInstance(cachedList);
                    }
                }, 200);
            } else {
                refreshLayout.setRefreshing(true);
                lastSortValue = "";
                requestData();
            }
        }
    }

    /**
     * 当网络请求失败的时候，加载缓存
     */
    private void loadCache() {
        // Reads the page stored under this key after the last successful recommend load; it is
        // called on any failed request, including user-publish mode.
        String discoverRecommendResult = PrefUtils.getString("new_discover_recommend_cache");
        if (!TextUtils.isEmpty(discoverRecommendResult)) {
            List<FollowFragmentResult.DataBean.InformationBean> discoverRecommendInfoList = null;
            try {
                discoverRecommendInfoList =
                        GsonUtils.getGson().fromJson(
                                discoverRecommendResult, new TypeToken<List<FollowFragmentResult.DataBean.InformationBean>>() {
                                }.getType());
            } catch (Exception e) {
                // 缓存解析失败时按没有缓存处理
            } finally {
                // Runs whether or not parsing threw, so both a missing and an unparsable cache end
                // in the network-broken mask.
                if (discoverRecommendInfoList == null) {
                    stateMaskView.showNetworkBroken();
                }
            }
            if (discoverRecommendInfoList != null) {
                adapter.setNewInstance(discoverRecommendInfoList);
                // The cached page replaces the list and load-more is turned off, so the adapter
                // never asks for a next page after it.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        } else {
            stateMaskView.showNetworkBroken();
        }
    }


    /**
     * In recommend mode the cursor is kept, so a pull asks for items after the last one already
     * loaded; other types restart from an empty cursor. The spinner is stopped in onTaskComplete.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        if (!dataType.equals(ApiPaths.RECOMMEND_LIST)) {
            lastSortValue = "";
        }
        requestData();
    }


    private void requestData() {
        // type=1 is added only for the recommend list. range and targetUid are always put, so in
        // recommend mode they hold null values.
        Map<String, String> map = new HashMap<>();
        if (dataType.equals(ApiPaths.RECOMMEND_LIST)) {
            // 推荐数据额外带上 type 参数
            map.put("type", "1");
        }
        map.put("upOrDown", "DOWN");
        map.put("lastSortValue", lastSortValue);
        map.put("pageSize", String.valueOf(pageSize));
        // 添加筛选参数
        map.put("range", range);
        map.put("targetUid", targetUid);
        // dataType is passed as the request path, so both modes share this task and the
        // FollowFragmentResult shape.
        new FollowFragmentTask(getActivity(), new TaskListener<FollowFragmentResult>() {
            @Override
            public void onTaskStart(TaskListener<FollowFragmentResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<FollowFragmentResult> listener, FollowFragmentResult result, Exception e) {
                // Success needs a successful flag plus non-null data and information; anything
                // else falls to the failure branch and the cache.
                if (result != null && result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
                    stateMaskView.hideAll();
                    List<FollowFragmentResult.DataBean.InformationBean> information = result.getRecommendInformation();
                    // On refresh, load-more is re-enabled and the spinner stops. An empty page
                    // leaves the existing items in place and shows the empty mask only when the
                    // adapter holds nothing.
                    if (isRefreshing) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        if (information.size() > 0) {
                            adapter.setNewInstance(information);
                        } else {
                            if (adapter.getData() == null || adapter.getData().size() <= 0) {
                                stateMaskView.showEmptyData("暂无数据");
                            }
                        }
                    } else {
                        // In append mode, an empty page ends load-more for good, while a non-empty
                        // page completes it so the next page can be requested.
                        refreshLayout.setEnabled(true);
                        adapter.addData((Collection<FollowFragmentResult.DataBean.InformationBean>) information);
                        if (information.size() <= 0) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                    // For example, with a 20-item page the cursor becomes the sort value of item
                    // 19; an empty page leaves the cursor unchanged.
                    if (information != null && information.size() > 0) {
                        lastSortValue = information.get(information.size() - 1).getSortValue();
                    }
                    if (dataType.equals(ApiPaths.RECOMMEND_LIST)) {
                        if (adapter.getData() != null && adapter.getData().size() > 0) {
                            // The copy constructor gives a separate list, so later adds to the
                            // adapter data do not change the snapshot.
                            cachedList = new ArrayList<>(adapter.getData());
                        }
                    }

                    // The bucket id comes from the last item of the page. Only this page, not the
                    // whole list, goes to the preference cache that loadCache reads.
                    if (information != null && information.size() > 0 && dataType.equals(ApiPaths.RECOMMEND_LIST)) {
                        String bucketSn = information.get(information.size() - 1).getBucketSn();
                        if (!TextUtils.isEmpty(bucketSn)) {
                            BucketIdEventUtil.saveBucketAndDatasetId(bucketSn);
                        }
                        PrefUtils.putValue("new_discover_recommend_cache", information);
                    }
                } else {
                    // Stops the spinner. In append mode it also re-enables swipe and marks the
                    // load complete so the module can ask again. loadCache may then replace the
                    // visible items with the cached page.
                    refreshLayout.setRefreshing(false);
                    if (!isRefreshing) {
                        refreshLayout.setEnabled(true);
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    AppLogger.logError("RecommendFragment", "onTaskComplete:失败");
                    loadCache();
                }
            }

            @Override
            public void onCancel() {

            }
        }, FollowFragmentResult.class, dataType, map).execute();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * The null check covers a reselect before initViews has run; afterwards the list scrolls to
     * the top and refreshes, keeping the cursor in recommend mode just as onRefresh does.
     */
    @Override
    public void onTabReselected() {
        super.onTabReselected();
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        isRefreshing = true;
        refreshLayout.setRefreshing(true);
        if (!dataType.equals(ApiPaths.RECOMMEND_LIST)) {
            lastSortValue = "";
        }
        requestData();
    }


    /**
     * recycleview 点击item子条目里面的子控件的事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops taps that come too quickly after a previous click.
        if (ClickFilter.isRapidClick()) {
            return;
        }

        // Reads through the field adapter, since the parameter of the same name shadows it.
        FollowFragmentResult.DataBean.InformationBean item = this.adapter.getData().get(position);
        switch (view.getId()) {
            // The avatar area opens the chip owner's profile and the title opens the fuser's
            // profile; both are suppressed in user-publish mode.
            case R.id.rr_person:
                //如果是特定用户查询模式，不打开个人中心
                if (!isSpecificUser) {
                    PersonalHomeActivity.launch(getActivity(), "" + item.getTchip().getOwnerId());
                }
                break;
            case R.id.ll_title:
                //如果是特定用户查询模式，不打开个人中心
                if (!isSpecificUser) {
                    PersonalHomeActivity.launch(getActivity(), "" + item.getFuser().getUserId());
                }
                break;

            // 点赞的流程
            case R.id.ll_like:
                // A tap while logged out only starts login and does not toggle the like.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }

                FollowFragmentResult.DataBean.InformationBean.TchipBean tchipBean = item.getTchip();
                LinearLayout linearLayout = (LinearLayout) view;
                TextView textView = null;
                ImageView imageView = null;


                // Finds the count text and the icon among the row's children; if several match,
                // the last one found is used.
                for (int index = 0; index < linearLayout.getChildCount(); index++) {
                    if (linearLayout.getChildAt(index) instanceof TextView) {
                        textView = ((TextView) linearLayout.getChildAt(index));
                    } else if (linearLayout.getChildAt(index) instanceof ImageView) {
                        imageView = ((ImageView) linearLayout.getChildAt(index));
                    }
                }

                // Toggles locally before the request. For example, liked with a count of 5 becomes
                // unliked with a count of 4, shows the unlike icon, and sends likeType 0. The
                // response handler only shows toasts and does not change this state.
                int resource = 0;
                if (tchipBean.isIsLike()) {
                    tchipBean.setIsLike(false);
                    tchipBean.setLikeCount(tchipBean.getLikeCount() - 1);
                    resource = R.drawable.icon_public_unlike_like;
                } else {
                    tchipBean.setIsLike(true);
                    tchipBean.setLikeCount(tchipBean.getLikeCount() + 1);
                    resource = R.drawable.icon_public_like_new;
                }

                textView.setText("" + tchipBean.getLikeCount());
                imageView.setImageResource(resource);
                // likeType holds the state after the toggle: 1 means now liked, 0 means now
                // unliked.
                Map<String, String> map = new HashMap<>();
                map.put("commentId", String.valueOf(tchipBean.getChipId()));
                map.put("likeType", String.valueOf(tchipBean.isIsLike() ? 1 : 0));
                map.put("likeContentType", String.valueOf(tchipBean.getLikeContentType()));
                submitLike(map);
                EventReporter.getInstance(getContext()).saveLikeEvent("chip", String.valueOf(tchipBean.getChipId()), "RecommendFragment", "发现", labelId);
                break;


        }
    }

    /**
     * Sends the like change. A null result shows a network error toast, and a success carrying a
     * points message shows that message.
     */
    private void submitLike(Map<String, String> params) {
        new LikeTask(getActivity(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception e) {
                onLikeResult(listener, result, e);
            }

            @Override
            public void onCancel() {
            }


            public void onLikeResult(TaskListener<LikeActionResult> listener,
                                     LikeActionResult result, Exception e) {

                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess()) {
                    if (result.data != null && result.data.information != null) {
                        String message = result.data.information.obtainPointsMessage;
                        if (message != null && !TextUtils.isEmpty(message)) {
                            ToastUtil.show(getActivity(), message);
                        }
                    }
                }
            }
        }, LikeActionResult.class, params).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemOpen(view, position);

    }

    /**
     * Retry from the state mask view; it reuses the current isRefreshing and cursor values as they
     * are.
     */
    @Override
    public void reloadData() {
        requestData();
    }

    /**
     * showType 1 only shows a deleted notice and showType 9 opens the tuser's profile. Other items
     * are routed by tchip type, and types not listed do nothing.
     */
    private void onItemOpen(View view, int position) {


        if (ClickFilter.isRapidClick()) {
            return;
        }

        FollowFragmentResult.DataBean.InformationBean informationBean = adapter.getData().get(position);

        if (informationBean.getShowType() == 1) {
            ToastUtil.show(getActivity(), "该内容已被删除");
        } else if (informationBean.getShowType() == 9) {
            if (informationBean.getTuser() != null) {
                PersonalHomeActivity.launch(getActivity(), "" + informationBean.getTuser().getUserId());
            }
        } else {
            switch (informationBean.getTchip().getType()) {
                case 1:
                    PinterestNavigator.openAtlasDetail(getActivity(), view, "" + informationBean.getTchip().getChipId(), informationBean.getTchip().getImgUrl(), informationBean.getTchip().getImgWidth(), informationBean.getTchip().getImgLength());
                    break;
                case 2:
                case 3:
                    // Types 2 and 3 open the vertical video player with a playlist built from the
                    // surrounding video run; tab is the value onChangeRecyclerPos compares against
                    // event.tab.
                    VideoIntent videoIntent = buildVideoIntent(position);
                    videoIntent.setVideoTitle(informationBean.getTchip().getImgUrl());
                    videoIntent.setVideoUrl(tab);
                    PinterestNavigator.openVerticalVideo(getActivity(), view, videoIntent);
                    break;
                case 4:
                    PinterestNavigator.openMusicDetail(getActivity(), "" + informationBean.getTchip().getChipId());
                    break;
                case 5:
                    PinterestNavigator.openImageArticle(getActivity(), view, informationBean.getTchip().getImgUrl(), "" + informationBean.getTchip().getChipId(), "" + informationBean.getTchip().getType(), informationBean.getTchip().getImgWidth(), informationBean.getTchip().getImgLength());
                    break;
                case 6:
                    // 课程详情
                    CourseDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 7:
                    // 音频课程
                    ArticleDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()), 100);
                    break;
                case 12:
                    // 有声书
                    ListenBookDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 11:
                    // 课程详情
                    CourseDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 14:
                    // 听书栏目
                    ColumnDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 15:
                    // 十日培养
                    TenDaySignActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 16:
                case 17:
                case 20:
                    // 组合课程
                    CombPackageActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 19:
                    //电子书
                    EBookDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                default:
                    break;
            }
        }

        // The click event is reported for every item with a tchip, whichever branch above ran.
        if (informationBean != null && informationBean.getTchip() != null) {
            AnyClickArgs args = new AnyClickArgs();
            args.pt = "3";
            args.pId = String.valueOf(informationBean.getTchip().getChipId());
            args.ate = "0";
            args.ftid = labelId;
            EventReporter.getInstance(getContext()).saveCommonClickEvent("discover", "anyClick", "1", GsonUtils.getGson().toJson(args));
        }


    }

    /**
     * 以点击位置所在的连续视频段构建播放列表
     */
    private VideoIntent buildVideoIntent(int position) {

        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }

        List<Integer> items = new ArrayList<>();
        //跳到第一个视频进行播放
        int offset = -1;

        // Walks backward while items are video chips, so offset ends at the first video of the
        // run; any non-video or chipless item stops the walk.
        for (int i = position; i >= 0; i--) {
            if (adapter.getData().get(i).getTchip() != null) {
                int chipType = adapter.getData().get(i).getTchip().getType();
                if (chipType == 2 || chipType == 3) {
                    offset = i;
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        // Still -1 only when the tapped item itself is not a video chip.
        if (offset == -1) {
            offset = position;
        }

        VideoIntent videoIntent = new VideoIntent();
        int videoIndex = 0;
        // Walks forward from the run start until the first non-video item, recording the tapped
        // item's index within the playlist.
        for (int j = offset; j < adapter.getData().size(); j++) {

            if (adapter.getData().get(j).getTchip() != null) {
                int chipType = adapter.getData().get(j).getTchip().getType();
                if (chipType == 2 || chipType == 3) {

                    if (position == j) {
                        videoIntent.setPosition(videoIndex);
                    }

                    videoPositions.add(j);
                    videoIndex++;
                    items.add(adapter.getData().get(j).getTchip().getChipId());
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        videoIntent.setVideoId(StringUtils.joinIntegersWithComma(items));
        return videoIntent;
    }


    /**
     * Reads both spans' first and last visible positions, which relies on the two-span layout set
     * in initViews, and treats the range from the smallest first to the largest last as visible.
     */
    private boolean isPositionVisible(int index) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
        int[] endPositions = layoutManager.findLastVisibleItemPositions(null);

        return index >= Math.min(firstPositions[0], firstPositions[1])
                && index <= Math.max(endPositions[0], endPositions[1]);

    }

    /**
     * Maps a playlist index from the player back to its adapter position; events for another tab
     * or an index beyond the recorded run are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(VideoToListPosEvent event) {
        if (event != null
                && event.tab.equals(tab)
                && recyclerView != null
                && videoPositions != null) {
            int postion = event.postion;
            if (postion >= videoPositions.size()) {
                return;
            }

            int scrollPosition = videoPositions.get(postion);

            scrollToPosition(recyclerView, scrollPosition);

        }
    }


    /**
     * Only the parameter is null-checked; the scroll always runs on the field recyclerView.
     */
    public void scrollToPosition(RecyclerView recyclerView, int mPosition) {
        if (recyclerView == null) return;
        this.recyclerView.smoothScrollToPosition(mPosition);
    }


    /**
     * Updates the like state and count of every item whose chip id matches, including duplicates.
     * Items that are off screen are changed in data only and show the new values when bound again.
     * notifyDataSetChanged runs once for each visible match.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent event) {

        List<FollowFragmentResult.DataBean.InformationBean> data = adapter.getData();
        List<Integer> positionList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            FollowFragmentResult.DataBean.InformationBean informationBean = data.get(i);

            if (informationBean.getTchip() != null && event.getChipId() == informationBean.getTchip().getChipId()) {
                positionList.add(i);
                informationBean.getTchip().setIsLike(event.getIsClickLike() == 1 ? true : false);
                informationBean.getTchip().setLikeCount(event.getLikeCount());
            }
        }


        for (int index = 0; index < positionList.size(); index++) {
            if (isPositionVisible(positionList.get(index))) {
                try {
                    adapter.notifyDataSetChanged();
                    AppLogger.logError("RecommendFragment", positionList.get(index) + "");
                } catch (Exception e) {
                    AppLogger.logError("RecommendFragment", "notifyItemChanged1");
                }

            }

        }


    }


    /**
     * The adapter is detached before the view goes away, and the bus registration from initData is
     * released after super.
     */
    @Override
    public void onDestroyView() {
        AppLogger.logInfo("RecommendFragment", "ondestroyed view in");
        if (adapter != null) {
            adapter.clearAndDetach(true);
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Clears the cursor before reselecting, so even in recommend mode the list reloads from the
     * first page; with no thread mode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void loginNotification(LoginEvent event) {
        lastSortValue = "";
        onTabReselected();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommend;
    }
}
