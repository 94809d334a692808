/*
 * Shows a two-column staggered feed of discover items, fetched one page at a time. Pull-to-refresh
 * reloads from the start, and the adapter's load-more appends the next page. Paging uses a cursor:
 * lastSortValue holds the sort value of the last item received and is sent with each request, and
 * it is reset to empty on refresh. isRefreshing tells onDataLoaded and onError whether to replace
 * the list or append to it. Tapping a like area flips that item's state locally before the like is
 * posted, and LikeEvent broadcasts update matching items in the loaded data.
 */
package com.alvalia.kt.ktandroid.aui.young.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.YoungApi;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.youngmine.YoungDiscoverResult;
import com.alvalia.kt.ktandroid.widget.StaggeredItemDecoration;
import com.alvalia.kt.ktandroid.widget.young.YoungToolBar;
import com.alvalia.kt.util.util.DensityUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoungDiscoverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private YoungToolBar toolBar;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private YoungDiscoverAdapter adapter;

    //以下是加载参数
    private String lastSortValue = "";
    /**
     * Sent as pageSize on every request. A page shorter than this does not end loading; only an
     * empty page calls loadMoreEnd in onDataLoaded.
     */
    private int pageSize=20;
    /**
     * Starts true so the first load from onViewCreated replaces the list like a refresh would.
     * loadMore sets it false and onRefresh sets it back to true.
     */
    private boolean isRefreshing =true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_young_discover;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered together with the view and unregistered in onDestroyView, so a recreated view
        // can register again without EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().register(this);
        initViews(view);
        setListeners();
        loadData();
    }

    private void initViews(View mRootView) {
        toolBar = mRootView.findViewById(R.id.young_toolbar);
        swipeLayout = mRootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        swipeLayout.setOnRefreshListener(this);
        recyclerView = mRootView.findViewById(R.id.recycle_discover_young);
        // The grid has exactly two spans, and isItemVisible reads indexes 0 and 1 of the per-span
        // position arrays, so it depends on this count.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // 10 dp is converted to pixels for the spacing between cards.
        recyclerView.addItemDecoration(new StaggeredItemDecoration(DensityUtil2.dp2px(10.0F)));
        adapter = new YoungDiscoverAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        toolBar.setOnClickListener(new YoungToolBar.OnClickListener() {
            @Override
            public void exitClick() {
                ToastUtil.show(getActivity(), "退出");
            }

            @Override
            public void recordClick() {
                ToastUtil.show(getActivity(), "记录");
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter,view,position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
    }

    /**
     * Pull-to-refresh is disabled while a page loads, so a refresh cannot start during an append.
     * onDataLoaded and onError turn it back on.
     */
    private void loadMore() {
        isRefreshing =false;
        swipeLayout.setEnabled(false);
        loadData();
    }

    /**
     * ClickFilter drops rapid repeat taps. The position indexes the adapter's data directly. In
     * the like branch, a logged-out user is sent to login and nothing is changed.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickFilter.isRapidClick())
            return;
        YoungDiscoverResult discoverBean = (YoungDiscoverResult) this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.ll_title:
                // Appending "" turns the id into the String that launch takes.
                PersonalHomeActivity.launch(getActivity(), discoverBean.getFuser().getUserId() + "");
                break;
            case R.id.ll_like:
                //登录校验
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getActivity(), false);
                    return;
                }
                //处理逻辑
                YoungDiscoverResult.TchipBean tchipBean = discoverBean.getTchip();
                int likeDrawable;
                TextView likeCountView=null;
                ImageView likeIconView=null;
                // The like area is read as a LinearLayout holding a TextView for the count and an
                // ImageView for the icon. The loop picks each child by type, and if there are
                // several of a type, the last one wins.
                LinearLayout linearLayout = (LinearLayout)view;
                for (int i=0;i<linearLayout.getChildCount();i++){
                    if (linearLayout.getChildAt(i) instanceof TextView)
                        likeCountView = (TextView) linearLayout.getChildAt(i);
                    else if (linearLayout.getChildAt(i)instanceof ImageView){
                        likeIconView = (ImageView) linearLayout.getChildAt(i);
                    }
                }
                // State and count change before the request is sent, and the row's views are set
                // directly rather than through a notify. For example, a liked chip with 12 likes
                // becomes unliked with 11 and shows the unlike icon.
                if (tchipBean.isIsLike()) {
                    tchipBean.setIsLike(false);
                    //likeCount--
                    tchipBean.setLikeCount(tchipBean.getLikeCount()-1);
                    likeDrawable=R.drawable.icon_public_unlike_like;
                } else {
                    tchipBean.setIsLike(true);
                    tchipBean.setLikeCount(tchipBean.getLikeCount()+1);
                    likeDrawable=R.drawable.icon_public_like_new;
                }
                likeCountView.setText(tchipBean.getLikeCount() + "");
                likeIconView.setImageResource(likeDrawable);

                //点赞
                Map<String, String> likeParams = new HashMap<>();
                likeParams.put("commentId", String.valueOf(tchipBean.getChipId()));
                // Read after the toggle, so likeType carries the new state: 1 when this tap liked
                // the chip, 0 when it unliked it.
                likeParams.put("likeType", String.valueOf(tchipBean.isIsLike() ? 1 : 0));
                likeParams.put("likeContentType", String.valueOf(tchipBean.getLikeContentType()));
                //点赞提交
                postLike(likeParams);
                break;
            case R.id.rr_person:
                // Opens the home page of the chip's owner, not the feed user used by ll_title.
                PersonalHomeActivity.launch(getActivity(), discoverBean.getTchip().getOwnerId() + "");
                break;
            default:
                break;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Because of ThreadMode.POSTING this runs on whichever thread posted the event. Every item
     * whose chip id matches gets its liked flag (clickLike 1 means liked) and its count from the
     * event. Items without a chip are skipped.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(LikeEvent event){
        //点赞/取消点赞
        //可视范围内更新点赞状态
        //1.可视item
        List<YoungDiscoverResult> data = this.adapter.getData();
        //获取data中的出现变化的位置
        List<Integer> positionList = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            YoungDiscoverResult discoverBean = data.get(i);
            if (discoverBean.getTchip() == null || event.getChipId() != discoverBean.getTchip().getChipId())
                continue;
            //出现变化数据,记录下来
            positionList.add(i);
            discoverBean.getTchip().setIsLike(event.getIsClickLike()==1);
            //点赞数的更新
            discoverBean.getTchip().setLikeCount(event.getLikeCount());
        }
        //刷新item
        for (int i=0;i<positionList.size();i++) {
            // Only matched positions currently on screen trigger a redraw. Matched items off
            // screen already hold the new data and show it when they are bound later.
            if (isItemVisible(positionList.get(i)))
            //刷新在可视范围内的变化数据
            try{
                // notifyDataSetChanged rebinds every item, so each visible match repeats the same
                // full refresh rather than updating only its own position.
                this.adapter.notifyDataSetChanged();
                AppLogger.logError(YoungDiscoverFragment.class.getSimpleName(),positionList.get(i)+"");
            }
            catch (Exception e){
                // The exception is logged and swallowed, so the loop continues with the remaining
                // positions.
                AppLogger.logError(YoungDiscoverFragment.class.getSimpleName(),"notifyItemChanged"+1);
            }
        }
    }

    /**
     * Takes the smallest first-visible position and the largest last-visible position across the
     * two spans. For example, first [4,5] and last [11,10] give the range 4 to 11, so position 9
     * counts as visible and 12 does not.
     */
    private boolean isItemVisible(int position) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] firstItemPosition = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastItemPosition = layoutManager.findLastVisibleItemPositions(null);
        if (position>= Math.min(firstItemPosition[0],firstItemPosition[1])&&
                position <= Math.max(lastItemPosition[0],lastItemPosition[1]))
            return true;
        return false;
    }

    /**
     * Builds each request from the current paging state: type 1, direction DOWN, the lastSortValue
     * cursor (empty for the first page) and pageSize. subscribeOn moves the request to the IO
     * scheduler, and observeOn delivers results and errors on the main thread, where the views are
     * touched.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("upOrDown","DOWN");
        params.put("lastSortValue",lastSortValue);
        params.put("pageSize",String.valueOf(pageSize));
        addDisposable(RequestUtil.getInstance().create(YoungApi.class)
                .getDiscover(params)
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map((sdResponse) -> parseResponse(sdResponse))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((discoverList) -> onDataLoaded(discoverList), (error) -> onError(error)));
    }

    /**
     * Converts the raw information payload into YoungDiscoverResult items through covertData.
     * Anything thrown here reaches onError through the stream.
     */
    private static List parseResponse(SDResponse sdResponse) throws Exception{
        List<YoungDiscoverResult> result =
                YoungDiscoverResult.covertData((List) sdResponse.getData().getInformation());
        return result;
    }

    /**
     * Failures stop the refresh or load-more state, and the list keeps what it last showed.
     */
    private void onError(Throwable error) throws Exception {
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
        // A failed refresh turns load-more back on (onRefresh turned it off) and shows a network
        // error toast. A failed page puts load-more into its failed state instead.
        if (isRefreshing) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            ToastUtil.show(getActivity(), "网络连接错误");
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * On refresh the list is replaced and load-more is turned back on. On a page, the items are
     * appended; an empty page ends load-more and a non-empty one completes it, so the next scroll
     * to the bottom asks again.
     */
    private void onDataLoaded(List discoverList) throws Exception{
        if (isRefreshing) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            swipeLayout.setRefreshing(false);
            adapter.setList(discoverList);
        }
        else {
            swipeLayout.setEnabled(true);
            adapter.addData((Collection) discoverList);
            //设置显示的状态
            if (discoverList.size() <= 0) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }

        // The cursor advances to the sort value of the last item received. For example, a page
        // whose last item has sort value X makes the next loadData send X, while an empty result
        // leaves the cursor unchanged.
        if(discoverList!=null&&discoverList.size()>0){
            YoungDiscoverResult discoverBean= (YoungDiscoverResult)discoverList.get(discoverList.size()-1);
            this.lastSortValue=discoverBean.getSortValue();
        }
    }

    /**
     * The like state set in onItemChildClick stays as it is whatever the outcome. A null result
     * only shows a network error toast, and a success shows the points message when the server
     * sends a non-empty one.
     */
    private void postLike(Map<String, String> likeParams) {
        new LikeTask(getActivity(), new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, LikeActionResult result, Exception e) {
                if (result == null) {
                    ToastUtil.show(getActivity(), "网络连接错误");

                } else if (result.isSuccess()) {
                    if (result.data != null && result.data.information != null) {
                        String obtainPointsMessage = result.data.information.obtainPointsMessage;
                        if (obtainPointsMessage != null && !TextUtils.isEmpty(obtainPointsMessage)) {
                            ToastUtil.show(getActivity(), obtainPointsMessage);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, LikeActionResult.class, likeParams).execute();
    }

    /**
     * Clears the cursor so the request fetches the first page. Load-more is turned off until the
     * refresh ends, so scrolling to the bottom cannot append to a list that is about to be
     * replaced.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        lastSortValue="";
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
