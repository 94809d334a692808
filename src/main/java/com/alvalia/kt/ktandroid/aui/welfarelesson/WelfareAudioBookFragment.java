/*
 * Shows the signed-in user's purchased audiobooks, requested from GetAudioBookPurchasedListTask
 * with the "welfare" argument, in a single list inside a pull-to-refresh container with a MaskView
 * for error and empty states. onViewCreated wires the views and then starts the first load. Later
 * loads come from a pull-down, which uses the refresh indicator, or from the mask's reload, which
 * uses a progress dialog. Each load either fills the adapter through showAudioBooks or hides the
 * refresh container and shows a mask state. The mask's empty-state button leads back to the main
 * screen.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.course.AudioBookBuyAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.fragment.BaseRefreshFragment;
import com.alvalia.kt.ktandroid.task.audiobook.buylist.GetAudioBookPurchasedListResult;
import com.alvalia.kt.ktandroid.task.audiobook.buylist.GetAudioBookPurchasedListTask;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.MaskView;

import java.util.ArrayList;
import java.util.List;

public class WelfareAudioBookFragment extends BaseRefreshFragment implements MaskView.StateShowListener {
    MaskView maskView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private AudioBookBuyAdapter buyAdapter;
    private ProgressLoading progressDialog;
    /**
     * Backing list passed to the adapter; showAudioBooks refills this same object in place rather
     * than handing the adapter a new list.
     */
    ArrayList<AudioBookCommonBean> audioBooks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_welfare_audiobook;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // The first load uses the progress dialog because the refresh indicator has not been
        // pulled.
        loadData(true);
    }

    private void initViews(View view) {
        maskView = (MaskView) view.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);
        progressDialog = new ProgressLoading(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        buyAdapter = new AudioBookBuyAdapter(getActivity());
        recyclerView.setAdapter(buyAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.scrollable_content_container);
        // Load-more is off, so the whole list comes from one request and pull-down refresh is the
        // only gesture.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passing false makes the request close the pull indicator, not the dialog, when
                // it ends.
                loadData(false);
            }
        });
    }

    /**
     * showProgress picks the feedback: true shows the progress dialog in onTaskStart, false relies
     * on the pull indicator. onTaskComplete and onCancel close whichever one was used.
     */
    private void loadData(final Boolean showProgress) {
        GetAudioBookPurchasedListTask bookListTask = new GetAudioBookPurchasedListTask(getActivity(),
                new TaskListener<GetAudioBookPurchasedListResult>() {
                    @Override
                    public void onTaskComplete(TaskListener<GetAudioBookPurchasedListResult> listener, GetAudioBookPurchasedListResult result, Exception e) {
                        try {
                            // Feedback is closed before any branch so the spinner stops even on
                            // the early return for a null result.
                            if (showProgress) {
                                progressDialog.dismissLoading();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            // A null result is treated as a connection failure: network-broken
                            // mask, hidden list and a fixed toast.
                            if (result == null) {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                ToastUtil.show(getActivity(), "网络连接错误");
                                return;
                            }
                            // Success needs a non-null information list. A non-empty list is
                            // shown. An empty one shows the empty mask, whose button is handled by
                            // emptyClick.
                            if (result.isSuccess() && result.data.information != null) {
                                if (result.data.information.size() > 0) {
                                    maskView.hide();
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    showAudioBooks(result.data.information);
                                } else {
                                    maskView.showEmptyData("咦，这里居然是空的~", "去发现");
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                // Login failures show the network mask but no server message
                                // toast.
                                if (!result.isLoginFail()) {
                                    ToastUtil.show(getActivity(), result.getMessage());
                                }
                            }
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener<GetAudioBookPurchasedListResult> listener) {
                        if (showProgress) {
                            progressDialog.showLoading();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (showProgress) {
                            progressDialog.dismissLoading();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                }, GetAudioBookPurchasedListResult.class, "0", "100", "welfare");
        bookListTask.execute();
    }

    /**
     * Copies the received rows into audioBooks and gives that list to the adapter, replacing what
     * it showed before.
     */
    private void showAudioBooks(List<AudioBookCommonBean> audioBooks) {
        this.audioBooks.clear();
        this.audioBooks.addAll(audioBooks);
        buyAdapter.setItems(this.audioBooks);
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void emptyClick() {
        // Runs only while attached. It finishes the host activity, then launches MainActivity with
        // "home" from that activity.
        if (getActivity() != null) {
            getActivity().finish();
            MainActivity.launch(getActivity(), "home");
        }
    }
}
