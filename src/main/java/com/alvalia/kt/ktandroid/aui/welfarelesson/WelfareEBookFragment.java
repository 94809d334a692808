/*
 * Shows the user's purchased e-books, requested from GetEBookPurchasedListTask with the "welfare"
 * argument, in a list inside a pull-to-refresh container, with a MaskView for error and empty
 * states. onViewCreated wires the views and loads with a progress dialog. Pull-down reloads with
 * the refresh indicator, and the mask's reload repeats a dialog load. Unlike the plain list
 * results, the e-books sit one level deeper in the result, inside information.ebookList. A
 * successful load refills eBooks and hands it to EBookBuyAdapter.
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
import com.alvalia.kt.ktandroid.aui.course.adapter.EBookBuyAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.fragment.BaseRefreshFragment;
import com.alvalia.kt.ktandroid.task.ebook.buylist.GetEBookPurchasedListResult;
import com.alvalia.kt.ktandroid.task.ebook.buylist.GetEBookPurchasedListTask;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.MaskView;

import java.util.ArrayList;
import java.util.List;

public class WelfareEBookFragment extends BaseRefreshFragment implements MaskView.StateShowListener {
    MaskView maskView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private EBookBuyAdapter buyAdapter;
    private ProgressLoading progressDialog;
    /**
     * E-book rows use AudioBookCommonBean. This list is refilled in place and handed to the
     * adapter by showEBooks.
     */
    ArrayList<AudioBookCommonBean> eBooks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // Reuses the audiobook layout, so the mask, list and refresh container ids resolve against
        // that layout.
        return R.layout.fragment_welfare_audiobook;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // The first load uses the progress dialog.
        loadData(true);
    }

    private void initViews(View view) {
        maskView = (MaskView) view.findViewById(R.id.mask_view);
        maskView.setStateShowListener(this);
        progressDialog = new ProgressLoading(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        buyAdapter = new EBookBuyAdapter(getActivity());
        recyclerView.setAdapter(buyAdapter);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.scrollable_content_container);
        // Load-more is off, so each load is one request for the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down load ends the refresh indicator instead of the dialog.
                loadData(false);
            }
        });
    }

    /**
     * showProgress decides between the dialog and the pull indicator. The start, complete and
     * cancel callbacks each touch only the chosen one.
     */
    private void loadData(final Boolean showProgress) {
        GetEBookPurchasedListTask bookListTask = new GetEBookPurchasedListTask(getActivity(),
                new TaskListener<GetEBookPurchasedListResult>() {
                    @Override
                    public void onTaskComplete(TaskListener<GetEBookPurchasedListResult> listener, GetEBookPurchasedListResult result, Exception e) {
                        try {
                            // Feedback is closed before the result is checked so it also ends on
                            // the null-result return.
                            if (showProgress) {
                                progressDialog.dismissLoading();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            if (result == null) {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                ToastUtil.show(getActivity(), "网络连接错误");
                                return;
                            }
                            // Success requires both information and its ebookList to be non-null.
                            // Any gap in that chain goes to the network-broken branch.
                            if (result.isSuccess() && result.data.information != null && result.data.information.ebookList != null) {
                                GetEBookPurchasedListResult.DataBean.InformationBean information = result.data.information;
                                // A non-empty list shows the rows. An empty one shows the empty
                                // mask, whose button calls emptyClick.
                                if (information.ebookList.size() > 0) {
                                    maskView.hide();
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    showEBooks(information.ebookList);
                                } else {
                                    maskView.showEmptyData("咦，这里居然是空的~", "去发现");
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                maskView.showNetworkBroken();
                                refreshLayout.setVisibility(View.GONE);
                                // Login failures show the mask without a server message toast.
                                if (!result.isLoginFail()) {
                                    ToastUtil.show(getActivity(), result.getMessage());
                                }
                            }
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    public void onTaskStart(TaskListener<GetEBookPurchasedListResult> listener) {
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
                }, GetEBookPurchasedListResult.class, "0", "100", "welfare");
        bookListTask.execute();
    }

    /**
     * Replaces eBooks with the new rows and passes the list to the adapter through setBooks.
     */
    private void showEBooks(List<AudioBookCommonBean> books) {
        this.eBooks.clear();
        this.eBooks.addAll(books);
        buyAdapter.setBooks(this.eBooks);
    }

    @Override
    public void reloadData() {
        // Mask reload uses the dialog because the refresh container is hidden in mask states.
        loadData(true);
    }

    @Override
    public void emptyClick() {
        // Only while attached: finishes the host activity, then launches MainActivity with "home".
        if (getActivity() != null) {
            getActivity().finish();
            MainActivity.launch(getActivity(), "home");
        }
    }
}
