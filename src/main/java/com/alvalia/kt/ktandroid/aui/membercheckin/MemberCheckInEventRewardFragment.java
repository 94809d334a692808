/*
 * Shows reward records from getMineReward as a paged, pull-to-refresh list. It pages with an index
 * plus a server cursor, lastValue. loadFirstPage resets both and replaces the list; loadNextPage
 * sends the saved values, appends the results, and disables load-more when a page is empty or
 * shorter than pageSize. Tapping any row opens the wallet screen. The inner adapter binds each
 * reward's title, name, time and plus-prefixed amount.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.wallet.MyWalletActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInMineRewardList;
import com.alvalia.kt.util.util.DensityUtil;

import java.util.Collection;

@SuppressWarnings("Convert2Lambda")
public class MemberCheckInEventRewardFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MineRewardAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page index. It is 0 after a refresh and advanced only by successful, non-empty loads.
     */
    private int pageIndex;
    private int pageSize = 20;
    /**
     * Server cursor from the last loaded page, sent with the next request.
     */
    private String lastValue = "";
    private LinearLayout emptyView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_check_in_check_in_and_reward;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_member_checkin_fragment_mine_check_in);
        emptyView = view.findViewById(R.id.ll_empty);
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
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
        // The click listener and decoration below are attached before the adapter is set on the
        // list.
        adapter = new MineRewardAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //增加间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Only the first row gets a 10dp top offset, which leaves a gap above the list. The
            // other rows get no extra spacing.
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if(itemPosition ==0){
                    outRect.set(0, DensityUtil.dpToPx(10.0F), 0, 0);
                }
            }
        });
        // Every row opens the wallet screen, whatever its position.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyWalletActivity.launch(getActivity());
            }
        });
        recyclerView.setAdapter(adapter);


        loadFirstPage();

    }

    private void loadFirstPage() {
        pageIndex = 0;
        lastValue = "";
        // Load-more is re-enabled because loadNextPage turns it off on reaching the end.
        refreshLayout.setEnableLoadMore(true);
        addDisposable(
                RequestUtil
                        .getInstance()
                        .create(MemberPunchDetailApi.class)
                        .getMineReward(pageIndex, pageSize, "")
                        .compose(RxStreamHelper.processGlobalError(getActivity()))
                        .map((SDResponse sdResponse) -> (MemberCheckInMineRewardList) sdResponse.getData().getInformation())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                        })
                        .subscribe((MemberCheckInMineRewardList result) -> {
                            refreshLayout.finishRefresh();
                            // An empty or missing first page shows the empty view and hides the
                            // list, and the index and cursor stay reset.
                            if (result.list == null || result.list.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Replaces the existing rows. Afterwards pageIndex is 1 and lastValue
                            // is the cursor for the next page.
                            adapter.setList(result.list);
                            lastValue = result.lastValue;
                            pageIndex++;
                        }, (Throwable throwable) -> {
                            // A failed refresh hides the list behind the empty view, even if
                            // earlier pages were showing.
                            refreshLayout.finishRefresh();
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        })
        );
    }

    private void loadNextPage() {
        addDisposable(
                RequestUtil
                        .getInstance()
                        .create(MemberPunchDetailApi.class)
                        .getMineReward(pageIndex, pageSize, lastValue)
                        .compose(RxStreamHelper.processGlobalError(getActivity()))
                        .map((SDResponse sdResponse) -> (MemberCheckInMineRewardList) sdResponse.getData().getInformation())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
                        })
                        .subscribe((MemberCheckInMineRewardList result) -> {
                            refreshLayout.finishLoadMore();
                            // No more rows: load-more turns off, and the index and cursor are left
                            // unchanged.
                            if (result.list == null || result.list.size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                            // Collection overload appends to the existing items
                            adapter.addData((Collection<MemberCheckInMineRewardList.MineRewardBean>) result.list);
                            // For example, with pageSize 20 a page of 7 rows is appended and no
                            // further load-more is offered.
                            if (result.list.size() < pageSize) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            pageIndex++;
                            lastValue = result.lastValue;

                        }, (Throwable throwable) -> {
                            // A failed load-more keeps index and cursor, so the next attempt
                            // repeats it. The empty view is made visible only when the list has no
                            // items.
                            refreshLayout.finishLoadMore();
                            if (adapter.getData().isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        })
        );
    }

    /**
     * Each row is bound from one MineRewardBean through the item_member_check_in_reward layout.
     */
    class MineRewardAdapter extends BaseQuickAdapter<MemberCheckInMineRewardList.MineRewardBean, BaseViewHolder> {

        public MineRewardAdapter() {
            super(R.layout.item_member_check_in_reward);
        }

        @Override
        protected void convert(BaseViewHolder helper, MemberCheckInMineRewardList.MineRewardBean item) {
            // The amount view's font is set again each time a row is bound.
            FontUtils.applyDinCondensedBold((TextView) helper.getView(R.id.tv_member_check_in_mine_reward_amount),getContext());
            helper.setText(R.id.tv_member_check_in_mine_reward_title,item.punchInfoName);
            helper.setText(R.id.tv_member_check_in_mine_reward_desc,item.punchRewardName);
            // The amount is formatted by StringUtils.formatCents and always prefixed with a plus
            // sign.
            helper.setText(R.id.tv_member_check_in_mine_reward_amount,"+"+ StringUtils.formatCents(item.rewardAmount));
            helper.setText(R.id.tv_member_check_in_mine_reward_time,item.giveOutTime);

        }
    }
}
