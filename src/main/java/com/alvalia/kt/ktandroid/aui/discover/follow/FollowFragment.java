/*
 * Shows a paged feed of updates from followed accounts, with a cursor taken from the last item's
 * sort value. A first page is loaded when the fragment is first shown lazily, on autoRefresh, on a
 * swipe refresh, or when a login event arrives. Any of these clears the cursor before calling
 * loadFollowData. Load-more reuses the cursor. The result handler compares the cursor captured at
 * send time with the live one to choose between replace and append, and to drop stale pages. It
 * then switches between the list, empty and error views. The empty view also fetches recommended
 * accounts. Tapping a feed item marks it read, reports that to the server, and opens a screen
 * chosen by numeric type codes.
 */
package com.alvalia.kt.ktandroid.aui.discover.follow;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailActivity;
import com.alvalia.kt.ktandroid.aui.combpackage.CombPackageActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.discover.follow.adapter.FollowAdapter;
import com.alvalia.kt.ktandroid.aui.discover.recommend.RecommendDataEmptyAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.music.ArticleDetailActivity;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.shidianid.ShidianIdListActivity;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.PublicAccountResult;
import com.alvalia.kt.ktandroid.task.discover.PublicAccountTask;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentTask;
import com.alvalia.kt.ktandroid.task.obtainreadstate.ReadStatusResult;
import com.alvalia.kt.ktandroid.task.reportread.ReportReadTask;
import com.alvalia.kt.ktandroid.widget.RecyclerViewItemDecoration;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发现页-关注模块
 *
 */
public class FollowFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnItemChildClickListener, OnItemClickListener {

    private static final String TAG = "FollowFragment";

    /**
     * Panels inside the empty view: showEmptyView makes exactly one of these two visible, based on
     * login state.
     */
    private LinearLayout notLoginView;
    private LinearLayout loginView;
    private TextView lookMoreView;
    private LinearLayout networkErrorView;
    private LinearLayout emptyView;
    private RecyclerView recommendRecyclerView;
    /**
     * Adapter for the horizontal recommended-accounts list; it is filled only when the empty view
     * is shown.
     */
    private RecommendDataEmptyAdapter recommendAdapter;

