/*
 * Loads the user's reward gifts from AddressApi and shows them in a pull-to-refresh list, or shows
 * an empty view when there are none or the request fails. The request runs on an io thread, and
 * its result is handled on the main thread. Whether a load is the first one or a pull-to-refresh
 * decides which indicator is shown and later dismissed. Views must be bound before the first
 * request, because every callback touches them.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.fragment.BaseRefreshFragment;
import com.alvalia.kt.ktandroid.model.address.RewardGiftBean;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.AddressApi;
import com.alvalia.kt.ktandroid.widget.MaskView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WelfareGiftFragment extends BaseRefreshFragment implements MaskView.StateShowListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    private ProgressLoading loadingDialog;

    private WelfareGiftAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each non-empty successful
     * load.
     */
    ArrayList<RewardGiftBean> gifts = new ArrayList<>();


    @Override public int getLayoutId() {
        return R.layout.fragment_welfare_gift;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadGifts, since the subscribe callbacks use loadingDialog,
        // refreshLayout and emptyView.
        initViews(view);
        loadGifts(true);
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.gift_empty_view);
        loadingDialog = new ProgressLoading(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WelfareGiftAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
        // Only pull-down is enabled, and it reloads via loadGifts(false), so the whole list is
        // fetched again rather than paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGifts(false);
            }
        });
    }

    // The loading dialog is only shown for the initial load; pull-to-refresh uses the refresh header.
    private void loadGifts(final Boolean isInitial) {
        // doOnSubscribe sits below subscribeOn, so it runs on the subscribing (main) thread and
        // can show the dialog; the network call and extractGifts run on io, and both result
        // callbacks run on the main thread. The subscription is passed to the base class through
        // addDisposable.
        addDisposable(RequestUtil.getInstance().create(AddressApi.class).getRewardGiftInfo()
                .compose(RxStreamHelper.processGlobalError(getActivity())).map(response -> extractGifts(response))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable -> showLoading(isInitial, disposable))
                .subscribe(result -> handleLoadResult(isInitial, result), e -> showError(e)));
    }

    /**
     * Takes the list out of the response payload with an unchecked cast to a raw ArrayList of
     * gifts.
     */
    private static ArrayList extractGifts(SDResponse response) throws Exception {
        return (ArrayList) response.getData().getInformation();
    }

    private void showLoading(Boolean isInitial, Disposable disposable) throws Exception {
        // The Disposable is not used here; only the first-load flag matters.
        if (isInitial) {
            loadingDialog.show();
        }
    }

    /**
     * Closes whichever indicator this load opened, then picks a state; for example an initial load
     * returning 3 gifts dismisses the dialog, hides emptyView, shows the list and copies the 3
     * items into gifts, while an empty list shows emptyView and hides the list.
     */
    private void handleLoadResult(Boolean isInitial, ArrayList result) throws Exception {
        if (isInitial) {
            loadingDialog.dismiss();
        } else {
            refreshLayout.finishRefresh();
        }
        if (result == null) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            // A null list is treated like an empty one, with a toast added.
            ToastUtil.showToast(getActivity(), "网络连接错误");
        } else if (result.size() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            setGifts(result);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first-load flag is not available here, so both the dialog and the refresh header are
     * closed on any error.
     */
    private void showError(Throwable e) throws Exception {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadingDialog.dismiss();
        refreshLayout.finishRefresh();
    }

    /**
     * The adapter receives the same gifts instance each time, not a new list.
     */
    private void setGifts(List<RewardGiftBean> items) {
        gifts.clear();
        gifts.addAll(items);
        adapter.setRewards(gifts);
    }

    @Override public void reloadData() {
        // Reloads as an initial load, so the loading dialog is shown again.
        loadGifts(true);
    }

    @Override public void emptyClick() {
        // finish() only schedules the close, so getActivity() is still non-null for the launch
        // call that follows.
        if (getActivity() != null){
            getActivity().finish();
            MainActivity.launch(getActivity(),"home");
        }
    }

}
