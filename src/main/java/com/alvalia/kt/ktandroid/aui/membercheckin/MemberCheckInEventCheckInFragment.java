/*
 * Shows the member's check-in activities in three stacked lists: today's activities, ones the
 * member can join, and past ones. Each list is fetched from the same getMineCheckIn endpoint with
 * a type of 1, 2 or 3. Only the past list is paged, using the page and cursor fields. The three
 * responses arrive independently and share emptyCount, so the whole-screen empty view appears only
 * after all three come back empty. Joining goes through joinPunch and reloads everything on
 * success. A check-in event from EventBus updates the today list in place without a network call.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.punchactivity.PunchJudgeActivity;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.eventbean.MemberCheckInSucessEvent;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineCheckInBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineCheckInList;
import com.alvalia.kt.ktandroid.task.punchjudge.JoinPunchResult;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.DensityUtil;

import java.util.Collection;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberCheckInEventCheckInFragment extends BaseFragment {

    private RecyclerView todayRecycler, joinRecycler, outdateRecycler;
    private MemberCheckInEventCheckInFragment.MineCheckInAdapter todayAdapter, joinAdapter, outdateAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Index of the next past-activities page to request. It is reset to 0 by loadAllData and
     * raised by one after each non-empty page.
     */
    private int page;
    private int pageSize = 20;
    /**
     * Paging token for the past list, taken from the last response's lastValue and sent with the
     * next loadMore. An empty string asks for the first page.
     */
    private String cursor = "";
    private String historyUrl;
    private LinearLayout emptyLayout;
    /**
     * Beans from the most recent non-empty today response; onCheckInSuccess searches them to mark
     * an activity as punched.
     */
    public List<MemberCheckInMineCheckInBean> checkInBeans;
    private TextView todayTitle, joinTitle, outdateTitle;
    /**
     * Counts how many of the three sections came back empty in the current load; it reaches 3 only
     * when every request succeeded with an empty list.
     */
    private int emptyCount;
    @Override
    public int getLayoutId() {
        // Registration happens here rather than in a view callback, and the isRegistered guard
        // stops a second call from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_member_check_in_event;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        todayRecycler = view.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_today);
        joinRecycler = view.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_join);
        outdateRecycler = view.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in_outdate);
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
        todayTitle = view.findViewById(R.id.tv_member_check_in_title_today);
        joinTitle = view.findViewById(R.id.tv_member_check_in_title_join);
        outdateTitle = view.findViewById(R.id.tv_member_check_in_title_out_date);
        emptyLayout = view.findViewById(R.id.ll_empty);

        todayRecycler.setNestedScrollingEnabled(false);
        joinRecycler.setNestedScrollingEnabled(false);
        outdateRecycler.setNestedScrollingEnabled(true);

        // The number passed to each adapter selects its button styling in convert, and it matches
        // the type sent to getMineCheckIn for that section.
        todayAdapter = new MemberCheckInEventCheckInFragment.MineCheckInAdapter(1);
        joinAdapter = new MemberCheckInEventCheckInFragment.MineCheckInAdapter(2);
        outdateAdapter = new MemberCheckInEventCheckInFragment.MineCheckInAdapter(3);

        todayRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        joinRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        outdateRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        todayRecycler.setAdapter(todayAdapter);
        joinRecycler.setAdapter(joinAdapter);
        outdateRecycler.setAdapter(outdateAdapter);
        // Requests start before the click and refresh listeners are attached, but results are
        // delivered on the main thread after this method returns, so no result is missed.
        loadAllData();

        // For today's items, a not-started activity (status 0) or one already punched always opens
        // the detail page. Only an unpunched, started item tapped on its status button opens the
        // punch screen; a tap elsewhere opens details.
        todayAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both today handlers do nothing when ClickFilter.isRapidClickWithin(1000) returns
                // true, so a repeated tap inside that window launches nothing.
                if (!ClickFilter.isRapidClickWithin(1000)) {
                    MemberCheckInMineCheckInBean checkInBean = todayAdapter.getData().get(position);
                    if (checkInBean.status == 0) {
                        MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                    } else {
                        if (checkInBean.hasPunch) {
                            MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                        } else {
                            if (view.getId() == R.id.tv_member_check_in_mine_check_in_status) {
                                ThemePunchActivity.launch(getContext(), checkInBean.punchId, "");
                            } else {
                                MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                            }
                        }
                    }
                }
            }
        });

        todayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickFilter.isRapidClickWithin(1000)) {
                    MemberCheckInMineCheckInBean checkInBean = todayAdapter.getData().get(position);
                    if (checkInBean.status == 0) {
                        MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                    } else {
                        if (checkInBean.hasPunch) {
                            MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                        } else {
                            if (view.getId() == R.id.tv_member_check_in_mine_check_in_status) {
                                ThemePunchActivity.launch(getContext(), checkInBean.punchId, "");
                            } else {
                                MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                            }
                        }
                    }
                }
            }
        });

        // On the join list, a tap on the status button sends a join request, and any other tap
        // opens the activity's detail page.
        joinAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberCheckInMineCheckInBean checkInBean = joinAdapter.getData().get(position);
                if (!ClickFilter.isRapidClickWithin(1000)) {
                    if (view.getId() == R.id.tv_member_check_in_mine_check_in_status) {
                        joinCheckIn(checkInBean);
                    } else {
                        MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                    }
                }
            }
        });

        // Child clicks come only from the status button registered in the adapter constructor, so
        // this path always ends in joinCheckIn once it passes the click filter.
        joinAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MemberCheckInMineCheckInBean checkInBean = joinAdapter.getData().get(position);
                if (!ClickFilter.isRapidClickWithin(1000)) {
                    if (view.getId() == R.id.tv_member_check_in_mine_check_in_status) {
                        joinCheckIn(checkInBean);
                    }
                }
            }
        });

        // Past activities only offer their detail page, whichever part of the row is tapped.
        outdateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickFilter.isRapidClickWithin(1000)) {
                    MemberCheckInMineCheckInBean checkInBean = outdateAdapter.getData().get(position);
                    MemberPunchDetailActivity.launch(getContext(), checkInBean.punchId);
                }
            }
        });

        // Pull-to-refresh reloads all three sections and resets the past list to its first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAllData();
            }
        });

        // Load-more only pages the past list; the today and join lists are always fetched whole,
        // up to 100 items.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Fires three independent requests whose results may arrive in any order. Each success
     * callback updates its own section and may add to emptyCount.
     */
    private void loadAllData() {

        // Reset before any request is sent, so a leftover count from an earlier load cannot
        // trigger the empty view early.
        emptyCount = 0;

        // Re-enabled here because the previous paging run may have disabled it after a short last
        // page.
        refreshLayout.setEnableLoadMore(true);
        // 请求当天打卡
        addDisposable(RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .getMineCheckIn(0, 100, 1, "")
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map(this::parseTodayResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onTodaySubscribe)
                .subscribe(this::showTodayList, this::onTodayError));

        // 请求可参加的打卡
        addDisposable(RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .getMineCheckIn(0, 100, 2, "")
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map(this::parseJoinResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onJoinSubscribe)
                .subscribe(this::showJoinList, this::onJoinError));

        // Must be reset before the request is built, since page and cursor are read when
        // getMineCheckIn is called.
        page = 0;
        cursor = "";
        // The stream decodes the response on an IO thread and delivers on the main thread, because
        // the callbacks touch views. An exception thrown in map, such as a failed cast, reaches
        // the error callback.
        addDisposable(RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .getMineCheckIn(page, pageSize, 3, cursor)
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map(this::parseOutdateResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onOutdateSubscribe)
                .subscribe(this::showOutdateList, this::onOutdateError));
    }

    private void onTodaySubscribe(Disposable disposable) throws Exception {

    }

    /**
     * Casts the response payload to the list type. A payload of another type throws, and RxJava
     * routes that to onTodayError.
     */
    private MemberCheckInMineCheckInList parseTodayResponse(SDResponse response) throws Exception {
        return (MemberCheckInMineCheckInList) response.getData().getInformation();
    }

    /**
     * An empty or null list hides the section's title and list, then counts toward the three-way
     * empty check. Example: today empty (1), join empty (2), past empty (3) shows emptyLayout. If
     * join returns five items, the count stops at 2 and the screen stays.
     */
    private void showTodayList(MemberCheckInMineCheckInList response) throws Exception {
        if (response.list == null || response.list.size() == 0) {
            todayTitle.setVisibility(View.GONE);
            todayRecycler.setVisibility(View.GONE);
            emptyCount++;
            if (emptyCount == 3) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        todayTitle.setVisibility(View.VISIBLE);
        todayRecycler.setVisibility(View.VISIBLE);
        todayAdapter.setList(response.list);
        // Kept so a later check-in event can find and flag the matching beans.
        checkInBeans = response.list;
    }

    /**
     * A failed today request leaves the section as it was and does not add to emptyCount.
     */
    private void onTodayError(Throwable throwable) throws Exception {

    }

    private void onJoinSubscribe(Disposable disposable) throws Exception {

    }

    private MemberCheckInMineCheckInList parseJoinResponse(SDResponse response) throws Exception {
        return (MemberCheckInMineCheckInList) response.getData().getInformation();
    }

    /**
     * Same hide-and-count rule as the today list. Join items are not kept in checkInBeans, so
     * check-in events never touch this list.
     */
    private void showJoinList(MemberCheckInMineCheckInList response) throws Exception {
        if (response.list == null || response.list.size() == 0) {
            joinTitle.setVisibility(View.GONE);
            joinRecycler.setVisibility(View.GONE);
            emptyCount++;
            if (emptyCount == 3) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        joinTitle.setVisibility(View.VISIBLE);
        joinRecycler.setVisibility(View.VISIBLE);
        joinAdapter.setList(response.list);
    }

    private void onJoinError(Throwable throwable) throws Exception {

    }

    private void onOutdateSubscribe(Disposable disposable) throws Exception {

    }

    private MemberCheckInMineCheckInList parseOutdateResponse(SDResponse response) throws Exception {
        return (MemberCheckInMineCheckInList) response.getData().getInformation();
    }

    /**
     * Only the past-list callbacks end the refresh animation, so the spinner stops when this
     * request finishes, whether or not the other two have.
     */
    private void showOutdateList(MemberCheckInMineCheckInList response) throws Exception {
        historyUrl = response.punchHistoryUrl;
        refreshLayout.finishRefresh();
        if (response.list == null || response.list.size() == 0) {
            outdateTitle.setVisibility(View.GONE);
            outdateRecycler.setVisibility(View.GONE);
            emptyCount++;
            if (emptyCount == 3) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        outdateTitle.setVisibility(View.VISIBLE);
        outdateRecycler.setVisibility(View.VISIBLE);
        outdateAdapter.setList(response.list);

        // Advancing the page and cursor here makes the next loadMore ask for the following page.
        // With pageSize 20, a full page of 20 keeps load-more on, and a page of 8 turns it off
        // because the server has nothing more.
        page++;
        cursor = response.lastValue;

        // 用于加载更多判断
        if (response.list.size() < pageSize) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Ends the spinner on failure too; otherwise the refresh header would stay open.
     */
    private void onOutdateError(Throwable throwable) throws Exception {
        refreshLayout.finishRefresh();
    }

    /**
     * Sends the page and cursor left by the last successful past-list response, so pages follow
     * each other as long as no refresh resets them between calls.
     */
    private void loadMore() {
        addDisposable(RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .getMineCheckIn(page, pageSize, 3, cursor)
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map(this::parseMoreResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onMoreSubscribe)
                .subscribe(this::appendMoreList, this::onMoreError));
    }

    private void onMoreSubscribe(Disposable disposable) throws Exception {

    }

    private MemberCheckInMineCheckInList parseMoreResponse(SDResponse response) throws Exception {
        return (MemberCheckInMineCheckInList) response.getData().getInformation();
    }

    /**
     * The load-more footer is closed first, so it closes on every success, including an empty one.
     */
    private void appendMoreList(MemberCheckInMineCheckInList response) throws Exception {
        refreshLayout.finishLoadMore();
        // An empty page leaves page, cursor and the load-more switch unchanged, so the user can
        // pull again for the same page.
        if (response.list == null || response.list.size() == 0) {
            return;
        }
        // Appends rather than replaces, so earlier pages stay in the list.
        outdateAdapter.addData((Collection) response.list);
        page++;
        cursor = response.lastValue;

        // 用于加载更多判断
        if (response.list.size() < pageSize) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    private void onMoreError(Throwable throwable) throws Exception {
        refreshLayout.finishLoadMore();
    }

    /**
     * Asks the server to join the given activity. The outcome is handled on the main thread by
     * handleJoinResult, and a failure shows its message as a toast.
     */
    public void joinCheckIn(MemberCheckInMineCheckInBean bean) {
        addDisposable(RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .joinPunch(bean.punchId)
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map(this::parseJoinResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleJoinResult, this::showJoinError));
    }

    private JoinPunchResult parseJoinResult(SDResponse response) throws Exception {
        return (JoinPunchResult) response.getData().getInformation();
    }

    /**
     * Branches on the server's userIdentityLimit code. Code 1 with lessonPurchaseLimit true shows
     * "joined successfully" and reloads every section, so the activity moves out of the join list.
     * Code 1 with it false opens PunchJudgeActivity with the result.
     */
    private void handleJoinResult(JoinPunchResult result) throws Exception {
        switch (result.userIdentityLimit) {
            case 1:
                if (result.lessonPurchaseLimit) {
                    ToastUtil.show(getContext(), "参与成功");
                    loadAllData();
                } else {
                    PunchJudgeActivity.launch(getContext(), result);
                }
                break;
            // Code 2 tells the user they are banned and cannot check in. Code 3 says the activity
            // is for non-members only.
            case 2:
                ToastUtil.show(getContext(), "您已被封禁，无法打卡。");
                break;
            case 3:
                ToastUtil.show(getContext(), "此打卡活动仅限非会员参与，您可以参加其他打卡活动");
                break;
            // Any other code also hands the full result to PunchJudgeActivity.
            default:
                PunchJudgeActivity.launch(getContext(), result);
                break;
        }
    }

    /**
     * Uses the throwable's own message as the toast text.
     */
    private void showJoinError(Throwable throwable) throws Exception {
        ToastUtil.show(getContext(), throwable.getMessage());
    }

    /**
     * Delivered on the main thread because it redraws the today list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckInSuccess(MemberCheckInSucessEvent event) {
        // Nothing to update before the first non-empty today response, or when the event carries
        // no punchId.
        if (checkInBeans == null || checkInBeans.size() == 0) {
            return;
        }
        if (event.punchId == null) {
            return;
        }
        for (MemberCheckInMineCheckInBean mineCheckInBean : checkInBeans) {
            // Each bean whose punchId matches is flagged. The redraw then shows its button as
            // already checked in, and later taps open the detail page instead of the punch screen.
            if (mineCheckInBean.punchId.equals(event.punchId)) {
                mineCheckInBean.hasPunch = true;
                if (todayAdapter != null) {
                    todayAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded registration in getLayoutId, so the fragment stops receiving events
        // once destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * One row layout serves all three sections; viewType decides only how the status button looks.
     */
    class MineCheckInAdapter extends BaseQuickAdapter<MemberCheckInMineCheckInBean, BaseViewHolder> {

        /**
         * Expected values are 1 (today), 2 (join) and 3 (past). Any other value leaves the button
         * as the layout defines it.
         */
        public int viewType;
        public MineCheckInAdapter(int viewType) {
            super(R.layout.item_member_check_in_my_check_in);
            this.viewType = viewType;
            // Registering the status button makes its taps go to the child-click listeners, not
            // the item listeners.
            addChildClickViewIds(new int[]{R.id.tv_member_check_in_mine_check_in_status});
        }

        @Override
        protected void convert(BaseViewHolder holder, MemberCheckInMineCheckInBean item) {
            // Loads the cover with a placeholder drawable and a 3dp transform.
            ImageLoaderUtils.loadTransformed(getContext(), item.thumbnailUrl, R.drawable.default_pic_180_140,
                    DensityUtil.dp2px(3f), (ImageView) holder.getView(R.id.iv_member_check_in_mine_check_in_cover));
            holder.setText(R.id.tv_member_check_in_mine_check_in_title, item.title);
            ((TextSemibold) holder.getView(R.id.tv_member_check_in_mine_check_in_title)).setTextBold();
            // The period shows as "beginDate-endDate", and the line below shows joined or not
            // joined from hasJoin.
            holder.setText(R.id.tv_member_check_in_mine_check_in_time, item.beginDate + "-" + item.endDate);
            holder.setText(R.id.tv_member_check_in_mine_check_in_join_status, item.hasJoin ? "已参加" : "未参加");
            TextView tv = holder.getView(R.id.tv_member_check_in_mine_check_in_status);
            // For today items, status 0 gives a light-blue "not started" button. Otherwise
            // hasPunch chooses between "checked in" and "check in", matching the routing in the
            // today click handlers.
            if (viewType == 1) {
                tv.setTextSize(12);
                if (item.status == 0) {
                    tv.setTextColor(Color.parseColor("#8DA6FF"));
                    tv.setBackground(MemberCheckInEventCheckInFragment.this.getResources().getDrawable(R.drawable.bg_member_check_in_mine_check_in_un_start));
                    tv.setText("未开始");
                } else {
                    if (item.hasPunch) {
                        tv.setTextColor(MemberCheckInEventCheckInFragment.this.getResources().getColor(R.color.white));
                        tv.setBackground(MemberCheckInEventCheckInFragment.this.getResources().getDrawable(R.drawable.bg_member_check_in_mine_check_in_complete));
                        tv.setText("已打卡");
                    } else {
                        tv.setTextColor(MemberCheckInEventCheckInFragment.this.getResources().getColor(R.color.white));
                        tv.setBackground(MemberCheckInEventCheckInFragment.this.getResources().getDrawable(R.drawable.bg_member_check_in_mine_check_in_normal));
                        tv.setText("打卡");
                    }
                }
            } else if (viewType == 2) {
                tv.setTextSize(12);
                tv.setTextColor(MemberCheckInEventCheckInFragment.this.getResources().getColor(R.color.white));
                tv.setBackground(MemberCheckInEventCheckInFragment.this.getResources().getDrawable(R.drawable.bg_member_check_in_mine_check_in_join));
                tv.setText("参加");
            } else if (viewType == 3) {
                tv.setText("查看活动");
                tv.setTextColor(Color.parseColor("#7B8DEB"));
                tv.setTextSize(15f);
                tv.setBackground(null);
            }
        }
    }
}
