/*
 * Shows the logged-in user's purchased audiobooks, with a recommendation list built from a
 * purchase ranking and a notice banner that can be closed. onCreateView registers the fragment
 * with EventBus and builds the views, and lazyLoad from LazyFragment then either starts
 * loadPurchasedList or shows the not-logged-in mask. The result of the purchased-list request sets
 * which of maskView, refreshLayout, emptyLayout and recyclerView are visible, and only a
 * successful result goes on to call loadRankList for the recommendation section. Purchase,
 * group-purchase and login events reload the list, and the notice-close event hides the banner;
 * onDestroy unregisters from EventBus.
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
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookTotalListActivity;
import com.alvalia.kt.ktandroid.aui.course.adapter.RankAudioBookAdapter;
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.audiobook.buylist.GetAudioBookPurchasedListResult;
import com.alvalia.kt.ktandroid.task.audiobook.buylist.GetAudioBookPurchasedListTask;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.task.rankpurchase.RankPurchaseResult;
import com.alvalia.kt.ktandroid.task.rankpurchase.RankPurchaseTask;
import com.alvalia.kt.ktandroid.widget.MaskView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements MaskView.StateShowListener so the mask can call back into reloadData (retry) and
 * loginClick (login button).
 */
public class AudioBookBuyFragment extends LazyFragment implements MaskView.StateShowListener {
    MaskView maskView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recommendRecyclerView;

    private AudioBookBuyAdapter adapter;
    private ProgressLoading loadingDialog;
    private LinearLayout emptyLayout;
    private LinearLayout recommendLayout;
    private RankAudioBookAdapter rankAdapter;
    private RelativeLayout noticeLayout;
    private ImageView noticeCloseIcon;

