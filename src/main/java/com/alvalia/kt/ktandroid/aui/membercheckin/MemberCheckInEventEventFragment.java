/*
 * Loads check-in events page by page from getMineEvent into a pull-to-refresh list, and stamps
 * every item with the nickname, avatar and user id from UserInfoUtil. loadFirstPage resets the
 * page index and the lastValue cursor and replaces the list. loadNextPage sends the saved index
 * and cursor, appends the results, and turns load-more off once a page comes back empty or short.
 * One AudioPlayHelper is handed to the adapter; it is stopped when the fragment is hidden, paused
 * or no longer visible, and released in onDestroy. CheckInLikeEvent posts update the like state of
 * matching rows in place.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.CheckInLikeEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineEventList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("Convert2Lambda")
public class MemberCheckInEventEventFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MemberCheckInEventAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on refresh and advanced only
     * after a non-empty page arrives.
     */
    private int pageIndex;
    /**
     * Sent with each request. A next page with fewer items than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Cursor the server returns with each page and that is sent back with the next request. It is
     * empty for the first page.
     */
    private String lastValue = "";
    private LinearLayout emptyView;
    /**
     * Audio player shared by every row through the adapter. This fragment creates it, stops it and
     * releases it.
     */
    private AudioPlayHelper mediaHolder;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_check_in_check_in_and_reward;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The guard avoids a second registration when the view is recreated while the fragment
        // instance lives on, because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(MemberCheckInEventEventFragment.this)) {
            EventBus.getDefault().register(MemberCheckInEventEventFragment.this);
        }
        // A recreated view gets a new player, so the old one is released first and does not keep
        // holding audio resources.
        if (mediaHolder != null) {
            mediaHolder.release();
        }
        mediaHolder = new AudioPlayHelper(getContext());
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in);
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
        emptyView = view.findViewById(R.id.ll_empty);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });

        // The adapter is built after mediaHolder is replaced, so its rows use the current player.
        adapter = new MemberCheckInEventAdapter(mediaHolder);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        // The first page is requested again every time the view is created.
        loadFirstPage();

    }

    private void loadFirstPage() {
        // Re-enables load-more, which loadNextPage turns off when it reaches the end of the list.
        refreshLayout.setEnableLoadMore(true);
        pageIndex = 0;
        lastValue = "";
        // Requests page 0 with an empty cursor. The response goes through
        // RxStreamHelper.processGlobalError, its payload is cast to the event list, and the result
        // is delivered on the main thread. The subscription is handed to addDisposable.
        addDisposable(
                RequestUtil
                        .getInstance()
                        .create(MemberPunchDetailApi.class)
                        .getMineEvent(pageIndex, pageSize, "")
                        .compose(RxStreamHelper.processGlobalError(getActivity()))
                        .map((SDResponse sdResponse) -> (MemberCheckInMineEventList) sdResponse.getData().getInformation())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                        })
                        .subscribe((MemberCheckInMineEventList result) -> {
                            refreshLayout.finishRefresh();
                            // An empty or missing first page shows the empty view instead of the
                            // list, and leaves pageIndex at 0 and lastValue empty.
                            if (result.list == null || result.list.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Author fields of each item are overwritten with the values from
                            // UserInfoUtil, so every row shows the same user.
                            for (MemberCheckInEventBean memberCheckInMineEventItem : result.list) {
                                memberCheckInMineEventItem.nickName = UserInfoUtil.getNickName();
                                memberCheckInMineEventItem.avatar = UserInfoUtil.getAvatar();
                                memberCheckInMineEventItem.userId = UserInfoUtil.getUserId();
                            }
                            // setList replaces any rows already shown, so a refresh starts from a
                            // clean list.
                            adapter.setList(result.list);
                            lastValue = result.lastValue;
                            // After the first page, pageIndex is 1 and lastValue holds the cursor
                            // for loadNextPage.
                            pageIndex++;
                        }, (Throwable throwable) -> {
                            // A failed refresh hides the list behind the empty view, even if older
                            // rows had been loaded.
                            refreshLayout.finishRefresh();
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        })
        );
    }

    /**
     * Uses the pageIndex and lastValue left by the last successful load. For example, after two
     * loaded pages it requests index 2 with the second page's cursor.
     */
    private void loadNextPage() {
        addDisposable(
                RequestUtil
                        .getInstance()
                        .create(MemberPunchDetailApi.class)
                        .getMineEvent(pageIndex, pageSize, lastValue)
                        .compose(RxStreamHelper.processGlobalError(getActivity()))
                        .map((SDResponse sdResponse) -> (MemberCheckInMineEventList) sdResponse.getData().getInformation())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                        })
                        .subscribe((MemberCheckInMineEventList result) -> {
                            refreshLayout.finishLoadMore();
                            // An empty page marks the end. Load-more is switched off, and the
                            // index and cursor stay as they were.
                            if (result.list == null || result.list.size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            for (MemberCheckInEventBean memberCheckInMineEventItem : result.list) {
                                memberCheckInMineEventItem.nickName = UserInfoUtil.getNickName();
                                memberCheckInMineEventItem.avatar = UserInfoUtil.getAvatar();
                                memberCheckInMineEventItem.userId = UserInfoUtil.getUserId();
                            }
                            // Collection overload appends to the existing items
                            adapter.addData((Collection<MemberCheckInEventBean>) result.list);
                            pageIndex++;
                            lastValue = result.lastValue;
                            // A short page is also the last one. With pageSize 20, a page of 12
                            // items is appended and then load-more is disabled.
                            if (result.list.size() < pageSize) {
                                refreshLayout.setEnableLoadMore(false);
                            }

                        }, (Throwable throwable) -> {
                            // Index and cursor are untouched here, so pulling up again repeats the
                            // same request.
                            refreshLayout.finishLoadMore();
                        })
        );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide transactions, where the fragment stays resumed while it is off screen.
        if (hidden) {
            if (mediaHolder != null) {
                mediaHolder.stop();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers pager-style visibility, where the fragment stays attached but is not the visible
        // page.
        if (!isVisibleToUser) {
            if (mediaHolder != null) {
                mediaHolder.stop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaHolder != null) {
            mediaHolder.stop();
        }
    }

    /**
     * Delivered on whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void likeNotification(CheckInLikeEvent likeEvent) {

        // The event's chip id, converted to a string, is compared with each item's feedId. Every
        // match gets the new like flag and count, and its position is recorded; for example, chip
        // id 57 matches an item whose feedId is "57".
        List<MemberCheckInEventBean> allItem = adapter.getData();
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < allItem.size(); i++) {
            MemberCheckInEventBean memberCheckInEventBean = allItem.get(i);
            if (String.valueOf(likeEvent.getChipId()).equals(memberCheckInEventBean.feedId)) {
                positions.add(i);
                memberCheckInEventBean.isLiked = likeEvent.getIsClickLike();
                memberCheckInEventBean.likeCount = likeEvent.getLikeCount();
            }
        }

        // The whole list is refreshed for each matched row that is currently on screen. Off-screen
        // rows pick up the changed bean fields when they are next bound.
        for (int i = 0; i < positions.size(); i++) {
            if (isItemVisible(positions.get(i))) {
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

            }
        }


    }

    /**
     * A position counts as visible when it lies between the first and last visible positions
     * reported by the layout manager, inclusive. The cast relies on the LinearLayoutManager set in
     * onViewCreated.
     */
    private boolean isItemVisible(int position) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        return position >= firstVisibleItemPosition && position <= lastVisibleItemPosition;
    }

    /**
     * Releases the shared player and ends EventBus delivery, pairing with the registration in
     * onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaHolder != null) {
            mediaHolder.release();
        }
        EventBus.getDefault().unregister(MemberCheckInEventEventFragment.this);
    }
}
