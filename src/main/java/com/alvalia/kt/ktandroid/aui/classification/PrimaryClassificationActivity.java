/*
 * Shows a category page: a header list of curated items sits on top of a two-column staggered feed
 * of recommended items, with pull-to-refresh and paged load-more. onCreate reads the intent
 * extras, builds the views and calls loadLabelInfo. When that request returns a non-null result,
 * it fills the header and title and only then calls requestFollowData for the feed. The isRefresh
 * flag and the lastSortValue cursor are shared between the refresh and load-more triggers and the
 * feed response handler. Like taps change the item and its views at once, then send a like request
 * and undo the change on failure; LikeEvent posts keep like states in step with other screens.
 */
package com.alvalia.kt.ktandroid.aui.classification;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeChoseAdapter;
import com.alvalia.kt.ktandroid.aui.homecourse.adapter.HomeRecommendFragmentAdapter;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.HomeLabelResult;
import com.alvalia.kt.ktandroid.task.homelabel.LabelInfoTask;
import com.alvalia.kt.ktandroid.task.homelabel.SearchInfoBean;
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

public class PrimaryClassificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnItemChildClickListener, OnItemClickListener {

    /**
     * These five views are assigned in initViews and createHeaderView, so they are null until
     * initViews has run.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Header views live inside the adapter header built by createHeaderView; loadLabelInfo and the
     * feed callback change their visibility and text.
     */
    private RecyclerView headRecyclerView;
    private TextView titleView;
    private LinearLayout headLayout;

    private HomeRecommendFragmentAdapter recommendAdapter;
    private HomeChoseAdapter choseAdapter;

    private DataStateMaskView stateMaskView;
    /**
     * Header items shown by choseAdapter; each successful label response clears and refills the
     * list, and its first entry carries the search info.
     */
    private ArrayList<HomeChoseInfo> homeInfos = new ArrayList<>();
    private View blankView;
    /**
     * Read from the intent extras set by launch. title can later be replaced by the tag name from
     * the label response, and type and sourceId are sent with both requests.
     */
    String title;
    String type;
    String sourceId;

    /**
     * Paging cursor sent as lastSortValue: the empty string asks for the first page, and each
     * non-empty page moves it to the sort value of that page's last item.
     */
    private String lastSortValue = "";
    /**
     * Sent as a string with every feed request.
     */
    private int pageSize = 20;
    /**
     * Chooses how a feed response is applied: true replaces the list, false appends to it. It
     * starts true, so the first request made from loadLabelInfo replaces the list.
     */
    private boolean isRefresh = true;
    /**
     * Adapter data indexes of the video run collected by buildVideoIntent; the list is created
     * once and cleared on each later build.
     */
    private List<Integer> videoPositions;

    /**
     * Puts the extras under the keys onCreate reads. FLAG_ACTIVITY_NEW_TASK is added for an
     * Application context because Android requires it when an activity is started from outside an
     * activity.
     */
    public static void launch(Context context, String type, String sourceID, String title) {
        Intent starter = new Intent(context, PrimaryClassificationActivity.class);
        starter.putExtra("params_type", type);
        starter.putExtra("params_sourceID", sourceID);
        starter.putExtra("intent_title", title);
        if (context instanceof Application) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * Order matters: the extras must be read before initViews, because createHeaderView uses type
     * and sourceId. initViews must run before loadLabelInfo, because its callback writes to the
     * header views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("intent_title");
        type = getIntent().getStringExtra("params_type");
        sourceId = getIntent().getStringExtra("params_sourceID");
        initViews();
        loadLabelInfo();
    }