    private TextView reloadButton;
    private TextView goLoginView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView followRecyclerView;
    private FollowAdapter followAdapter;
    /**
     * Paging cursor: the sort value of the last item received. Null or empty means the next
     * request asks for the first page. onRefresh and autoRefresh reset it, and each successful
     * non-empty response moves it forward.
     */
    private String lastSortValue;
    /**
     * Sent to the server as the string "20".
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState, View view) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // creation callback from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }


    /**
     * Must run before any load, because the result handlers and view-state methods dereference
     * these fields without null checks.
     */
    private void initViews() {
        reloadButton = (TextView) findView(R.id.reload_btn);
        reloadButton.setOnClickListener(this);
        networkErrorView = (LinearLayout) findView(R.id.ll_net_work_error);
        emptyView = (LinearLayout) findView(R.id.data_empty_view);
        notLoginView = (LinearLayout) findView(R.id.ll_not_login);
        loginView = (LinearLayout) findView(R.id.ll_login);
        lookMoreView = (TextView) findView(R.id.look_more);
        lookMoreView.setOnClickListener(this);
        goLoginView = (TextView) findView(R.id.tv_go_login);
        goLoginView.setOnClickListener(this);

        recommendRecyclerView = (RecyclerView) findView(R.id.recycler_view_data_empty_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerView.setLayoutManager(linearLayoutManager);
        // Converts 10dp to pixels for the spacing between recommended-account cards.
        int spacingInPixels = DensityUtil2.dpToPx(10.0F);
        recommendRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(spacingInPixels));
        recommendAdapter = new RecommendDataEmptyAdapter();
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Taps on recommended accounts arrive at this fragment's onItemClick. The follow list uses
        // item-child clicks instead.
        recommendAdapter.setOnItemClickListener(this);


        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout_follow);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);

        followRecyclerView = (RecyclerView) findView(R.id.recyclerview_follow);
        followAdapter = new FollowAdapter();
        followRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        followRecyclerView.setAdapter(followAdapter);
        // 加载更多
        followAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        followAdapter.setOnItemChildClickListener(this);
    }

    private void loadMore() {
        // Disables pull-to-refresh while a page loads. The result handler turns it back on, both
        // after a successful append and after a failure.
        refreshLayout.setEnabled(false);
        loadFollowData();
    }

    @Override
    public View getScrollableView() {
        return followRecyclerView;
    }

    @Override
    public void scrollToTopAndRefresh() {
        // Can be reached from the login event, so it returns quietly if the views do not exist
        // yet.
        if (followRecyclerView == null) {
            return;
        }
        // Jumps to the top without animation before reloading the first page.
        followRecyclerView.scrollToPosition(0);
        //刷新数据
        autoRefresh();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // 第一次可见时加载关注动态
        autoRefresh();
    }

    @Override
    protected void autoRefresh() {
        super.autoRefresh();
        // Shows the spinner in code, because this path is not started by a pull gesture.
        refreshLayout.setRefreshing(true);
        // An empty cursor makes the result handler treat the response as a first page and replace
        // the list.
        lastSortValue = "";
        loadFollowData();
    }

    @Override
    public void onRefresh() {
        // A pull gesture already shows the spinner, so only the cursor is reset here.
        lastSortValue = "";
        loadFollowData();
    }

    private void loadFollowData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("upOrDown", "DOWN");
        paramMap.put("lastSortValue", lastSortValue);
        // Captures the cursor as it was when the request was sent. The handler compares it with
        // the live field to tell a refresh from a load-more, and to spot replies that are out of
        // date.
        final String requestSortValue = lastSortValue;
        paramMap.put("pageSize", String.valueOf(pageSize));
        FollowFragmentTask task = new FollowFragmentTask(getActivity(),
                new TaskListener<FollowFragmentResult>() {
                    @Override
                    public void onTaskComplete(TaskListener<FollowFragmentResult> listener, FollowFragmentResult result, Exception e) {
                        handleFollowResult(listener, result, e);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onTaskStart(TaskListener<FollowFragmentResult> listener) {

                    }

                    // Example: a load-more is sent with cursor "A", then a pull resets the cursor
                    // to "". When the load-more reply arrives, "A" differs from "", so it is
                    // dropped. First-page replies are never dropped, so with two overlapping
                    // refreshes the last reply to arrive wins.
                    public void handleFollowResult(TaskListener<FollowFragmentResult> listener, FollowFragmentResult result, Exception e) {
                        // A load-more response is dropped when the cursor has changed since it was sent.
                        if (!TextUtils.isEmpty(requestSortValue) && !TextUtils.equals(requestSortValue, lastSortValue)) {
                            return;
                        }
                        // A null result or isSuccess false both go to the error branch; the
                        // exception argument is not inspected.
                        if (result != null && result.isSuccess()) {
                            // Runs before the refresh/append branch. For an empty first page,
                            // showEmptyView then overrides this state.
                            showContent();
                            AppLogger.logError(TAG, "onTaskComplete:成功");
                            //处理数据
                            List<FollowFragmentResult.DataBean.InformationBean> followInformation = result.getFollowInformation();
                            // An empty cursor sent with the request marks a first-page request,
                            // since only onRefresh and autoRefresh clear it. Any other value means
                            // this response answers a load-more request.
                            if (TextUtils.isEmpty(requestSortValue)) {
                                //是刷新逻辑
                                followAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                // Re-enables load-more, which an earlier empty page may have
                                // turned off with loadMoreEnd.
                                refreshLayout.setRefreshing(false);
                                // Replaces the whole list with the first page.
                                followAdapter.setNewInstance(followInformation);
                                //如果获取到的数据为空，则显示空界面
                                if (followInformation.size() <= 0) {
                                    showEmptyView();
                                }
                            } else {
                                //是加载更多逻辑
                                refreshLayout.setEnabled(true);
                                // The raw Collection cast passes the page list to addData.
                                followAdapter.addData((Collection) followInformation);
                                if(followInformation.size() <= 0){
                                    // An empty page ends paging: loadMoreEnd stops further
                                    // load-more calls until the next first-page response enables
                                    // it again.
                                    followAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    followAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }
                            // The cursor moves only on a non-empty page, so after an empty page it
                            // still points at the last item shown.
                            if (followInformation != null && followInformation.size() > 0) {
                                lastSortValue = followInformation.get(followInformation.size() - 1).getSortValue();
                            }
                        } else {
                            AppLogger.logError(TAG, "onTaskComplete:失败");
                            // Failure clears both the refresh and load-more states whichever
                            // request failed. The error view then hides the list, including pages
                            // already appended.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(true);
                            followAdapter.getLoadMoreModule().loadMoreFail();
                            showNetworkError();
                        }
                    }
                },
                FollowFragmentResult.class,
                ApiPaths.followFragmentPath,
                paramMap);
        // The response arrives through the listener above; nothing after execute depends on it.
        task.execute();
    }

    /**
     * 标记为已读
     */
    private void markAsRead(FollowFragmentResult.DataBean.InformationBean information, int position) {
        //parentType为2或已读的，不再上报已读状态
        if (information.getParentType() == 2 || information.isIsRead()) {
            return;
        }
        // Marks the item read on the device before the server replies, and redraws only that row
        // using the item as the change payload. A failed report does not undo this.
        information.setIsRead(true);
        followAdapter.notifyItemChanged(position, information);
        //上报已读状态
        ReportReadTask reportReadTask = new ReportReadTask(getActivity(), new TaskListener<ReadStatusResult>() {
            @Override
            public void onTaskComplete(TaskListener<ReadStatusResult> listener, ReadStatusResult result, Exception e) {
                handleReadResult(listener, result, e);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskStart(TaskListener<ReadStatusResult> listener) {

            }

            public void handleReadResult(TaskListener<ReadStatusResult> listener, ReadStatusResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    // A state of 1 in the reply turns the discover red dot on; any other value
                    // turns it off.
                    boolean showRedDot = false;
                    if (result.getData() != null && result.getData().getInformation() != null) {
                        if (result.getData().getInformation().getState() == 1) {
                            showRedDot = true;
                        } else {
                            showRedDot = false;
                        }
                        // Posted only when the reply carries information data; otherwise the red
                        // dot is left unchanged.
                        EventBus.getDefault().post(new DiscoverRedDotEvent(showRedDot));
                    }
                }
            }
        }, ReadStatusResult.class, information.getPushId());
        reportReadTask.execute();
    }

    /**
     * 条目中子view点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Logged-out users who tap any clickable child get the login flow instead of any
        // navigation or read marking.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getActivity(), false);
            return;
        }
        //过滤快速点击
        if (ClickFilter.isRapidClick()) {
            return;
        }
        // The adapter data is indexed directly by position; openChip repeats this lookup with a
        // bounds check.
        FollowFragmentResult.DataBean.InformationBean information = followAdapter.getData().get(position);
        int id = view.getId();
        if (id == R.id.ll_click_content) {
            //标记为已读并刷新数据
            markAsRead(information, position);
            //判断当前内容是否存在
            if (information.getShowType() == 15) {
                // showType 15 only shows a toast saying the content has been deleted, but the item
                // is still marked read.
                ToastUtil.showToast(getActivity(), "该内容已删除");
            } else {//点击进入各自的详情页面
                // showType 16 opens the personal home of tuser. It does nothing if tuser is null.
                // Every other showType goes to openChip.
                if (information.getShowType() == 16) {
                    if (information.getTuser() != null) {
                        PersonalHomeActivity.launch(getActivity(), information.getTuser().getUserId() + "");
                    }
                } else {
                    openChip(position);
                }
            }
        } else if (id == R.id.ll_follower_info) {
            // In the follower-info area, the read mark is sent only after the fuser's home page
            // opens. When fuser is null, nothing happens and the item is not marked read.
            FollowFragmentResult.DataBean.InformationBean.FuserBean fuser = information.getFuser();
            if(fuser != null){
                int userId = fuser.getUserId();
                PersonalHomeActivity.launch(getActivity(), userId +"");
                //标记为已读并刷新数据
                markAsRead(information, position);
            }
        }
    }

    /**
     * 打开详情
     */
    private void openChip(int position) {
        // Re-reads the item at position and checks it against the list size. A missing tchip is
        // logged and ignores the tap.
        if (followAdapter != null) {
            List<FollowFragmentResult.DataBean.InformationBean> mDatas = followAdapter.getData();
            if (mDatas != null && mDatas.size() > position) {
                FollowFragmentResult.DataBean.InformationBean information = mDatas.get(position);
                if (information != null) {
                    FollowFragmentResult.DataBean.InformationBean.TchipBean tchip = information.getTchip();
                    if (tchip == null) {
                        AppLogger.logError(TAG, "data empty");
                        return;
                    }
                    int type = tchip.getType();
                    int chipId = tchip.getChipId();
                    String imgUrl = tchip.getImgUrl();
                    int imgLength = tchip.getImgLength();
                    int imgWidth = tchip.getImgWidth();
                    // Type codes with no case do nothing. Some codes share a screen: 2 and 3 open
                    // vertical video, 6 and 11 open course detail, and 16 and 17 open the combo
                    // package.
                    switch (type) {
                        case 1:
                            PinterestNavigator.openAtlasDetail(getActivity(), chipId + "", imgUrl, imgWidth, imgLength);
                            break;
                        case 2:
                        case 3:
                            PinterestNavigator.openVerticalVideo(getActivity(), chipId + "", imgUrl);
                            break;
                        case 4:
                            PinterestNavigator.openMusicDetail(getActivity(), chipId + "");
                            break;
                        case 5:
                            // The image-article screen also receives the type as the string "5",
                            // along with the image size for layout.
                            PinterestNavigator.openImageArticle(getActivity(), chipId + "", "5", imgUrl, imgWidth, imgLength);
                            break;
                        case 6:
                            CourseDetailActivity.launch(getActivity(), String.valueOf(chipId));
                            break;
                        case 7:
                            // The article screen gets the chip id and the fixed value 100.
                            ArticleDetailActivity.launch(getActivity(), String.valueOf(chipId), 100);
                            break;
                        case 11://课程
                            CourseDetailActivity.launch(getActivity(), String.valueOf(chipId));
                            break;
                        case 12://有声书
                            ListenBookDetailActivity.launch(getActivity(), String.valueOf(chipId));
                            break;
                        case 14: //专栏
                            ColumnDetailActivity.launch(getActivity(), String.valueOf(chipId));
                            break;
                        case 15://签到
                            TenDaySignActivity.launch(getActivity(), String.valueOf(chipId));
                            break;
                        case 16:
                        case 17://套餐
                            CombPackageActivity.launch(getActivity(), String.valueOf(chipId));
                            break;
                        case 19://电子书
                            String bookId = String.valueOf(chipId);
                            EBookDetailActivity.launch(getActivity(), bookId);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // Turns pull-to-refresh back on, which the empty and error views disable.
        refreshLayout.setEnabled(true);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        followRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示没有数据时的页面
     */
    private void showEmptyView() {
        // Pull-to-refresh stays off while the empty view shows. scrollToTopAndRefresh and the
        // login event can still reload through autoRefresh.
        refreshLayout.setEnabled(false);
        followRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (UserInfoUtil.isLoggedIn()) {
            notLoginView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        } else {
            // Only the logged-out panel gets the full-width empty-state background.
            notLoginView.setBackgroundResource(R.drawable.img_data_empty_match_width);
            notLoginView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        }
        // Recommended accounts are fetched again each time the empty view appears.
        loadRecommendAccounts();
    }

    /**
     * 显示网络错误页面
     * 该方法和网络接口报错（返回的success为false）都将使用该错误界面
     */
    private void showNetworkError() {
        // Used both for transport failures and for replies whose success flag is false.
        refreshLayout.setEnabled(false);
        followRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取推荐账号
     */
    private void loadRecommendAccounts() {
        // A raw TaskListener is used, so the result arrives as Object and is cast to
        // PublicAccountResult.
        PublicAccountTask recommendTask = new PublicAccountTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handlePublicAccountResult(listener, (PublicAccountResult) result, e);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskStart(TaskListener listener) {

            }

            public void handlePublicAccountResult(TaskListener<PublicAccountResult> listener, PublicAccountResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    // getSafelyData feeds the horizontal list. On failure the previous
                    // recommendations stay in place.
                    recommendAdapter.setNewInstance(result.getSafelyData());
                }
            }
        }, PublicAccountResult.class);
        recommendTask.execute();
    }

    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        // After login the feed goes back to the top and reloads the first page for the newly
        // logged-in user.
        scrollToTopAndRefresh();
    }

    @Override
    public void onDestroyView() {
        AppLogger.logInfo(TAG, "ondestroyed view in");
        // Releases adapter contents and detaches the recommend list before super.onDestroyView. It
        // then unregisters from EventBus, pairing the registration in onFragmentCreated.
        if (followAdapter != null) {
            followAdapter.clearAdapter(true);
        }
        if (recommendRecyclerView != null) {
            // Clears the layout manager, adapter and child views, so the list no longer holds the
            // fragment's adapter after the view is gone.
            recommendRecyclerView.setLayoutManager(null);
            recommendRecyclerView.setAdapter(null);
            recommendRecyclerView.removeAllViewsInLayout();
            recommendRecyclerView.removeAllViews();
        }
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * View click.
     *
     * @param view The view.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each of the three registered views has one action here: browse more accounts, start
        // login, or reload the feed.
        if (view.getId() == R.id.look_more) {
            ShidianIdListActivity.launch(getActivity());
        } else if (view.getId() == R.id.tv_go_login) {
            LoginHelper.startWxLogin(getActivity(), false);
        } else if (view.getId() == R.id.reload_btn) {
            // Reload sends the request with the current cursor value and shows no refresh spinner.
            loadFollowData();
        }
        // Reports the click to the analytics SDK after the action has been dispatched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Recommend data empty adapter item click.
     *
     * @param adapter  The adapter.
     * @param view     The view.
     * @param position The position.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Registered only on the recommend adapter, so position indexes recommended accounts; it
        // opens that account's personal home by user id.
        List<PublicAccountResult.DataBean.InformationBean> informationBeans = recommendAdapter.getData();
        PublicAccountResult.DataBean.InformationBean information = informationBeans.get(position);
        PersonalHomeActivity.launch(getActivity(), String.valueOf(information.getUserId()));
    }
}
