/*
 * Shows the home discover screen: a header list of featured items above a two-column staggered
 * feed that loads page by page. loadChoseList fills the header from HomeChoseTask, and
 * loadRecommendList fetches the feed from ApiPaths.HOME_RECOMMEND. The shared refreshing flag and
 * the lastSortValue cursor decide whether a result replaces the list or is appended to it. Item
 * clicks open detail screens chosen by item type, and a like is applied on screen before it is
 * sent. EventBus subscribers, registered in initView and unregistered in onDestroyView, keep the
 * feed in step with likes, login, video paging, double taps, check-ins and gift events.
 */
package com.alvalia.kt.ktandroid.aui.homecourse;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.alvalia.ds.sdtrace.recorder.TraceRecorder;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.corelibrary.util.DebugLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeChoseAdapter;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeRecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.newaudiobook.NewAudioBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.launcher.PinterestLauncher;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.event.DoubleClickEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.PunchTodayEvent;
import com.alvalia.kt.ktandroid.eventbean.UserGiftEvent;
import com.alvalia.kt.ktandroid.event.ChangeRecyclerPosEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.SDGlobalTrace;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseResult;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.StaggeredItemDecoration;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页的发现页
 */

public class HomePinterestFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener
        , OnItemClickListener, DataStateMaskView.StateShowListener {
    private RecyclerView recommendRecyclerView;
    private RecyclerView headRecyclerView;
    private HomeRecommendFragmentAdapter recommendAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Data indices of the unbroken run of video items that buildVideoIntent built last.
     * onChangeRecyclerPos maps an index into this run back to a feed position. It stays null until
     * the first video is opened.
     */
    private List<Integer> videoPositions;
    /**
     * Sent as the "pageSize" parameter on every feed request, whether it is a first page or a
     * load-more.
     */
    private int pageSize = 20;
    /**
     * Paging cursor: the sort value of the last item received so far. lazyLoad, onRefresh and
     * loginNotification reset it to an empty string before requesting a fresh first page.
     */
    private String lastSortValue;
    /**
     * Passed to the video screen through setVideoUrl, and compared with ChangeRecyclerPosEvent.tag
     * so that only events meant for this page scroll this feed.
     */
    private String pageTag = "home";
    /**
     * True when the pending feed load should replace the list, false when it should be appended.
     * lazyLoad and onRefresh set it to true and onLoadMore sets it to false, each just before
     * calling loadRecommendList.
     */
    private boolean refreshing = true;
    private DataStateMaskView stateMaskView;
    /**
     * Adapter for the header list, created in createHeaderView; receiveUserGift checks it for null
     * before use.
     */
    HomeChoseAdapter homeChoseAdapter;

    /**
     * Backing list for the header adapter: each successful header load clears and refills it, and
     * receiveUserGift filters it.
     */
    private ArrayList<HomeChoseInfo> choseInfos = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists; the subscriber methods touch views built just below.
        EventBus.getDefault().register(this);
        initRecommendList();
    }

    /**
     * Wires the state mask, pull-to-refresh, staggered feed and header, then loads only the
     * header; the first feed page waits for lazyLoad.
     */
    private void initRecommendList() {
        stateMaskView = (DataStateMaskView) findView(R.id.data_state_mask_view);
        stateMaskView.setStateShowListener(this);//数据遮罩视图设置状态改变监听器

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout_recommend);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);

        recommendRecyclerView = (RecyclerView) findView(R.id.recyclerview_recommend);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between the two columns to
        // fill gaps, so cards stay where they were first placed.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recommendRecyclerView.setLayoutManager(layoutManager);
        // Adds 10dp spacing between the staggered cards.
        recommendRecyclerView.addItemDecoration(new StaggeredItemDecoration(SizeUtils.dp2px(10.0F), true));

        recommendAdapter = new HomeRecommendFragmentAdapter();
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Load-more fires once the user scrolls to within 3 items of the end, so the next page
        // arrives before the list runs out.
        recommendAdapter.getLoadMoreModule().setPreLoadNumber(3);
        recommendAdapter.setAnimationFirstOnly(false);
        recommendAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        recommendAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        // When the first page does not fill the screen, load-more does not start by itself; the
        // next page waits for a scroll.
        recommendAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recommendAdapter.setOnItemChildClickListener(this);
        recommendAdapter.setOnItemClickListener(this);


        // The header sits in front of the data, so adapter positions are data indices plus
        // getHeaderLayoutCount(); onChangeRecyclerPos and likeNotification add that offset.
        recommendAdapter.addHeaderView(createHeaderView());


        loadChoseList();

    }


    private View createHeaderView() {
        // Inflates against the list's parent only for layout params; attachToRoot is false because
        // the adapter attaches the header itself.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.head_home_chose, (ViewGroup) recommendRecyclerView.getParent(), false);
        headRecyclerView = (RecyclerView) header.findViewById(R.id.recycler_view);
        headRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeChoseAdapter = new HomeChoseAdapter(getActivity());
        headRecyclerView.setAdapter(homeChoseAdapter);

        return header;
    }


    /**
     * Fetches the header items. A null result shows a network error toast, a successful result
     * with information replaces choseInfos, and any other result shows the server message. Called
     * from initRecommendList, onRefresh, reloadData and punchTodayCheck.
     */
    private void loadChoseList() {
        new HomeChoseTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleChoseResult(listener, (HomeChoseResult) result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleChoseResult(TaskListener<HomeChoseResult> listener, HomeChoseResult result, Exception exception) {

                if (null == result) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    // Clearing before addAll keeps repeated loads from duplicating header entries.
                    choseInfos.clear();
                    choseInfos.addAll(result.data.information);
                    homeChoseAdapter.setItems(choseInfos);

                } else {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
            }
        }, HomeChoseResult.class).execute();

    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshing = true;
        refreshLayout.setRefreshing(true);
        lastSortValue = "";
        loadRecommendList();
    }


    @Override
    public void onRefresh() {
        refreshing = true;
        lastSortValue = "";
        loadChoseList();
        loadRecommendList();
    }

    private void loadRecommendList() {
        // An empty lastSortValue asks for the first page; otherwise the server continues after
        // that sort value. "DOWN" is sent on every request.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("upOrDown", "DOWN"); // 向下加载更多
        parameters.put("lastSortValue", lastSortValue);
        parameters.put("pageSize", String.valueOf(pageSize));

        new FollowFragmentTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleFollowResult(listener, (FollowFragmentResult) result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleFollowResult(TaskListener<FollowFragmentResult> listener, FollowFragmentResult result, Exception exception) {
                // Any failure stops the spinner: a null result, an unsuccessful result, or missing
                // data or information. A refresh shows the network-broken mask; a load-more enables
                // pull-to-refresh again and marks the load as failed.
                if (result == null || !result.isSuccess() || result.getData() == null || result.getData().getInformation() == null) {
                    refreshLayout.setRefreshing(false);
                    if (!refreshing) {
                        refreshLayout.setEnabled(true);
                        recommendAdapter.getLoadMoreModule().loadMoreFail();
                    } else {
                        //无网状态图片展示
                        stateMaskView.showNetworkBroken();
                    }
                    Log.e("RecommendFragment", "onTaskComplete:失败");
                    return;
                }
                stateMaskView.hideAll();
                List<FollowFragmentResult.DataBean.InformationBean> followFragmentList = result.getRecommendInformation();
                // Replace mode re-enables load-more, which a previous loadMoreEnd may have
                // switched off. An empty first page shows the empty mask and leaves the adapter's
                // current items in place.
                if (refreshing) {
                    recommendAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);

                    if (followFragmentList.size() <= 0) {
                        stateMaskView.showEmptyData("暂无数据");
                    } else {
                        recommendAdapter.setNewInstance(followFragmentList);
                    }
                } else {
                    // Append mode turns pull-to-refresh back on after onLoadMore switched it off.
                    // An empty page calls loadMoreEnd, which stops further load-more until a
                    // refresh re-enables it.
                    refreshLayout.setEnabled(true);
                    recommendAdapter.addData((Collection) followFragmentList);
                    if (followFragmentList.size() <= 0) {
                        recommendAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        recommendAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
                // Moves the cursor to the last item's sort value; the next load-more continues
                // from there. An empty page leaves the cursor as it was.
                if (followFragmentList != null && followFragmentList.size() > 0) {
                    lastSortValue = followFragmentList.get(followFragmentList.size() - 1).getSortValue();
                }
            }
        }, FollowFragmentResult.class, ApiPaths.HOME_RECOMMEND, parameters).execute();
    }


    @Override
    public void onLoadMore() {
        refreshing = false;
        refreshLayout.setEnabled(false);
        loadRecommendList();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops taps that ClickThrottle reports as too fast.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        final FollowFragmentResult.DataBean.InformationBean itemData = recommendAdapter.getData().get(position);
        switch (view.getId()) {
            // Opens the profile of the chip owner.
            case R.id.rr_person:
                PersonalHomeActivity.launch(getActivity(), itemData.getTchip().getOwnerId() + "");
                break;
            case R.id.ll_like://处理点赞事件
                if (!UserInfoUtil.isLogin()) {
                    WxLoginActivity.launch(getActivity(), false);
                    return;
                }
                FollowFragmentResult.DataBean.InformationBean.TchipBean tchipData = itemData.getTchip();
                // Finds the count label and the Lottie icon by child type. If several children
                // share a type, the last one wins.
                LinearLayout layout = (LinearLayout) view;
                TextView likeTextView = null;
                LottieAnimationView imageView = null;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (layout.getChildAt(i) instanceof TextView) {
                        likeTextView = (TextView) layout.getChildAt(i);
                    } else if (layout.getChildAt(i) instanceof LottieAnimationView) {
                        imageView = (LottieAnimationView) layout.getChildAt(i);
                    }
                }

                // Ignores taps while the like animation is playing, so a second tap cannot reverse
                // the state mid-animation.
                if (imageView.isAnimating()) {
                    return;
                }

                // Toggles the like on screen first. Example: a liked chip with count 5 becomes
                // unliked with count 4 and the icon returns to frame 0; an unliked one goes from 5
                // to 6 and plays the animation.
                if (tchipData.isIsLike()) {
                    tchipData.setIsLike(false);
                    tchipData.setLikeCount(tchipData.getLikeCount() - 1);
                    imageView.setProgress(0.0f);

                } else {
                    tchipData.setIsLike(true);
                    tchipData.setLikeCount(tchipData.getLikeCount() + 1);
                    imageView.playAnimation();
                }
                likeTextView.setText("" + tchipData.getLikeCount());
                Map<String, String> params = new HashMap<>();
                params.put("commentId", String.valueOf(tchipData.getChipId()));
                // The like type comes from the state after the toggle: 1 for a new like, 0 for an
                // unlike.
                params.put("likeType", String.valueOf(tchipData.isIsLike() ? 1 : 0));
                params.put("likeContentType", String.valueOf(tchipData.getLikeContentType()));
                // Sent after the local change. handleLikeResult only shows a points message and
                // does not change the item.
                submitLike(params);

                //埋点
                TraceRecorder.getInstance(getContext()).traceLike(String.valueOf(UserInfoUtil.getUserId()), "chip", String.valueOf(tchipData.getChipId()));

                break;
            // Opens the profile of the user named in the item's fuser field.
            case R.id.ll_title://跳转到用户详情
                PersonalHomeActivity.launch(getActivity(), itemData.getFuser().getUserId() + "");
                break;
        }
    }

    private void submitLike(Map<String, String> params) {

        new LikeTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleLikeResult(listener, (LikeActionResult) result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception exception) {

                if (null == result) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String obtainPointsMessage = result.data.information.obtainPointsMessage;
                    // Shows the points toast only when the server returns a non-empty message.
                    if (obtainPointsMessage != null && !TextUtils.isEmpty(obtainPointsMessage)) {
                        ToastUtil.show(getActivity(), obtainPointsMessage);
                    }
                }
            }

        }, LikeActionResult.class, params).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openItem(view, position);
    }

    /**
     * 网络连接获取数据显示失败，点击重新尝试获取数据
     */
    @Override
    public void reloadData() {
        loadRecommendList();
        loadChoseList();
    }


    /**
     * A showType of 1 only shows a deleted-content toast, and 9 opens the tuser profile. Any other
     * item is dispatched on its chip type; types with no case only get the page trace below.
     */
    private void openItem(View view, int position) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        FollowFragmentResult.DataBean.InformationBean itemData = recommendAdapter.getData().get(position);

        if (itemData.getShowType() == 1) {
            ToastUtil.show(getActivity(), "该内容已被删除");
        } else if (itemData.getShowType() == 9) {//用户条目点击
            if (itemData.getTuser() != null) {
                PersonalHomeActivity.launch(getActivity(), itemData.getTuser().getUserId() + "");
            }
        } else {
            // Types 1 to 5 and 14 log a click event before they launch; the other listed types go
            // straight to their detail screen.
            switch (itemData.getTchip().getType()) {
                case 1:
                    trackPictureDau();
                    PinterestLauncher.openPicture(getActivity(), view, itemData.getTchip().getChipId() + "",
                            itemData.getTchip().getImgUrl(), itemData.getTchip().getImgWidth(), itemData.getTchip().getImgLength());
                    break;
                case 2:
                case 3:
                    trackVideoDau();
                    // Builds the run of neighbouring videos first so the player can swipe between
                    // them. The pageTag in setVideoUrl is the tag that onChangeRecyclerPos later
                    // checks.
                    VideoIntent videoIntent = buildVideoIntent(position);
                    videoIntent.setVideoTitle(itemData.getTchip().getImgUrl());
                    videoIntent.setVideoUrl(pageTag);//设置跳转的页面标识
                    PinterestLauncher.openVideo(getActivity(), view, videoIntent);
                    break;
                case 4:
                    trackMusicDau();
                    PinterestLauncher.openMusic(getActivity(), view, itemData.getTchip().getImgUrl(), itemData.getTchip().getChipId() + "", "4");
                    break;
                case 5:
                    trackArticleDau();
                    PinterestLauncher.openArticle(getActivity(), view, itemData.getTchip().getImgUrl(), itemData.getTchip().getChipId() + "", itemData.getTchip().getType() + "",
                            itemData.getTchip().getImgWidth(), itemData.getTchip().getImgLength());
                    break;
                case 6:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
                case 7:
                    ArticleDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()), 100);
                    break;
                case 11:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
                case 12://新听书
                    NewAudioBookDetailActivity.start(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
                case 14:
                    trackColumnDau();
                    ColumnDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
                case 15:
                    TenDaySignActivity.Companion.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
                case 16://组合包
                case 17:
                    CombPackageActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
                case 19://电子书详情
                    EBookDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                    break;
            }

        }
        // Records the page trace for any item that has a chip, including the deleted and user
        // branches above.
        if (itemData != null && itemData.getTchip() != null) {
            SDGlobalTrace.tracePage(getContext(), 3, String.valueOf(itemData.getTchip().getChipId()));//添加页面埋点
        }


    }

    /**
     * 发现页文章点击
     */
    private void trackArticleDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestArticleDauTapped");
    }

    /**
     * 发现页图片点击
     */
    private void trackPictureDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestPictureDauTapped");
    }

    /**
     * 发现页音频点击
     */
    private void trackMusicDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestMusicDauTapped");
    }

    /**
     * 发现页视频点击
     */
    private void trackVideoDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestVideoDauTapped");
    }

    /**
     * 发现页专栏点击
     */
    private void trackColumnDau() {
        SDKEventUtil.onEvent(getActivity(), "pinterestColumnDauTapped");
    }


    /**
     * 创建视频对应的全屏播放VideoIntent对象,这部分视频需要是连续的才能滑动
     */
    private VideoIntent buildVideoIntent(int currentPosition) {
        // Reuses a single list, so videoPositions only ever describes the latest opened run.
        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }

        int videoCurrentPoisition = currentPosition;//当前选中的视频位置
        int start = -1;
        //先将当前点击的视频位置之前的可以播放的视频找出来
        for (int i = currentPosition; i >= 0; i--) {
            if (recommendAdapter.getData().get(i).getTchip() != null) {
                int type = recommendAdapter.getData().get(i).getTchip().getType();
                if (type == 2 || type == 3) {
                    start = i;
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        // openItem calls this only for types 2 and 3, so the first backward step always sets
        // start; the fallback only matters for a non-video position.
        if (start == -1) {
            start = currentPosition;
        }

        List<Integer> chipIds = new ArrayList<>();
        int keyPosition = 0; //每个视频在连续视频中的序号
        VideoIntent videoIntent = new VideoIntent();
        // Collects the run forward from start until a non-video item. In the example, indices 1, 2
        // and 3 give keys 0, 1 and 2, the click at index 2 sets position 1, and index 4 ends the
        // loop.
        for (int i = start; i < recommendAdapter.getData().size(); i++) {
            if (recommendAdapter.getData().get(i).getTchip() != null) {
                int type = recommendAdapter.getData().get(i).getTchip().getType();
                if (type == 2 || type == 3) {
                    if (currentPosition == i) {
                        videoCurrentPoisition = keyPosition;
                        videoIntent.setPosition(videoCurrentPoisition);
                    }
                    videoPositions.add(i);
                    keyPosition++;
                    chipIds.add(recommendAdapter.getData().get(i).getTchip().getChipId());
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // Chip ids are joined in run order, so the player's index i matches videoPositions.get(i).
        videoIntent.setVideoId(StringUtils.listToString(chipIds));

        return videoIntent;
    }


    /**
     * Takes an adapter position, header included. It reads exactly two span entries, matching the
     * two columns set in initRecommendList, and reports the position as visible if it lies between
     * the smallest first and the largest last visible position.
     */
    private boolean isPositionVisible(int position) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recommendRecyclerView.getLayoutManager();
        int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisibleItems = layoutManager.findLastVisibleItemPositions(null);
        int first = Math.min(firstVisibleItems[0], firstVisibleItems[1]);
        int last = Math.max(lastVisibleItems[0], lastVisibleItems[1]);
        return position >= first && position <= last;
    }

    /**
     * 接收切换不同视频的事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(ChangeRecyclerPosEvent switchVideoEvent) {
        // Ignores events for other pages, events sent before any video was opened here, and
        // indices past the end of the current run.
        if (switchVideoEvent == null) {
            return;
        }
        if (!switchVideoEvent.tag.equals(pageTag)) {
            return;
        }

        if (recommendRecyclerView == null) {
            return;
        }
        if (videoPositions == null) {
            return;
        }
        if (switchVideoEvent.position >= videoPositions.size()) {
            return;
        }
        // Maps the run index to an adapter position, offset by the header. With videoPositions
        // [1,2,3], index 0 scrolls to data index 1.
        int position = videoPositions.get(switchVideoEvent.position) + recommendAdapter.getHeaderLayoutCount();
        scrollToPosition(recommendRecyclerView, position);
    }


    /**
     * Smooth-scrolls the feed to the given adapter position.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {//滚动到对应的position
        if (recyclerView == null) {
            return;
        }
        recommendRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * 点赞
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        // Applies like changes made on other screens to every feed item with the same chip id,
        // since one chip can appear more than once.
        List<FollowFragmentResult.DataBean.InformationBean> recyclerData = recommendAdapter.getData();
        List<Integer> refreshItems = new ArrayList<>();
        for (int i = 0; i < recyclerData.size(); i++) {
            FollowFragmentResult.DataBean.InformationBean recyclerBean = recyclerData.get(i);
            if (recyclerBean.getTchip() != null && likeEvent.getChipId() == recyclerBean.getTchip().getChipId()) {
                refreshItems.add(i);
                recyclerBean.getTchip().setIsLike(likeEvent.getIsClickLike() == 1);
                recyclerBean.getTchip().setLikeCount(likeEvent.getLikeCount());
            }
        }

        // Calls notifyDataSetChanged once for each matching item that is on screen; items off
        // screen show the new state when they are bound again.
        for (int i = 0; i < refreshItems.size(); i++) {
            if (isPositionVisible(refreshItems.get(i) + recommendAdapter.getHeaderLayoutCount())) {
                try {
                    // Any exception from the notify is logged, so it does not escape from the
                    // EventBus delivery.
                    recommendAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    DebugLogger.log("RecommendFragment", "notifyItemChanged1");
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so no event reaches this fragment after its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 登录成功的回调
     */
    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        // After login, the feed and header reload from the first page. The spinner is not shown
        // because onRefresh does not turn it on.
        lastSortValue = "";
        onRefresh();
    }

    /**
     * 双击事件的接收
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void doubleClickReceive(DoubleClickEvent doubleClickEvent) {
        if (null == recommendRecyclerView) {
            return;
        }

        // Acts only when the feed can still scroll up; at the top, a double tap neither scrolls
        // nor records a trace.
        if (recommendRecyclerView.canScrollVertically(-1)) {
            recommendRecyclerView.smoothScrollToPosition(0);
            TraceRecorder.getInstance(getContext()).traceDoubleClick(String.valueOf(UserInfoUtil.getUserId()), "home");
        }
    }


    /**
     * 每日签到时刷新数据
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void punchTodayCheck(PunchTodayEvent repeatRefresh) {
        // A daily check-in reloads only the header; the feed is left as it is.
        loadChoseList();
    }


    /**
     * 移除首推部分的用户礼包条目
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveUserGift(UserGiftEvent userGiftEvent) {
        if (null == choseInfos || null == homeChoseAdapter) {
            return;
        }
        // Walks the list backward so that removing an entry does not skip the one after it. The
        // filtered list is then pushed back to the header adapter; an empty list is left alone.
        if (choseInfos.size() > 0) {
            for (int i = choseInfos.size() - 1; i >= 0; i--) {
                HomeChoseInfo homeChoseInfo = choseInfos.get(i);
                if ("userGift".equals(homeChoseInfo.type)) {
                    choseInfos.remove(homeChoseInfo);
                }
            }

            homeChoseAdapter.setItems(choseInfos);
        }
    }
}