    private void initViews() {
        vHelper.setTitle((CharSequence) title);
        stateMaskView = findViewById(R.id.data_state_mask_view);
        // Passes this activity as the mask's state listener; reloadData is the retry hook this
        // class provides.
        stateMaskView.setStateShowListener(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_recommend);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerview_recommend);
        // Exactly two spans; isPositionVisible reads only entries 0 and 1 of the per-span position
        // arrays, so the span count and that method must change together.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, items are not moved between columns to fill gaps left by
        // different item heights.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp2px(10.0F), true));
        recommendAdapter = new HomeRecommendFragmentAdapter();
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        recommendAdapter.setOnItemChildClickListener(this);
        recommendAdapter.setOnItemClickListener(this);
        // Once the header is added, adapter positions are data indexes plus the header count,
        // which likeNotification allows for when it checks visibility.
        recommendAdapter.addHeaderView(createHeaderView());
    }

    /**
     * Turns off pull-to-refresh while a page is loading, so a refresh cannot start midway and set
     * isRefresh back to true before this response arrives. The response handler turns it back on.
     */
    private void loadMore() {
        isRefresh = false;
        swipeRefreshLayout.setEnabled(false);
        requestFollowData();
    }

    /**
     * Asks for the page after lastSortValue, in the DOWN direction, for this category's type and
     * sourceId. The same handler serves both refresh and load-more, and isRefresh decides which
     * path applies.
     */
    private void requestFollowData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("sourceId", sourceId);
        params.put("upOrDown", "DOWN");
        params.put("lastSortValue", lastSortValue);
        params.put("pageSize", String.valueOf(pageSize));

        new FollowFragmentTask(getActivity(), new TaskListener<FollowFragmentResult>() {
            @Override
            public void onTaskStart(TaskListener<FollowFragmentResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<FollowFragmentResult> taskListener, FollowFragmentResult followFragmentResult, Exception e) {
                // A response counts as a success only if every level down to getInformation is
                // non-null. The list actually shown comes from getRecommendInformation.
                if (followFragmentResult != null
                        && followFragmentResult.isSuccess()
                        && followFragmentResult.getData() != null
                        && followFragmentResult.getData().getInformation() != null) {
                    stateMaskView.hideAll();
                    List<FollowFragmentResult.DataBean.InformationBean> results = followFragmentResult.getRecommendInformation();
                    // Refresh path: load-more is turned back on, because an earlier empty page may
                    // have ended it. The spinner stops, and the header title block is hidden when
                    // the first page is empty.
                    if (isRefresh) {
                        recommendAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        headLayout.setVisibility(results.size() == 0 ? View.GONE : View.VISIBLE);
                        recommendAdapter.setNewInstance(results);
                    } else {
                        // Append path: a page with items marks this load complete so more can be
                        // requested. An empty page calls loadMoreEnd, which stops paging until a
                        // refresh turns it back on.
                        swipeRefreshLayout.setEnabled(true);
                        recommendAdapter.addData((Collection) results);
                        if (results.size() > 0) {
                            recommendAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            recommendAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    // The cursor only moves on a non-empty page. For example, if 20 items arrive
                    // and the last has sort value S, the next loadMore sends lastSortValue S,
                    // while an empty page leaves the old cursor in place.
                    if (results != null && results.size() > 0) {
                        lastSortValue = results.get(results.size() - 1).getSortValue();
                    }
                } else {
                    // On failure during load-more, pull-to-refresh is turned back on and the
                    // load-more footer shows a failed state. On failure during refresh, the
                    // network-broken mask is shown instead.
                    swipeRefreshLayout.setRefreshing(false);
                    if (!isRefresh) {
                        swipeRefreshLayout.setEnabled(true);
                        recommendAdapter.getLoadMoreModule().loadMoreFail();
                    } else {
                        stateMaskView.showNetworkBroken();
                    }
                    AppLogger.d("PrimaryClassificationActivity", "onTaskComplete:失败");
                }
            }

            @Override
            public void onCancel() {

            }
        }, FollowFragmentResult.class, ApiPaths.CLASSIFICATION_RECOMMEND_LIST, params).execute();

    }

    /**
     * Resets the cursor and switches to replace mode, so the response rebuilds the list from the
     * first page.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        lastSortValue = "";
        requestFollowData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Repeated taps in quick succession are ignored, so a double tap cannot open two screens
        // or toggle a like twice.
        if (ClickFilter.isRapidClick()) return;
        FollowFragmentResult.DataBean.InformationBean informationBean = recommendAdapter.getData().get(i);
        switch (view.getId()) {
            case R.id.ll_title:
                // ll_title opens the profile from getFuser, while rr_person opens the profile of
                // the chip's owner.
                PersonalHomeActivity.launch(getActivity(), informationBean.getFuser().getUserId() + "");
                break;
            case R.id.rr_person:
                PersonalHomeActivity.launch(getActivity(), informationBean.getTchip().getOwnerId() + "");
                break;
            case R.id.ll_like:
                // A like tap from a logged-out user starts WeChat login and changes nothing else.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                } else {
                    FollowFragmentResult.DataBean.InformationBean.TchipBean chipBean = informationBean.getTchip();
                    TextView textView = null;
                    ImageView imageView = null;
                    // The clicked view must be a LinearLayout. Its children are scanned, and the
                    // last TextView and last ImageView found become the count label and the icon.
                    LinearLayout linearLayout = (LinearLayout) view;
                    for (int x = 0; x < linearLayout.getChildCount(); x++) {
                        if (linearLayout.getChildAt(x) instanceof TextView) {
                            textView = (TextView) linearLayout.getChildAt(x);
                        } else if (linearLayout.getChildAt(x) instanceof ImageView) {
                            imageView = (ImageView) linearLayout.getChildAt(x);
                        }
                    }
                    int resId;
                    // Flips the like state and adjusts the count by one. For example, a liked item
                    // with 5 likes becomes unliked with 4 and the unlike icon, and the request
                    // then sends likeType 0.
                    if (chipBean.isIsLike()) {
                        chipBean.setIsLike(false);
                        chipBean.setLikeCount(chipBean.getLikeCount() - 1);
                        resId = R.drawable.icon_public_unlike_like;
                    } else {
                        chipBean.setIsLike(true);
                        chipBean.setLikeCount(chipBean.getLikeCount() + 1);
                        resId = R.drawable.icon_public_like_new;
                    }
                    // The views change before the request is sent. submitLike calls revertLike to
                    // undo this if the server does not confirm.
                    textView.setText(chipBean.getLikeCount() + "");
                    imageView.setImageResource(resId);
                    Map<String, String> params = new HashMap<>();
                    params.put("commentId", String.valueOf(chipBean.getChipId()));
                    // likeType is read after the toggle, so it reflects the new state the user
                    // asked for.
                    params.put("likeType", String.valueOf(chipBean.isIsLike() ? 1 : 0));//点赞类型 0 取消点赞|1 点赞
                    params.put("likeContentType", String.valueOf(chipBean.getLikeContentType()));
                    submitLike(params);
                    EventReporter.getInstance(this).saveLikeEvent("chip", String.valueOf(chipBean.getChipId()), "PrimaryClassificationActivity", null, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null result is treated as a network error: the like is reverted and a toast is shown. A
     * result that is not a success is reverted without a toast. A successful result with a
     * non-empty points message shows that message.
     */
    private void submitLike(Map<String, String> params) {
        new LikeTask(getActivity(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> taskListener, LikeActionResult likeActionResult, Exception e) {
                if (likeActionResult == null) {
                    revertLike(params);
                    ToastUtil.show(getActivity(), "网络连接错误");
                } else {
                    if (!likeActionResult.isSuccess()) {
                        revertLike(params);
                    }
                    if (likeActionResult.isSuccess() && likeActionResult.data != null && likeActionResult.data.information != null) {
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
        }, LikeActionResult.class, params).execute();
    }

    /**
     * Works out the requested state from the params and finds every item with that chip id. It
     * flips back only those whose state still matches the request. For example, after a failed
     * likeType "1" on a chip now showing 6 likes, that chip goes back to unliked with 5. Items
     * already changed by a later tap or a LikeEvent are left alone.
     */
    private void revertLike(Map<String, String> params) {
        boolean liked = "1".equals(params.get("likeType"));
        for (FollowFragmentResult.DataBean.InformationBean informationBean : recommendAdapter.getData()) {
            FollowFragmentResult.DataBean.InformationBean.TchipBean chipBean = informationBean.getTchip();
            if (chipBean != null && String.valueOf(chipBean.getChipId()).equals(params.get("commentId")) && chipBean.isIsLike() == liked) {
                chipBean.setIsLike(!liked);
                chipBean.setLikeCount(chipBean.getLikeCount() + (liked ? -1 : 1));
            }
        }
        // Every row is refreshed, because the like views were changed directly and must be redrawn
        // from the restored model.
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        openItemDetail(view, i);
    }

    /**
     * Show type 1 means the content is gone, and only a toast is shown. Show type 9 opens the
     * profile from getTuser when it is present. Any other show type is routed by the chip type to
     * its detail screen.
     */
    private void openItemDetail(View view, final int position) {
        if (ClickFilter.isRapidClick()) return;
        final FollowFragmentResult.DataBean.InformationBean informationBean = recommendAdapter.getData().get(position);
        if (informationBean.getShowType() == 1) {
            ToastUtil.show(getActivity(), "该内容已被删除");
            return;
        } else if (informationBean.getShowType() == 9) {
            if (informationBean.getTuser() != null) {
                PersonalHomeActivity.launch(getActivity(), informationBean.getTuser().getUserId() + "");
            }
        } else {
            // Types 6 and 11 both open course detail, and 16, 17 and 20 all open the package
            // screen. A type with no case does nothing.
            switch (informationBean.getTchip().getType()) {
                case 1:
                    PinterestNavigator.openAtlasDetail(getActivity(),
                            view,
                            informationBean.getTchip().getChipId() + "",
                            informationBean.getTchip().getImgUrl(),
                            informationBean.getTchip().getImgWidth(),
                            informationBean.getTchip().getImgLength());
                    break;
                case 2://视频
                case 3:
                    // Types 2 and 3 are played together as one vertical video list built from the
                    // run of neighbouring videos; see buildVideoIntent.
                    VideoIntent intent = buildVideoIntent(position);
                    intent.setVideoTitle(informationBean.getTchip().getImgUrl());
                    intent.setVideoUrl("primary");
                    PinterestNavigator.openVerticalVideo(getActivity(), view, intent);
                    break;
                case 4:
                    PinterestNavigator.openMusicDetail(getActivity(), informationBean.getTchip().getChipId() + "");
                    break;
                case 5:
                    PinterestNavigator.openImageArticle(getActivity(),
                            view,
                            informationBean.getTchip().getImgUrl(),
                            informationBean.getTchip().getChipId() + "",
                            informationBean.getTchip().getType() + "",
                            informationBean.getTchip().getImgWidth(),
                            informationBean.getTchip().getImgLength());
                    break;
                case 6:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 7:
                    ArticleDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()), 100);
                    break;
                case 11:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 12:
                    ListenBookDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 14:
                    ColumnDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 15:
                    TenDaySignActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 16:
                case 17:
                case 20:
                    CombPackageActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                case 19:
                    EBookDetailActivity.launch(getActivity(), String.valueOf(informationBean.getTchip().getChipId()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void reloadData() {
        // loadLabelInfo requests the list again when it gets a result.
        loadLabelInfo();
    }

    // Collects the run of consecutive video items around the clicked position.
    private VideoIntent buildVideoIntent(int position) {
        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }
        List<Integer> videoIds = new ArrayList<>();
        int startPosition = -1;
        // Walks backward from the tapped index while items have a chip of type 2 or 3. It stops at
        // the first non-video item or missing chip, so startPosition ends at the earliest video of
        // the run.
        for (int i = position; i >= 0; i--) {
            if (recommendAdapter.getData().get(i).getTchip() != null) {
                int type = recommendAdapter.getData().get(i).getTchip().getType();
                if (type == 2 || type == 3) {
                    startPosition = i;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // If the tapped item is not itself a video, the backward walk sets nothing, and the
        // forward walk starts at the tapped index.
        startPosition = startPosition == -1 ? position : startPosition;
        VideoIntent intent = new VideoIntent();
        int newPosition = 0;
        // Walks forward and collects chip ids until the run ends. For example, with types
        // [1,2,3,2,5] and a tap on index 2, the run starts at 1, indexes 1 to 3 are collected, the
        // intent position is 1, and three ids are joined.
        for (int i = startPosition; i < recommendAdapter.getData().size(); i++) {
            if (recommendAdapter.getData().get(i).getTchip() != null) {
                int type = recommendAdapter.getData().get(i).getTchip().getType();
                if (type == 2 || type == 3) {
                    // The intent position is the tapped item's index within the run, not within
                    // the whole feed.
                    if (position == i) {
                        intent.setPosition(newPosition);
                    }
                    videoPositions.add(i);
                    newPosition++;
                    videoIds.add(recommendAdapter.getData().get(i).getTchip().getChipId());
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        intent.setVideoId(StringUtils.joinIntegersWithComma(videoIds));
        return intent;
    }

    /**
     * Because of ThreadMode.POSTING, this runs on the thread that posted the event. Every item
     * whose chip id matches gets the event's like flag (isClickLike 1 means liked) and its like
     * count.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent likeEvent) {
        List<FollowFragmentResult.DataBean.InformationBean> recommendInfos = recommendAdapter.getData();
        List<Integer> needRefreshPositions = new ArrayList<>();
        for (int i = 0; i < recommendInfos.size(); i++) {
            FollowFragmentResult.DataBean.InformationBean informationBean = recommendInfos.get(i);
            if (informationBean.getTchip() != null && likeEvent.getChipId() == informationBean.getTchip().getChipId()) {
                needRefreshPositions.add(i);
                informationBean.getTchip().setIsLike(likeEvent.getIsClickLike() == 1);
                informationBean.getTchip().setLikeCount(likeEvent.getLikeCount());
            }
        }
        // Each matching index is shifted by the header count to get an adapter position. The list
        // is redrawn only when such a row is on screen, and any exception thrown by the redraw is
        // logged and ignored.
        for (int i = 0; i < needRefreshPositions.size(); i++) {
            if (isPositionVisible(needRefreshPositions.get(i) + recommendAdapter.getHeaderLayoutCount())) {
                try {
                    recommendAdapter.notifyDataSetChanged();
                }catch (Exception e) {
                    AppLogger.d("PrimaryClassificationActivity","notifyItemChanged1");
                }
            }
        }
    }

    /**
     * Takes the smallest first-visible and the largest last-visible position across the two spans.
     * For example, first [3,4] and last [9,10] give the range 3 to 10. The index passed in must be
     * an adapter position, which includes the header.
     */
    private boolean isPositionVisible(int index) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] startPositions = layoutManager.findFirstVisibleItemPositions(null);
        int[] endPositions = layoutManager.findLastVisibleItemPositions(null);
        int minStartPosition = Math.min(startPositions[0], startPositions[1]);
        int maxEndPosition = Math.max(endPositions[0], endPositions[1]);
        return index >= minStartPosition && index <= maxEndPosition;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_primary_classification;
    }

    /**
     * Returns an empty string; the shown title is set through vHelper.setTitle in initViews and
     * loadLabelInfo.
     */
    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    /**
     * Returns true. likeNotification is a Subscribe method and only receives LikeEvent posts while
     * this activity is registered with EventBus.
     */
    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    private View createHeaderView() {
        // Inflates with the RecyclerView's parent so layout params resolve, but does not attach,
        // because the adapter owns the header view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_primary_label, (ViewGroup) recyclerView.getParent(), false);
        headRecyclerView = view.findViewById(R.id.recycler_view);
        headRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        choseAdapter = new HomeChoseAdapter(getActivity());
        // Page source: type "2" gives "tagOne", any other non-null type gives "tagTwo", and a null
        // type gives an empty string; sourceId is passed in every case.
        if (type != null) {
            choseAdapter.setPageSource(type.equals("2") ? "tagOne" : "tagTwo", sourceId);
        } else {
            choseAdapter.setPageSource("", sourceId);
        }
        headRecyclerView.setAdapter(choseAdapter);
        titleView = view.findViewById(R.id.tv_title);
        headLayout = view.findViewById(R.id.ll_head);
        blankView = view.findViewById(R.id.blank_view);
        return view;
    }

    /**
     * Shows loading on start and hides it on completion or cancel. Only the completion path with a
     * non-null result goes on to request the feed; a null result or a cancel leaves the feed
     * unloaded.
     */
    private void loadLabelInfo() {
        new LabelInfoTask(getActivity(), new TaskListener<HomeLabelResult>() {
            @Override
            public void onTaskStart(TaskListener<HomeLabelResult> taskListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HomeLabelResult> taskListener, HomeLabelResult result, Exception e) {
                vHelper.hideLoading();
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");
                    return;
                } else {
                    // On success with header models, the header list is replaced, and a non-empty
                    // tag name becomes the page title.
                    if (result.isSuccess() && result.data != null && result.data.information != null && result.data.information.homePageModels != null) {
                        homeInfos.clear();
                        homeInfos.addAll(result.data.information.homePageModels);
                        if (!TextUtils.isEmpty(result.data.information.tagName)) {
                            title = result.data.information.tagName;
                            vHelper.setTitle((CharSequence) title);
                        }
                        // The first header entry must carry the search info. A leading banner gets
                        // it attached directly; otherwise a new "search" item is put in front, so
                        // [grid, list] becomes [search, grid, list].
                        if (homeInfos.size() > 0) {
                            HomeChoseInfo search = homeInfos.get(0);
                            SearchInfoBean searchInfo = new SearchInfoBean();
                            searchInfo.tagId = sourceId;
                            searchInfo.tagName = title;
                            if (search.type.equals("banner")) {
                                search.searchInfo = searchInfo;
                            } else {
                                search = new HomeChoseInfo();
                                search.type = "search";
                                search.searchInfo = searchInfo;
                                homeInfos.add(0, search);
                            }
                            // The header list is shown and the blank view hidden only when there
                            // are header items. An empty model list leaves their visibility
                            // unchanged.
                            headRecyclerView.setVisibility(View.VISIBLE);
                            choseAdapter.setItems(homeInfos);
                            blankView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(getActivity(), result.getMessage());
                    }
                }
                // The header title is the current title plus a fixed suffix. The feed is then
                // requested with the current isRefresh and lastSortValue.
                titleView.setText(title + "精选内容");
                requestFollowData();
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, HomeLabelResult.class, type, sourceId).execute();
    }
}