    /**
     * Backing list handed to the adapter; showAudioBooks clears and refills this same instance
     * instead of replacing it.
     */
    ArrayList<AudioBookCommonBean> audioBooks = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_already_buy_audiobook, container, false);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onCreateView on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Views must exist before lazyLoad or any event handler touches maskView, refreshLayout or
        // the lists.
        initViews(rootView);
        return rootView;

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only a logged-in user triggers the request; otherwise the refresh area stays hidden
        // until a LoginEvent with code 0 reloads it.
        if (UserInfoUtil.isLoggedIn()) {
            loadPurchasedList(true);
        } else {
            //没登录
            maskView.showNoLoginData();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    private void initViews(View rootView) {
        noticeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
        noticeCloseIcon = (ImageView) rootView.findViewById(R.id.iv_notice_close);
        // Closing the notice hides it here, stores the flag under "is_close_welfare_notice" and
        // posts WelfareNoticeCloseEvent so every subscriber, this fragment included, hides its
        // banner.
        noticeCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeLayout.setVisibility(View.GONE);
                PrefUtils.putValue("is_close_welfare_notice", true);
                EventBus.getDefault().post(new WelfareNoticeCloseEvent());
            }
        });
        // Reads the same key with default false, so the banner shows until the user has closed it
        // once.
        boolean isCloseWelfare = PrefUtils.getBoolean("is_close_welfare_notice", false);
        noticeLayout.setVisibility(isCloseWelfare ? View.GONE : View.VISIBLE);
        maskView = rootView.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);
        loadingDialog = new ProgressLoading(getActivity());
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new AudioBookBuyAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.scrollable_content_container);
        // Only pull-to-refresh is used; the request asks for one fixed page ("0", "100"), so there
        // is nothing to load more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing false makes the refresh header the only progress indicator; handleResult
                // and onCancel then call finishRefresh instead of dismissing the dialog.
                loadPurchasedList(false);
            }
        });

        emptyLayout = rootView.findViewById(R.id.ll_empty);
        // The buy button in the empty state opens the full audiobook list, passing null for both
        // extra arguments.
        emptyLayout.findViewById(R.id.btn_to_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioBookTotalListActivity.launch(getActivity(),null,null);

            }
        });
        recommendLayout = rootView.findViewById(R.id.ll_recommend);
        recommendRecyclerView = rootView.findViewById(R.id.rv_recommend);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rankAdapter = new RankAudioBookAdapter(getActivity());
        recommendRecyclerView.setAdapter(rankAdapter);
    }

    /**
     * A completed audiobook purchase reloads the list with the loading dialog.
     */
    @Subscribe
    public void buyNotification(BuyAudioBookSuccessEvent buyAudioBookSuccessEvent) {
        loadPurchasedList(true);
    }

    @Subscribe
    public void groupBuyNotification(BuyGroupPurchaseSuccessEvent event) {
        // Group-purchase events reload only when isGroupBuySuccess is true; other group events are
        // ignored.
        if (event.isGroupBuySuccess) {
            loadPurchasedList(true);
        }
    }

    @Subscribe
    public void LoginNotification(LoginEvent event) {
        // Code 0 counts as a successful login and loads the list; any other code shows the
        // not-logged-in mask and hides the refresh area.
        if (event.code == 0)
            loadPurchasedList(true);
        else {
            maskView.showNoLoginData();
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void WelfareCloseNotification(WelfareNoticeCloseEvent event) {
        // Registration happens before initViews assigns noticeLayout, so the check skips the call
        // if the event arrives while the field is still unset.
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * showDialog chooses the progress indicator: true shows the loading dialog, false relies on
     * the pull-to-refresh header, and the same flag decides which one onCancel and handleResult
     * close. It is a boxed Boolean, so the if statements unbox it and a null would throw. Requests
     * the "paid" list with "0" and "100".
     */
    private void loadPurchasedList(final Boolean showDialog) {
        new GetAudioBookPurchasedListTask(getActivity(), new TaskListener<GetAudioBookPurchasedListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                if (showDialog) {
                    loadingDialog.showLoading();
                }
            }

            @Override
            public void onTaskComplete(TaskListener listener, GetAudioBookPurchasedListResult result, Exception ex) {
                handleResult(listener, result, ex);
            }

            @Override
            public void onCancel() {
                if (showDialog) {
                    loadingDialog.dismissLoading();
                } else {
                    refreshLayout.finishRefresh();
                }
            }

            // Closes the indicator first, then handles three cases: null result shows the network
            // mask and a toast; success with non-null information shows the list or the empty
            // layout and loads the ranking; anything else shows the network mask. Any exception
            // thrown inside is caught and ignored, leaving the views as they were at that point.
            public void handleResult(TaskListener<GetAudioBookPurchasedListResult> listener, GetAudioBookPurchasedListResult result,
                                     Exception e) {
                try {
                    if (showDialog) {
                        loadingDialog.dismissLoading();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    if (result == null) {
                        maskView.showNetworkBroken();
                        refreshLayout.setVisibility(View.GONE);
                        ToastUtil.showToast(getActivity(), "网络连接错误");
                        return;
                    }

                    if (result.isSuccess() && result.data.information != null) {
                        maskView.hide();
                        refreshLayout.setVisibility(View.VISIBLE);
                        // For example, three items show the list; zero items hide it and show the
                        // empty layout with its buy button.
                        if (result.data.information.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            showAudioBooks(result.data.information);

                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        // The ranking is requested only on this success path, with type "1";
                        // failures leave the recommendation section as it was.
                        loadRankList("1");
                    } else {
                        maskView.showNetworkBroken();
                        refreshLayout.setVisibility(View.GONE);
                        // A login failure shows the mask without a toast; other failures toast the
                        // server message.
                        if (!result.isLoginFail()) {
                            ToastUtil.showToast(getActivity(), result.getMessage());
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }, GetAudioBookPurchasedListResult.class, "0", "100", "paid").execute();
    }

    /**
     * Copies into audioBooks so the adapter always receives the fragment's own list.
     */
    private void showAudioBooks(List<AudioBookCommonBean> audioBookCommonBeanList) {
        audioBooks.clear();
        audioBooks.addAll(audioBookCommonBeanList);
        adapter.setItems(audioBooks);
    }

    /**
     * Retry from the mask reloads with the loading dialog, the same as the first load.
     */
    @Override
    public void reloadData() {
        loadPurchasedList(true);
    }

    @Override
    public void loginClick() {
        // The login button on the mask hands off to LoginHelper with false as its flag.
        LoginHelper.startWxLogin(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching the destroyed fragment's views; the check
        // avoids unregistering an instance that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Fetches the purchase ranking for the given type and fills the recommendation list.
     * onTaskStart and onCancel do nothing, so no indicator is shown. The section is hidden for a
     * null result, a failure, missing data or information, or an empty dailyRankingList, and is
     * shown only when at least one entry exists.
     */
    public void loadRankList(String type) {
        new RankPurchaseTask(getActivity(), new TaskListener<RankPurchaseResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener listener, RankPurchaseResult result, Exception ex) {
                handleResult(listener, result, ex);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<RankPurchaseResult> listener, RankPurchaseResult result,
                                     Exception e) {
                if (result == null) {
                    recommendLayout.setVisibility(View.GONE);
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    RankPurchaseResult.DataBean.InformationBean informationBean = result.data.information;
                    // Fewer than one entry means the list is empty, so the section is hidden and
                    // the adapter keeps its previous items.
                    if (informationBean.dailyRankingList == null || informationBean.dailyRankingList.size() < 1) {
                        recommendLayout.setVisibility(View.GONE);
                        return;
                    }
                    recommendLayout.setVisibility(View.VISIBLE);
                    rankAdapter.setItems(informationBean.dailyRankingList);
                } else {
                    recommendLayout.setVisibility(View.GONE);

                }

            }
        }, RankPurchaseResult.class, type).execute();
    }

}
