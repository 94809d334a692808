/*
 * Shows one label channel as two lists inside an ELinkageScrollLayout: a vertical list of
 * home-page modules loaded by LabelInfoTask, and a two-column staggered feed loaded page by page
 * by FollowFragmentTask. lazyLoad, onRefresh and reloadData start both requests. The feed uses
 * lastSortValue as a paging cursor, and isRefreshing decides whether a page replaces the list or
 * is appended to it. Scrolling the top list adds up scrollOffset and switches the head colour
 * theme, which setUserVisibleHint applies again when the tab is shown. EventBus is registered from
 * onViewCreated to onDestroyView so that like events and double-tap-to-top events reach this
 * fragment.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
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
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.eventbean.ChangeHeadColorEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.AudioPlayerHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.HomeLabelResult;
import com.alvalia.kt.ktandroid.task.homelabel.LabelInfoTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.widget.StaggeredHomeItemDecoration;
import com.alvalia.kt.corelibrary.widget.elinkagescroll.ELinkageScrollLayout;
import com.alvalia.kt.corelibrary.widget.elinkagescroll.LRecyclerView;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own pull-to-refresh, item-click, item-child-click and state-mask listener,
 * so all of those callbacks act on the fields of this one instance.
 */
public class HomeLabelChannelFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnItemChildClickListener,
        OnItemClickListener,
        DataStateMaskView.StateShowListener {
    private SwipeRefreshLayout refreshLayout;
    private LRecyclerView bottomRecycler;
    private LRecyclerView topRecycler;
    private View titleView;
    private TextView titleText;
    private HomeRecommendFragmentAdapter recommendAdapter;
    private HomeChoseAdapter topAdapter;
    private DataStateMaskView stateMaskView;
    /**
     * Adapter positions of the video run found by the last buildVideoIntent call; the list is
     * created lazily and cleared at the start of each call.
     */
    private List<Integer> videoPositions;
    private ProgressLoading loadingView;
    /**
     * Copy of the modules from the last successful label response, handed to topAdapter; it is
     * cleared before each refill so a reload replaces the modules rather than adding to them.
     */
    private ArrayList<HomeChoseInfo> homeChoseInfos=new ArrayList<>();
    /**
     * Paging cursor sent as lastSortValue: empty asks for the first page, after each non-empty
     * page it holds the last item's sort value, and onRefresh empties it again.
     */
    private String lastSortValue="";
    private int pageSize=20;
    /**
     * True means the next feed result replaces the whole list; loadMore sets it to false so the
     * result is appended instead.
     */
    private boolean isRefreshing = true;//是否刷新
    /**
     * True while the light theme is applied (scrollOffset at or above -400) and false while the
     * dark theme is applied; both the scroll listener and setUserVisibleHint read it.
     */
    boolean isHeadColorChanged=true;
    /**
     * Mirrors the latest setUserVisibleHint value, so a fragment that is not showing does not
     * change the shared theme while its list scrolls.
     */
    boolean isVisibleToUser=true;
    String channelName="";
    String channelId;
    /**
     * Sent as "type" in the feed request and passed to LabelInfoTask; it also selects "tagOne" or
     * "tagTwo" as the top adapter's page source.
     */
    String feedType="2";
    /**
     * Running sum of -dy from the top list: 0 at the start, negative after scrolling down. For
     * example, scrolling down by 250 and then by 200 gives -450.
     */
    private int scrollOffset=0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {

    }

    /**
     * The loading dialog is created before either request starts, so whichever callback runs can
     * dismiss it.
     */
    @Override
    protected void lazyLoad() {
        loadingView=new ProgressLoading(getActivity());
        loadRecommendList();
        loadLabelInfo();
        loadingView.showLoading();
    }

    /**
     * The id and name are stored in the arguments Bundle, so they survive fragment re-creation;
     * onViewCreated reads them back.
     */
    public static HomeLabelChannelFragment newInstance(String channelId,String channelName) {
        HomeLabelChannelFragment fragment = new HomeLabelChannelFragment();
        Bundle args = new Bundle();
        args.putString("channelId",channelId);
        args.putString("channelName",channelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // Without arguments, the id and the name both fall back to an empty string.
        channelId=getArguments()!=null?getArguments().getString("channelId"):"";
        channelName=getArguments()!=null?getArguments().getString("channelName"):"";
        initViews(view);
    }

    private void initViews(View view) {
        titleView = createTitleView();
        stateMaskView = view.findViewById(R.id.data_state_mask_view);
        stateMaskView.setStateShowListener(this);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout_recommend);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);

        // Holds both recyclers as linked children; doubleClickReceive uses it to jump back to the
        // first child.
        linkageLayout = view.findViewById(R.id.elink);

        topRecycler = view.findViewById(R.id.rv_top);
        topRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        topRecycler.setItemViewCacheSize(20);
        topAdapter = new HomeChoseAdapter(getActivity());
        // feedType "2" maps to "tagOne" and any other value maps to "tagTwo".
        String tableType=feedType.equals("2")?"tagOne":"tagTwo";
        topAdapter.setPageSource(tableType,channelId);
        topRecycler.setAdapter(topAdapter);

        bottomRecycler = view.findViewById(R.id.rv_bottom);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns
        // after scrolling.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        bottomRecycler.setLayoutManager(manager);
        // Item spacing of 10dp, converted to pixels for the current screen density.
        bottomRecycler.addItemDecoration(new StaggeredHomeItemDecoration(DensityUtil2.dpToPx(10.0F), true));
        recommendAdapter = new HomeRecommendFragmentAdapter();
        bottomRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemChildClickListener(this);
        recommendAdapter.setOnItemClickListener(this);

        // When the adapter reaches its load-more point it calls loadMore, which requests the next
        // page using lastSortValue.
        recommendAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());

        topRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each dy is subtracted, so the offset only crosses -400 after more than 400px of
                // net downward scrolling, and it comes back as the user scrolls up again.
                scrollOffset=scrollOffset-dy;
                if(scrollOffset<-400){
                    // The flag means the theme switch and event fire once for each crossing of
                    // -400, not on every scroll callback.
                    if(isHeadColorChanged){
                        // The return comes before the flag flips, so a hidden fragment keeps its
                        // old state and setUserVisibleHint applies the matching theme later.
                        if(!isVisibleToUser)return;
                        AudioPlayerHelper.darkTheme();
                        AudioPlayerHelper.applyDark();
                        EventBus.getDefault().post(new ChangeHeadColorEvent(true));
                        isHeadColorChanged=false;
                    }
                }else{
                    if(!isHeadColorChanged){
                        if(!isVisibleToUser)return;
                        AudioPlayerHelper.lightTheme();
                        AudioPlayerHelper.applyLight();
                        EventBus.getDefault().post(new ChangeHeadColorEvent(false));
                        isHeadColorChanged=true;
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh is disabled while a page loads, so a refresh cannot reset the cursor
     * mid-request; the result handler enables it again on both success and failure.
     */
    private void loadMore() {
        isRefreshing = false;
        refreshLayout.setEnabled(false);
        loadRecommendList();
    }

    /**
     * 获取推荐列表
     */
    private void loadRecommendList() {
        Map<String, String> requestKeyValuePairs=new HashMap<>();
        requestKeyValuePairs.put("type", feedType);
        requestKeyValuePairs.put("sourceId", channelId);
        requestKeyValuePairs.put("upOrDown", "DOWN");
        requestKeyValuePairs.put("lastSortValue", lastSortValue);
        requestKeyValuePairs.put("pageSize", String.valueOf(pageSize));
        // If the fragment is detached, no request is sent, and so nothing will dismiss the loading
        // dialog through this path.
        if(getActivity()==null)return;
        FollowFragmentTask task=new FollowFragmentTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception error) {
                handleResult(listener, (FollowFragmentResult) result, error);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<FollowFragmentResult> listener,
                                     FollowFragmentResult result, Exception error) {
                // A page counts as successful only when the result, its data and its information
                // are all present; anything else takes the failure branch.
                if (result != null && result.isSuccess()&&result.getData()!=null&&result.getData().getInformation()!=null) {
                    stateMaskView.hideAll();
                    List<FollowFragmentResult.DataBean.InformationBean> informationBeans=result.getRecommendInformation();
                    if (isRefreshing) {
                        recommendAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        // On refresh, the list is replaced after 500 ms through appendItems, which
                        // also attaches the title header; load-more is enabled again first.
                        bottomRecycler.postDelayed(() -> {
                            appendItems(informationBeans);
                        }, 500);

                    } else {
                        refreshLayout.setEnabled(true);
                        // Load-more path: the page is appended, then an empty page ends paging
                        // with loadMoreEnd, while a non-empty page lets the next load happen.
                        recommendAdapter.addData((Collection) informationBeans);
                        if (informationBeans.size() > 0)
                            recommendAdapter.getLoadMoreModule().loadMoreComplete();
                        else
                            recommendAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                    // The cursor only moves forward on a non-empty page, so an empty page leaves
                    // lastSortValue unchanged.
                    if(informationBeans!=null&&informationBeans.size()>0){
                        lastSortValue = informationBeans.get(informationBeans.size() -1).getSortValue();
                    }
                } else {
                    // On failure the network-broken mask is shown; in load-more mode, refresh is
                    // enabled again and loadMoreComplete resets the footer so another load can be
                    // tried.
                    refreshLayout.setRefreshing(false);
                    stateMaskView.showNetworkBroken();
                    if (!isRefreshing) {
                        refreshLayout.setEnabled(true);
                        recommendAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    AppLogger.logError("HomeLabelChannelFragment","onTaskComplete:失败");
                }
                if(loadingView!=null)
                loadingView.dismissLoading();
            }

            // Despite its name, this replaces all adapter data with the new page and sets the
            // title header.
            private void appendItems(List<FollowFragmentResult.DataBean.InformationBean> informationBeans) {
                recommendAdapter.setHeaderView(titleView);
                recommendAdapter.setNewInstance(informationBeans);

            }
        }, FollowFragmentResult.class, ApiPaths.FOLLOW_FRAGMENT_URL, requestKeyValuePairs);
        task.execute();
    }

    @Override
    public void onRefresh() {
        // Refresh starts over: replace mode, empty cursor, and both the feed and the label modules
        // are requested again.
        isRefreshing = true;
        lastSortValue = "";
        loadRecommendList();
        loadLabelInfo();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are dropped before any state changes.
        if (com.alvalia.kt.corelibrary.util.ClickFilter.isRapidClick())
            return;
        FollowFragmentResult.DataBean.InformationBean informationBean = recommendAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ll_like:
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                FollowFragmentResult.DataBean.InformationBean.TchipBean tchipBean = informationBean.getTchip();
                LinearLayout linearLayout = (LinearLayout) view;
                TextView likeText = null;
                ImageView likeImg = null;
                // Scans the like layout's children for its text and image views; if several match
                // a type, the last one wins.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) instanceof TextView)
                        likeText = (TextView) linearLayout.getChildAt(i);
                    else if (linearLayout.getChildAt(i) instanceof ImageView)
                        likeImg = (ImageView) linearLayout.getChildAt(i);
                }
                int likeImageId = 0;
                // The like state is toggled locally before the request is sent. For example, a
                // liked item with count 5 becomes unliked with count 4.
                if (tchipBean.isIsLike()) {
                    tchipBean.setIsLike(false);
                    tchipBean.setLikeCount(tchipBean.getLikeCount() - 1);
                    likeImageId = R.drawable.icon_public_unlike_like;
                } else {
                    tchipBean.setIsLike(true);
                    tchipBean.setLikeCount(tchipBean.getLikeCount() + 1);
                    likeImageId = R.drawable.icon_public_like_new;
                }
                likeText.setText("" + tchipBean.getLikeCount());
                likeImg.setImageResource(likeImageId);
                Map<String, String> maps = new HashMap<>();
                maps.put("commentId", String.valueOf(tchipBean.getChipId()));
                // likeType is 1 when the item is now liked and 0 when it is now unliked, taken
                // after the toggle above.
                maps.put("likeType", String.valueOf(tchipBean.isIsLike() ? 1 : 0));
                maps.put("likeContentType", String.valueOf(tchipBean.getLikeContentType()));
                submitLike(maps);
                break;
            case R.id.ll_title:
                // The title area opens the personal page of the item's fuser, and the person area
                // opens the page of the chip's owner.
                PersonalHomeActivity.launch(getActivity(), "" + informationBean.getFuser().getUserId());
                break;
            case R.id.rr_person:
                PersonalHomeActivity.launch(getActivity(), "" + informationBean.getTchip().getOwnerId());
                break;
            default:
                break;
        }
    }

    private void submitLike(Map<String, String> map) {
        com.alvalia.kt.ktandroid.task.discover.LikeTask likeTask = new com.alvalia.kt.ktandroid.task.discover.LikeTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception error) {
                handleLikeResult(listener, (LikeActionResult) result, error);
            }

            public void handleLikeResult(TaskListener<LikeActionResult> listener,
                                         LikeActionResult result, Exception error) {
                // A null result only shows a network error toast; the optimistic like change made
                // in onItemChildClick is kept.
                if (result == null) {
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    return;
                }
                // On success, a toast appears only when the server sent a non-empty points
                // message.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String message = result.data.information.obtainPointsMessage;
                    if (message != null && !TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(getActivity(), message);
                    }
                }

            }

            @Override
            public void onCancel() {
            }
        }, LikeActionResult.class, map);
        likeTask.execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openItem(view, position);
    }

    //open当前详情页
    private void openItem(View view, int position) {

        if (com.alvalia.kt.corelibrary.util.ClickFilter.isRapidClick())
            return;

        FollowFragmentResult.DataBean.InformationBean information = recommendAdapter.getData().get(position);
        // showType 1 marks deleted content and showType 9 opens a user's page; every other
        // showType routes on tchip's type.
        if (information.getShowType() == 1) {
            ToastUtil.showToast(getActivity(), "该内容已被删除");

        } else if (information.getShowType() == 9) {
            if (information.getTuser() != null)
                PersonalHomeActivity.launch(getActivity(), "" + information.getTuser().getUserId());
        } else {
            switch (information.getTchip().getType()) {
                case 1:
                    //详情页为单图大图展示页面
                    PinterestNavigator.openAtlasDetail(getActivity(), view,
                            information.getTchip().getChipId() + "",
                            information.getTchip().getImgUrl(),
                            information.getTchip().getImgWidth(), information.getTchip().getImgLength());
                    break;
                case 2:
                case 3:
                    //详情页为单图小视频
                    VideoIntent intent = buildVideoIntent(position);
                    intent.setVideoTitle(information.getTchip().getImgUrl());
                    intent.setVideoUrl("primary");
                    PinterestNavigator.openVerticalVideo(getActivity(), view, intent);
                    break;
                case 4:
                    PinterestNavigator.openMusicDetail(getActivity(), information.getTchip().getChipId() + "");
                    break;
                case 5:
                    PinterestNavigator.openImageArticle(getActivity(),view,information.getTchip().getImgUrl(),information.getTchip().getChipId()+"",information.getTchip().getType()+"",information.getTchip().getImgWidth(),information.getTchip().getImgLength());
                    break;
                case 6:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
                case 7:
                    ArticleDetailActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()), 100);
                    break;
                case 11:
                    CourseDetailActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
                case 12:
                    ListenBookDetailActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
                case 14:
                    ColumnDetailActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
                case 15:
                    TenDaySignActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
                case 16:
                case 17:
                case 20:
                    CombPackageActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
                case 19:
                    EBookDetailActivity.launch(getActivity(), String.valueOf(information.getTchip().getChipId()));
                    break;
            }

        }
    }

    /**
     * 构建小视频的intent
     *
     * @param position
     */
    private VideoIntent buildVideoIntent(int position) {
        // Finds the run of consecutive type-2/3 items containing position. For example, with types
        // [1,2,3,2,6] and position 2, the walk back stops at index 0, the walk forward collects
        // indices 1, 2 and 3, and the intent position becomes 1.
        if (videoPositions == null) {
            videoPositions = new ArrayList<>();
        } else {
            videoPositions.clear();
        }
        List<Integer> videoIds = new ArrayList<>();
        int firstPosition = position;
        // walk back to the start of the run of consecutive video items
        for (int i = position; i >= 0; i--) {
            // An item with no tchip ends the run, just as a non-video item does.
            if (recommendAdapter.getData().get(i).getTchip()==null)break;
            if (recommendAdapter.getData().get(i).getTchip().getType() == 2 || recommendAdapter.getData().get(i).getTchip().getType() == 3) {
                firstPosition = i;
            } else {
                break;
            }
        }

        VideoIntent intent = new VideoIntent();
        for (int i = firstPosition; i < recommendAdapter.getData().size(); i++) {
            if (recommendAdapter.getData().get(i).getTchip()==null)break;
            if (recommendAdapter.getData().get(i).getTchip().getType() == 2 || recommendAdapter.getData().get(i).getTchip().getType() == 3) {
                // The intent position is the tapped item's index within the collected run, not its
                // adapter position.
                if (position == i)
                    intent.setPosition(videoIds.size());
                videoPositions.add(i);
                videoIds.add(recommendAdapter.getData().get(i).getTchip().getChipId());
            } else {
                break;
            }
        }
        // Chip ids of the run, joined with commas in run order.
        String videoIdArray = StringUtils.joinIntegersWithComma(videoIds);
        intent.setVideoId(videoIdArray);
        return intent;
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent event) {
        // Every item whose chip id matches the event takes the new like state and count, since the
        // same chip can appear more than once.
        List<FollowFragmentResult.DataBean.InformationBean> items = recommendAdapter.getData();
        List<Integer> visiableNums = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            FollowFragmentResult.DataBean.InformationBean informationBean = items.get(i);
            if (informationBean.getTchip() != null && event.getChipId() == informationBean.getTchip().getChipId()) {
                visiableNums.add(i);
                informationBean.getTchip().setIsLike(event.getIsClickLike() == 1);
                informationBean.getTchip().setLikeCount(event.getLikeCount());
            }
        }
        // The whole list is redrawn for each matching item that is currently on screen; off-screen
        // matches are drawn with the new values when they scroll into view.
        for (int i = 0; i < visiableNums.size(); i++) {
            if (isPositionVisible(visiableNums.get(i))) {
                try {
                    recommendAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.logError("HomeLabelChannelFragment","notifyItemChanged1");
                }
            }
        }

    }

    private boolean isPositionVisible(int position) {
        // Merges both columns' ranges. For example, first visible [3,4] and last visible [9,10]
        // give the range 3 to 10; the code reads exactly two spans, matching the manager created
        // in initViews.
        StaggeredGridLayoutManager recyclerViewLayoutManager = ((StaggeredGridLayoutManager) bottomRecycler.getLayoutManager());
        int[] firstVisibleItemPositions = recyclerViewLayoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisibleItemPosition = recyclerViewLayoutManager.findLastVisibleItemPositions(null);
        int minFirstVisibleItemPosition = Math.min(firstVisibleItemPositions[0], firstVisibleItemPositions[1]);
        int maxLastVisibleItemPosition = Math.max(lastVisibleItemPosition[0], lastVisibleItemPosition[1]);
        return position >= minFirstVisibleItemPosition && position <= maxLastVisibleItemPosition;
    }

    private View createTitleView() {
        return getTitleView();
    }

    private View getTitleView() {
        TextView title;
        // The header is inflated without a parent and added later by appendItems; titleText is
        // kept so handleLabelResult can change its text.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.common_home_module_title_feed, null);
        title = head.findViewById(R.id.tv_title);
        this.titleText=title;
        titleText.setText("大家都在看");
        return head;
    }
    ELinkageScrollLayout linkageLayout;
    private void loadLabelInfo() {
        LabelInfoTask task=new LabelInfoTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception error) {

                handleLabelResult(listener,(HomeLabelResult) result,error);
            }

            @Override
            public void onCancel() {

            }

            public void handleLabelResult(TaskListener<HomeLabelResult> listener,
                                     HomeLabelResult result, Exception error) {
                // A null result dismisses the loading dialog here because the shared dismiss at
                // the end is skipped.
                if(result==null){
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    loadingView.dismissLoading();
                    return;
                }
                if (result.isSuccess() &&result.data!=null&& result.data.information!=null&& result.data.information.homePageModels!=null) {
                    homeChoseInfos.clear();
                    homeChoseInfos.addAll(result.data.information.homePageModels);
                    // The top list is made visible only when there are modules; an empty list
                    // leaves its visibility as it was.
                    if(homeChoseInfos.size()>0){
                        topRecycler.setVisibility(View.VISIBLE);
                        topAdapter.setItems(homeChoseInfos);
                    }
                }else{
                    ToastUtil.showToast(getActivity(), result.getMessage());
                }
                // The header title is set from the channel name on both the success path and the
                // server-error path.
                titleText.setText(channelName+"精选内容");
               loadingView.dismissLoading();
            }
        }, HomeLabelResult.class, feedType, channelId);
        task.execute();
    }
    /**
     * 刷新重新请求
     */
    @Override
    public void reloadData() {
        // Unlike onRefresh, this keeps isRefreshing and lastSortValue, so the feed request
        // continues from the current cursor.
        loadRecommendList();
        loadLabelInfo();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the early return so that scroll callbacks stop changing the
        // theme while the tab is hidden.
        this.isVisibleToUser=isVisibleToUser;
        if(!isVisibleToUser)return;
        // Applies the theme that matches this fragment's scroll state when it becomes visible; the
        // event carries true when the dark head is in effect.
        if(isHeadColorChanged){
            AudioPlayerHelper.lightTheme();
            AudioPlayerHelper.restoreLight();
        }else{
            AudioPlayerHelper.darkTheme();
            AudioPlayerHelper.restoreDark();
        }
        EventBus.getDefault().post(new ChangeHeadColorEvent(!isHeadColorChanged));
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void doubleClickReceive(HomeToppingEvent topEvent) {
        // Does nothing when already at the top; otherwise it jumps to the first linked child and
        // zeroes the offset so later scrolling counts from the top again.
        if(scrollOffset!=0) {
            if(linkageLayout!=null) {
                linkageLayout.gotoChild(0);
                scrollOffset=0;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated, so events stop reaching a fragment that no
        // longer has views.
        EventBus.getDefault().unregister(this);
    }
}
