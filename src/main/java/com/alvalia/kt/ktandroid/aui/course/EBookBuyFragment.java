/*
 * Shows the user's purchased e-books and a daily e-book ranking. Unlike the purchased-course
 * screen, one response carries both ebookList and dailyRankingList, so there is no second request.
 * Loads run through loadData from lazyLoad, pull-to-refresh, the mask's retry action, a successful
 * login, an e-book purchase event and a successful group purchase event. The welfare notice uses
 * the same preference key and close event as CourseBuyFragment, so closing it on either screen
 * hides it on both. The EventBus registration made in onCreateView is removed in onDestroy.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.course.adapter.EBookBuyAdapter;
import com.alvalia.kt.ktandroid.aui.course.adapter.RankEBookAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.EbookListActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.ebook.buylist.GetEBookPurchasedListResult;
import com.alvalia.kt.ktandroid.task.ebook.buylist.GetEBookPurchasedListTask;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.MaskView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已购电子书
 * <p>
 */
public class EBookBuyFragment extends LazyFragment implements MaskView.StateShowListener {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MaskView maskView;
    RecyclerView recommendRecyclerView;
    /**
     * The adapter is created once in initViews and refilled through setBooks on each load, not
     * rebuilt.
     */
    private EBookBuyAdapter adapter;
    private ProgressLoading loadingDialog;
    private LinearLayout emptyLayout;
    private LinearLayout recommendLayout;
    private RankEBookAdapter rankAdapter;
    private RelativeLayout noticeLayout;
    private ImageView noticeCloseView;


    /**
     * The owned list passed to the adapter. showEbooks clears and refills it, so the same instance
     * goes to setBooks on every load.
     */
    ArrayList<AudioBookCommonBean> ebooks = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_already_buy_ebook, container, false);
        // The guard avoids a second EventBus registration, which the library rejects, when the
        // view is created again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews(view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // When logged out, the content is hidden behind the no-login mask, and the mask's login
        // action calls loginClick.
        if (UserInfoUtil.isLogin()) {
            loadData(true);
        } else {
            maskView.showNoLoginData();
            refreshLayout.setVisibility(View.GONE);
        }

    }


    @SuppressLint("WrongConstant")
    private void initViews(View view) {
        noticeLayout = view.findViewById(R.id.rl_notice);
        noticeCloseView = view.findViewById(R.id.iv_notice_close);
        noticeCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
                // This key is shared with CourseBuyFragment, and the posted event makes both
                // screens hide their banners.
                PrefUtils.putValue("is_close_welfare_notice", true);
                EventBus.getDefault().post(new WelfareNoticeCloseEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        boolean isClose = PrefUtils.getBoolean("is_close_welfare_notice", false);
        noticeLayout.setVisibility(isClose ? View.GONE : View.VISIBLE);

        maskView = view.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);
        loadingDialog = new ProgressLoading(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is attached before any data arrives, so the list starts empty until
        // showEbooks fills it.
        adapter = new EBookBuyAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.scrollable_content_container);
        // loadData uses fixed request arguments and has no paging, so load-more stays disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // false means completion ends the refresh animation rather than dismissing the
                // dialog.
                loadData(false);
            }
        });

        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyLayout.findViewById(R.id.tv_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The empty state's button opens the full e-book list with no filters.
                EbookListActivity.launch(getActivity(), null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recommendLayout = view.findViewById(R.id.ll_recommend);
        recommendRecyclerView = view.findViewById(R.id.rv_recommend);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rankAdapter = new RankEBookAdapter(getActivity());
        recommendRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * Only e-book purchases reload this screen. Course purchase events are not subscribed here.
     */
    @Subscribe
    public void buyNotification(BuyEBookSuccessEvent successEvent) {
        //支付成功之后刷新已购页
        loadData(true);
    }

    @Subscribe
    public void groupBuyNotification(BuyGroupPurchaseSuccessEvent successEvent) {
        //支付成功之后刷新已购页
        if (successEvent.isGroupBuySuccess) {
            loadData(true);
        }
    }

    @Subscribe
    public void LoginNotification(LoginEvent loginEvent) {
        // A code of 0 means login succeeded. Any other code returns to the not-logged-in mask.
        if (loginEvent.code == 0) {
            loadData(true);
        } else {
            maskView.showNoLoginData();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void WelfareCloseNotification(WelfareNoticeCloseEvent closeEvent) {
        //活动通知闭合刷新界面
        if (null != noticeLayout) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showLoading chooses the feedback. true shows the dialog in onTaskStart and dismisses it on
     * completion or cancel. false only finishes the pull-to-refresh animation.
     */
    private void loadData(final Boolean showLoading) {
        GetEBookPurchasedListTask task = new GetEBookPurchasedListTask(getActivity(),
                new TaskListener<GetEBookPurchasedListResult>() {
                    @Override
                    public void onTaskComplete(TaskListener taskListener, GetEBookPurchasedListResult r, Exception e) {
                        try {
                            // The feedback is ended before any result checks, so it stops on every
                            // path.
                            if (showLoading) {
                                loadingDialog.dismiss();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // A null result is handled as a network failure: error mask, hidden
                            // content and a toast.
                            if (r == null) {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                ToastUtil.show(getActivity(), "网络连接错误");
                                return;
                            }
                            // On success the mask is hidden and the content shown, even when the
                            // book list is empty.
                            if (r.isSuccess() && r.data.information != null) {
                                GetEBookPurchasedListResult.DataBean data = r.data;
                                GetEBookPurchasedListResult.DataBean.InformationBean information = data.information;
                                maskView.hide();
                                refreshLayout.setVisibility(View.VISIBLE);
                                // A null or empty ebookList shows the empty layout in place of the
                                // list.
                                if (information.ebookList != null && information.ebookList.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    showEbooks(information.ebookList);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // The ranking comes from the same response. The early return only
                                // ends this handler after hiding the section.
                                if (information.dailyRankingList == null || information.dailyRankingList.size() < 1) {
                                    recommendLayout.setVisibility(View.GONE);
                                    return;
                                }
                                recommendLayout.setVisibility(View.VISIBLE);
                                // The ranking list is handed to rankAdapter only when it has at
                                // least one entry.
                                rankAdapter.setItems(information.dailyRankingList);

                            } else {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                // A login failure shows the error mask without a toast. Other
                                // failures toast the server message.
                                if (!r.isLoginFail()) {
                                    ToastUtil.show(getActivity(), r.getMessage());
                                }
                            }
                        } catch (Exception e2) {
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener taskListener) {
                        if (showLoading) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (showLoading) {
                            loadingDialog.dismiss();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                },
                GetEBookPurchasedListResult.class, "0", "100", "paid");
        task.execute();
    }


    private void showEbooks(List<AudioBookCommonBean> ebookList) {
        ebooks.clear();
        // The incoming list is copied into the owned list rather than kept, so later changes to
        // the response list do not reach the adapter.
        ebooks.addAll(ebookList);
        adapter.setBooks(ebooks);
    }


    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void loginClick() {
        LoginHelper.startWxLogin(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            // The unregister pairs with the registration in onCreateView and happens before
            // super.onDestroy().
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
