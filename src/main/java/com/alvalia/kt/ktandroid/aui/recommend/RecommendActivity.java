/*
 * Shows a two-column staggered feed of recommended items that the server sends page by page, and
 * sends each tapped item to a detail screen chosen by its content type. Pull-to-refresh and the
 * adapter's load-more module both call requestData. The isRefreshing flag tells the shared result
 * handler whether to replace the list or append to it, and lastSortValue carries the sort value of
 * the last item received into the next request. A like tap flips the item's like state on screen
 * at once and then reports the change to the server. A video tap gathers the unbroken run of video
 * items around the tapped one into a VideoIntent and records their list positions, so an event
 * posted back from the video screen can scroll the list to the matching item.
 */
package com.alvalia.kt.ktandroid.aui.recommend;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.StaggeredItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers itself as the refresh listener, the adapter's item and child click
 * listener, and the state mask view's listener, so all user-driven reloads come back through these
 * methods.
 */
public class RecommendActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        OnItemChildClickListener,
        OnItemClickListener {

    public static final String TAG = "RecommendActivity";

    /**
     * Passed to the adapter as its second constructor argument.
     */
    public static final String LABEL_ID = "recommendactivity_label_id";

    private RecommendFragmentAdapter adapter;

    /**
     * Snapshot of the adapter's items, taken after each successful load of the recommend list;
     * when it holds items, initData shows them instead of sending a request.
     */
    private List<FollowFragmentResult.DataBean.InformationBean> cachedInformation;
    private DataStateMaskView stateMaskView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * While true, taps on the person and title areas of an item do not open a personal home page.
     */
    private boolean clickBlocked;

    /**
     * Sent as the pageSize parameter, as the string "20".
     */
    private int pageSize = 20;
    /**
     * Paging value: the sort value of the last item of the last non-empty page, sent as
     * lastSortValue. initData and loginNotification reset it to "", while onRefresh leaves it as
     * it is.
     */
    private String lastSortValue;
    /**
     * Matched against VideoToListPosEvent.tab, so only scroll events for this tab are handled, and
     * also passed into the VideoIntent.
     */
    private String tabName = "推荐";


    // 为 true 时是下拉刷新，为 false 时是上拉加载
    private boolean isRefreshing = true;

    /**
     * Sent as the targetUid request parameter as it stands, null included, since HashMap accepts
     * null values.
     */
    private String targetUid;
    private String range;
    private boolean isLoggedIn;
    /**
     * Chooses the endpoint for FollowFragmentTask, and only the RECOMMEND_LIST value causes the
     * result to be cached.
     */
    private String requestType;

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This must be set before initData runs, because initData may call requestData, and the
        // result handler calls requestType.equals(...), which would throw on null.
        requestType = ApiPaths.RECOMMEND_LIST;

        // Views are created first because initData uses refreshLayout, recyclerView and adapter
        // right away.
        initViews();
        initData();
    }

    private void initViews() {

        stateMaskView = (DataStateMaskView) findViewById(R.id.data_state_mask_view);
        stateMaskView.setStateShowListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recommend);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_recommend);

        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps, so items stay where they were first laid out.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        // Adds 10 dp of spacing around items, converted to pixels.
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp(10.0F)));

        // Created with the current login flag, LABEL_ID and null as its initial data; items arrive
        // later through setList or addData.
        adapter = new RecommendFragmentAdapter(isLoggedIn, LABEL_ID, null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // The adapter's load-more module calls this when the list is scrolled near its end.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() ->{
            onLoadMore();
        });
    }


    /**
     * Turns off pull-to-refresh while a page is loading, so a refresh cannot flip isRefreshing
     * mid-request. Both the success and failure paths of the handler turn it back on.
     */
    private void onLoadMore() {
        isRefreshing = false;
        refreshLayout.setEnabled(false);
        requestData();
    }

    @Override
    public void onRefresh() {
        // The cursor is not reset here, so the refresh request carries the lastSortValue of the
        // last loaded item.
        isRefreshing = true;

        requestData();
    }

    /**
     * Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; from an
     * Activity context the new screen joins the caller's task.
     */
    public static void launch(Context context) {
        Intent launcher = new Intent(context, RecommendActivity.class);
        if (context instanceof Application) {
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launcher);
    }

    /**
     * Each call sends one request with upOrDown fixed to "DOWN". Whether the result replaces or
     * extends the list is decided by isRefreshing as it stands when the response arrives.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("upOrDown", "DOWN");
        params.put("lastSortValue", lastSortValue);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("range", range);
        params.put("targetUid", targetUid);
        new FollowFragmentTask(getActivity(), new TaskListener<FollowFragmentResult>() {
            @Override
            public void onTaskStart(TaskListener<FollowFragmentResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<FollowFragmentResult> taskListener, FollowFragmentResult result, Exception error) {
                handleFollowResult(taskListener, result, error);

            }

            public void handleFollowResult(TaskListener<FollowFragmentResult> taskListener, FollowFragmentResult result, Exception error) {
                // Any missing layer or an unsuccessful result counts as failure and shows the
                // network-broken mask. For a load-more it also re-enables pull-to-refresh and
                // marks load-more complete, so the user can try again.
                if (result == null || !result.isSuccess() || result.getData() == null || result.getData().getInformation() == null) {
                    refreshLayout.setRefreshing(false);
                    stateMaskView.showNetworkBroken();

                    if (!isRefreshing) {
                        refreshLayout.setEnabled(true);
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                    return;
                }

                stateMaskView.hideAll();
                List<FollowFragmentResult.DataBean.InformationBean> data = result.getRecommendInformation();
                // Refresh path: load-more is switched back on in case an earlier empty page ended
                // it. An empty page keeps the current list and shows "暂无数据" only if the adapter is
                // also empty.
                if (isRefreshing) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);


                    if (data.size() <= 0) {
                        if (adapter.getData() == null || adapter.getData().size() <= 0) {
                            stateMaskView.showEmptyData("暂无数据");
                        }
                    } else {
                        adapter.setList(data);
                    }
                } else {
                    refreshLayout.setEnabled(true);
                    adapter.addData((Collection) data);
                    if (data.size() <= 0) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
                // Moves the cursor to the last item of this page. An empty page leaves it
                // unchanged, so the next request asks for the same point again.
                if (null != data && data.size() > 0) {
                    lastSortValue = data.get(data.size() - 1).getSortValue();
                }

                // Copies the adapter's whole list into a new ArrayList, so the cache holds every
                // loaded page.
                if (requestType.equals(ApiPaths.RECOMMEND_LIST)) {
                    // 缓存信息列表
                    if (adapter.getData() != null && adapter.getData().size() > 0) {
                        cachedInformation = new ArrayList(adapter.getData());
                    }
                }
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        }, FollowFragmentResult.class, requestType, params).execute();
    }

    /**
     * Uses the cache if it holds items, otherwise starts a first-page load with the spinner shown.
     */
    public void initData() {
        if (cachedInformation == null)
            cachedInformation = new ArrayList<>();
        if (cachedInformation.size() > 0) {
            // The cached list is set 200 ms later, posted on the RecyclerView, instead of in the
            // same call.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    adapter.setList(cachedInformation);
                }
            }, 200);

        } else {
            refreshLayout.setRefreshing(true);
            // Clearing the cursor makes this first request start from the top of the feed.
            lastSortValue = "";
            requestData();
        }
    }


    @Override
    protected CharSequence getTitleText() {
        return "晨光精选";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }


    /**
     * The item is looked up by adapter position after the rapid-click filter; which action runs
     * depends on the id of the tapped child view.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (ClickFilter.isRapidClick()) {
            return;
        }
        FollowFragmentResult.DataBean.InformationBean itemData =
                (FollowFragmentResult.DataBean.InformationBean) this.adapter.getData().get(position);
        switch (view.getId()) {
            // The person area opens the home page of the chip's owner, and the title area opens
            // the home page of the item's fuser.
            case R.id.rr_person:
                if (!clickBlocked) {
                    PersonalHomeActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getOwnerId()));
                }

                break;
            case R.id.ll_title:

                if (!clickBlocked) {
                    PersonalHomeActivity.launch(getActivity(), String.valueOf(itemData.getFuser().getUserId()));
                }
                break;
            case R.id.ll_like:
                // A logged-out user is sent to LoginHelper.startWxLogin, and the like state is
                // left untouched.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                //点击点赞
                FollowFragmentResult.DataBean.InformationBean.TchipBean chipBean = itemData.getTchip();
                // The tapped view is treated as a LinearLayout. Its children are scanned, and the
                // last TextView and last ImageView found become the count view and the icon.
                LinearLayout linearLayout = (LinearLayout) view;

                TextView numView = null;
                ImageView likeView = null;
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof TextView) {
                        numView = (TextView) linearLayout.getChildAt(i);
                    } else if (linearLayout.getChildAt(i) instanceof ImageView) {
                        likeView = (ImageView) linearLayout.getChildAt(i);
                    }
                }

                // Optimistic toggle: a liked chip with a count of 5 becomes unliked with 4 and the
                // unlike icon, and the request then sends likeType "0". The server reply is not
                // awaited, and the local change is kept whatever the reply.
                int res = 0;
                if (chipBean.isIsLike()) {
                    chipBean.setIsLike(false);
                    chipBean.setLikeCount(chipBean.getLikeCount() - 1);
                    res = R.drawable.icon_public_unlike_like;
                } else {
                    chipBean.setIsLike(true);
                    chipBean.setLikeCount(chipBean.getLikeCount() + 1);
                    res = R.drawable.icon_public_like_new;
                }
                numView.setText(chipBean.getLikeCount() + "");
                likeView.setImageResource(res);
                //发送网络请求，更新后台点赞状态
                Map<String, String> params = new HashMap<>();
                // The chip id is sent as commentId, and likeType reflects the new state: "1" for
                // liked, "0" for unliked.
                params.put("commentId", String.valueOf(chipBean.getChipId()));
                params.put("likeType", chipBean.isIsLike() ? "1" : "0");
                params.put("likeContentType", chipBean.getLikeContentType() + "");
                sendLike(params);
                break;
            default:
                break;
        }
    }

    /**
     * Reply handling: a null result shows "网络连接错误". An unsuccessful result or missing data ends
     * quietly. A non-empty obtainPointsMessage is shown as a toast.
     */
    private void sendLike(Map<String, String> params) {
        new LikeTask(getActivity(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> taskListener, LikeActionResult result, Exception error) {
                handleLikeResult(taskListener, result, error);
            }


            public void handleLikeResult(TaskListener<LikeActionResult> taskListener, LikeActionResult result, Exception error) {
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                if (null == result.data || null == result.data.information) {
                    return;
                }
                String message = result.data.information.obtainPointsMessage;
                if (message == null || TextUtils.isEmpty(message)) {
                    return;
                }
                ToastUtil.show(getActivity(), message);
            }

            @Override
            public void onCancel() {
            }
        }, LikeActionResult.class, params).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        handleItemClick(view, position);
    }


    //空视图里的没有网络点击刷新按钮的回调
    @Override
    public void reloadData() {
        // Resends with whatever isRefreshing and lastSortValue held after the last request, so a
        // failed load-more is retried as a load-more.
        requestData();
    }

    /**
     * Items with showType 1 only show a deleted notice. Items with showType 9 open the tuser's
     * home page when there is one. All other items are routed by their chip type.
     */
    private void handleItemClick(View view, int position) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        FollowFragmentResult.DataBean.InformationBean itemData = adapter.getData().get(position);
        if (itemData.getShowType() == 1) {
            ToastUtil.show(getActivity(), "该内容已被删除");
            return;
        }
        if (itemData.getShowType() == 9) {
            if (null != itemData.getTuser()) {
                PersonalHomeActivity.launch(getActivity(), String.valueOf(itemData.getTuser().getUserId()));
            }
            return;
        }
        // Chip types not listed below, such as 8, 10, 13 and 18, do nothing when tapped.
        switch (itemData.getTchip().getType()) {
            case 1://图片
                PinterestNavigator.openAtlasDetail(getActivity(), view,
                        itemData.getTchip().getChipId() + "",
                        itemData.getTchip().getImgUrl(),
                        itemData.getTchip().getImgWidth(),
                        itemData.getTchip().getImgLength());
                break;
            case 2://视频
            case 3://视频
                // buildVideoIntent also rebuilds chipPositions, which onChangeRecyclerPos later
                // reads to map the video screen's index back to a list position.
                VideoIntent videoIntent = buildVideoIntent(position);
                videoIntent.setVideoTitle(itemData.getTchip().getImgUrl());
                videoIntent.setVideoUrl(tabName);
                PinterestNavigator.openVerticalVideo(getActivity(), view, videoIntent);

                break;
            case 4://音频
                PinterestNavigator.openMusicDetail(getActivity(), itemData.getTchip().getChipId() + "");
                break;
            case 5://单图文
                PinterestNavigator.openImageArticle(getActivity(), view,
                        itemData.getTchip().getImgUrl(),
                        itemData.getTchip().getChipId() + "",
                        itemData.getTchip().getType() + "",
                        itemData.getTchip().getImgWidth(),
                        itemData.getTchip().getImgLength());
                break;
            case 7://文本
                ArticleDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()), 100);
                break;
            case 12://有声书详情页
                ListenBookDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                break;
            case 16:
            case 17:
            case 20:
                CombPackageActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                break;
            case 15://十天打卡
                TenDaySignActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                break;
            case 6:
            case 11:
                CourseDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                break;
            case 14:
                ColumnDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                break;
            case 19:
                EBookDetailActivity.launch(getActivity(), String.valueOf(itemData.getTchip().getChipId()));
                break;
        }
    }

    //连续视频在列表中的位置，用于从视频页返回时定位列表
    private List<Integer> chipPositions;

    //构建视频类intent，处理当前点击的视频项，并计算出当前视频项的前面和后面的视频列表
    private VideoIntent buildVideoIntent(int position) {
        // The list is reused and cleared, so it only ever holds the positions of the most recently
        // opened video run.
        if (chipPositions == null) {
            chipPositions = new ArrayList<>();
        } else {
            chipPositions.clear();
        }
        List<Integer> videoIds = new ArrayList<>();
        int firstPlayVideoPosition = -1;
        // Walks backward from the tapped item while items have a chip of type 2 or 3, to find
        // where the run of videos begins. Example: with types [1,2,3,2,5] and a tap at index 3,
        // the walk passes 3, 2 and 1, stops at 0, and the run starts at 1.
        for (int i = position; i >= 0; i--) {
            if (adapter.getData().get(i).getTchip() == null) {
                break;
            }
            int type = adapter.getData().get(i).getTchip().getType();
            if (type == 2 || type == 3) {
                firstPlayVideoPosition = i;
            } else {
                break;
            }
        }

        // If the backward walk matched nothing, the run starts at the tapped position.
        if (firstPlayVideoPosition == -1) {
            firstPlayVideoPosition = position;
        }
        VideoIntent videoIntent = new VideoIntent();
        int currentPlayPosition = 0;
        // Walks forward from the start of the run until the first non-video. Continuing the
        // example, indices 1, 2 and 3 are collected, chipPositions becomes [1,2,3], and the
        // intent's position is 2, the tapped item's index within the run.
        for (int i = firstPlayVideoPosition; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getTchip() == null) {
                break;
            }
            int type = adapter.getData().get(i).getTchip().getType();
            if (type == 2 || type == 3) {
                if (position == i) {
                    videoIntent.setPosition(currentPlayPosition);
                }
                chipPositions.add(i);
                currentPlayPosition += 1;
                videoIds.add(adapter.getData().get(i).getTchip().getChipId());
            } else {
                break;
            }
        }
        // The chip ids of the run are passed as a single comma-joined string, in list order.
        videoIntent.setVideoId(StringUtils.joinIntegersWithComma(videoIds));

        return videoIntent;
    }

    /**
     * The two-column layout gives one first-visible and one last-visible position per column. The
     * smaller first and the larger last bound the visible range, and the test includes both ends.
     */
    private boolean isPositionVisible(int position) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] firstPos = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastPos = layoutManager.findLastVisibleItemPositions(null);
        int firstVisPos = firstPos[0] < firstPos[1] ? firstPos[0] : firstPos[1];
        int lastVisPos = lastPos[0] > lastPos[1] ? lastPos[0] : lastPos[1];
        return position >= firstVisPos && position <= lastVisPos;
    }

    /**
     * The event's postion is an index into the last video run opened from this list. chipPositions
     * turns it into an adapter position: postion 1 with [1,2,3] scrolls to 2. Events for other
     * tabs, and indices past the run, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onChangeRecyclerPos(VideoToListPosEvent event) {
        if (event == null) {
            return;
        }
        if (!event.tab.equals(tabName)) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (chipPositions == null) {
            return;
        }
        if (event.postion >= chipPositions.size()) {
            return;
        }
        int curPosition = chipPositions.get(event.postion);
        scrollToPosition(recyclerView, curPosition);
    }

    /**
     * Smoothly scrolls the activity's own list to the given adapter position.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        this.recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Every item whose chip id matches gets the event's like state (true only when
     * getIsClickLike() is 1) and like count, since one chip can appear more than once. The adapter
     * is redrawn once for each matching item that is on screen, and any exception from the redraw
     * is ignored. Off-screen items show the new values when they are next bound.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        List<FollowFragmentResult.DataBean.InformationBean> list = adapter.getData();
        List<Integer> pos = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            FollowFragmentResult.DataBean.InformationBean bean = list.get(k);
            if (bean.getTchip() == null || likeEvent.getChipId() != bean.getTchip().getChipId()) {
                continue;
            }
            pos.add(k);
            bean.getTchip().setIsLike(likeEvent.getIsClickLike() == 1 ? true : false);
            bean.getTchip().setLikeCount(likeEvent.getLikeCount());
        }
        for (int i = 0; i < pos.size(); i++) {
            if (isPositionVisible(pos.get(i))) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * After a login the first page is fetched again from the top, and the result replaces the
     * list.
     */
    @Subscribe
    public void loginNotification(LoginEvent event) {
        isRefreshing = true;
        lastSortValue = "";
        requestData();
    }
}
