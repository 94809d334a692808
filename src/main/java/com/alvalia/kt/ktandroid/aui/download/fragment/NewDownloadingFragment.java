/*
 * Shows the host NewDownloadActivity's list of unfinished downloads and lets the user start, pause
 * or delete them all at once or one row at a time. onCreateView takes the list from the activity,
 * registers on EventBus, sets the empty or data view, builds the adapter over that list and wires
 * the three bulk buttons. Slow DownloadManager calls run through AsyncExecutor.
 * PackageDownloadStatus events then update the matching models, redraw visible rows and drop
 * finished items. Deletions post DownloadFileDeleteEvent, and every change of data or emptiness
 * also moves the host's pager between pages 0 and 1.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadingAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.eventbean.DownloadFileDeleteEvent;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.util.util.AsyncExecutor;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中的fragment
 */

public class NewDownloadingFragment extends Fragment {

    DragRecyclerView recyclerView;

    LinearLayout downloadAllView;

    LinearLayout pauseAllView;

    LinearLayout deleteAllView;

    LinearLayout haveDataView;

    LinearLayout noDataView;

    /**
     * Replaced in onCreateView by the activity's list; the adapter gets this same reference, and
     * every add, remove or clear here is followed by notifyDataSetChanged.
     */
    private List<DownloadModel> downloadingList = new ArrayList<>();

    private DownloadingAdapter adapter;

    /**
     * 刷新界面
     */
    public void refreshList() {
        // The adapter exists only after onCreateView has run, so a call made earlier does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading, container, false);
        bindViews(view);
        // The check avoids a second registration when the view is rebuilt; onDestroyView
        // unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The list may come back null; the check on the next line treats that as no data.
        downloadingList = ((NewDownloadActivity) getActivity()).getDownloadingList();
        // Must run after bindViews, because updateEmptyView uses the bound layouts and also drives
        // the host activity's pager.
        updateEmptyView(downloadingList != null && downloadingList.size() > 0);
        initRecyclerView();
        setClickListeners();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (DragRecyclerView) view.findViewById(R.id.recycler_view);
        downloadAllView = (LinearLayout) view.findViewById(R.id.ll_download_all);
        pauseAllView = (LinearLayout) view.findViewById(R.id.ll_pause_all);
        deleteAllView = (LinearLayout) view.findViewById(R.id.ll_delete_all);
        haveDataView = (LinearLayout) view.findViewById(R.id.have_data_view);
        noDataView = (LinearLayout) view.findViewById(R.id.no_data_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void setClickListeners() {
        // Each click goes through a method marked for Sensors Data, so the click is also tracked.
        pauseAllView.setOnClickListener(view -> onPauseAllClick(view));
        deleteAllView.setOnClickListener(view -> onDeleteAllClick(view));
        downloadAllView.setOnClickListener(view -> onDownloadAllClick(view));
    }

    @SensorsDataInstrumented
    private void onPauseAllClick(View view) {
        //全部暂停

        AsyncExecutor.execute(1, new AsyncExecutor.AsyncTaskCallback<String>() {
            @Override
            public String doInBackground() throws Throwable {
                // Runs off the main thread, and onSuccess is empty, so nothing is redrawn here;
                // rows change only when PackageDownloadStatus events for their URLs reach onEvent.
                DownloadManager.getInstance().pauseAll();
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

        });

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDeleteAllClick(View view) {
        //全部删除
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        // The cancel listener is null, so cancelling only closes the dialog; the confirm listener
        // does the whole deletion.
        dialog.showCancelAndConfirm(false, null, "确认删除所有下载资源？", "取消", "全部清除", null, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //停止所有任务，删除下载信息
                DownloadManager.getInstance().deleteTasks(extractLinkUrls(downloadingList));
                // The URLs are taken before the clear; clearing first would pass an empty list to
                // deleteTasks.
                downloadingList.clear();

                //刷新列表
                adapter.notifyDataSetChanged();
                // An empty list also switches the host pager to page 1.
                updateEmptyView(false);

                // Lets any subscriber know that downloads were deleted.
                EventBus.getDefault().post(new DownloadFileDeleteEvent());

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Tracks the bulk-delete button; the confirm click is tracked separately inside the dialog
        // listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDownloadAllClick(View view) {
        //检查网络，是否wifi下载
        checkNetworkAndDownload();

        //全部下载
        if (downloadingList != null && downloadingList.size() > 0) {
            // checkNetworkAndDownload only shows a toast or dialog and returns at once, so
            // downloadAll is queued without waiting for the answer. The dialog answer only sets
            // the mobile-data flag in NetworkHelper.
            AsyncExecutor.execute(1, new AsyncExecutor.AsyncTaskCallback<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    DownloadManager.getInstance().downloadAll(downloadingList);
                    return null;
                }

                @Override
                public void onSuccess(String result) {

                }
            });
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提取所有Url
     */
    private List<String> extractLinkUrls(List<DownloadModel> list) {
        // Skips null models and models with null or empty URLs, e.g. [A with "u1", null, B with
        // ""] gives ["u1"].
        List<String> linkList = new ArrayList<>();
        for (DownloadModel downLoadMode : list) {
            if (downLoadMode != null && downLoadMode.getLinkUrl() != null
                    && !TextUtils.isEmpty(downLoadMode.getLinkUrl())) {
                linkList.add(downLoadMode.getLinkUrl());
            }
        }
        return linkList;
    }

    /**
     * 在这里检查网络
     */
    private void checkNetworkAndDownload() {
        // With nothing to download, no toast or dialog is shown.
        if (downloadingList == null || downloadingList.isEmpty()) {
            return;
        }

        // The toast does not return, so the mobile-data check below still runs.
        if (!NetworkHelper.isNetworkAvailable()) {
            ToastUtil.showToast(getContext(), getString(R.string.network_error_tips));
        }

        // On mobile data the user is asked, and the answer is stored through the two static
        // handlers below.
        if (NetworkHelper.isMobileDataConnected()) {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.showCancelAndConfirm(false, null, "当前为非WiFi网络，流量下载可能产生费用，是否继续下载",
                    "取消", "流量下载", v -> onMobileDownloadCancel(v), v -> onMobileDownloadConfirm(v));
        }

    }

    /**
     * Static, because it touches only NetworkHelper's mobile-data setting and the click tracker.
     */
    @SensorsDataInstrumented
    private static void onMobileDownloadConfirm(View v) {
        NetworkHelper.setMobileDataAllowed(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void onMobileDownloadCancel(View v) {
        NetworkHelper.setMobileDataAllowed(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 更新容错视图和数据视图
     */
    private void updateEmptyView(boolean haveData) {
        // INVISIBLE keeps the hidden layout's space, so the two views swap without moving others.
        haveDataView.setVisibility(haveData ? View.VISIBLE : View.INVISIBLE);
        noDataView.setVisibility(haveData ? View.INVISIBLE : View.VISIBLE);

        // Needs an attached NewDownloadActivity; with data the pager goes to page 0, and without
        // data to page 1, so emptying this list moves the user off this page.
        NewDownloadActivity activity = (NewDownloadActivity) getActivity();
        if (haveData) {
            activity.viewPager.setCurrentItem(0);
            activity.updateSelected(0);
        } else {
            activity.viewPager.setCurrentItem(1);
            activity.updateSelected(1);
        }

    }

    /**
     * Delivered on the main thread. Every model whose URL equals event.url is updated. Progress is
     * scaled by 100 and truncated, e.g. 0.457 becomes 45.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus event) {

        //更新列表中item的状态以及下载进度
        String url = event.url;
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadModel model = downloadingList.get(i);

            if (model.getLinkUrl().equals(url)) {
                switch (event.state) {
                    case UN_DOWNLOAD:
                        model.setStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                        model.setProgress(0);
                        // Only the status text of a visible row is redrawn; off-screen rows show
                        // the new state when they are next bound.
                        refreshItem(model, i);
                        break;
                    case ERROR:
                        model.setStatus(PackageDownloadStatus.DownloadState.ERROR);
                        model.setProgress(0);
                        refreshItem(model, i);
                        break;
                    case PENDING:
                        int pendingProgress = (int) (event.progress * 100);
                        model.setStatus(PackageDownloadStatus.DownloadState.PENDING);
                        model.setProgress(pendingProgress);
                        refreshItem(model, i);
                        break;
                    case DOWNLOADING:
                        int downloadingProgress = (int) (event.progress * 100);
                        model.setStatus(PackageDownloadStatus.DownloadState.DOWNLOADING);
                        model.setProgress(downloadingProgress);
                        refreshItem(model, i);
                        break;
                    case PAUSED:
                        int pausedProgress = (int) (event.progress * 100);
                        model.setStatus(PackageDownloadStatus.DownloadState.PAUSED);
                        model.setProgress(pausedProgress);
                        refreshItem(model, i);
                        break;
                    case COMPLETE:
                        model.setStatus(PackageDownloadStatus.DownloadState.COMPLETE);
                        model.setProgress(100);
                        //从列表移除
                        downloadingList.remove(model);
                        i--;
                        // A full refresh is needed because positions after the removed row shift.
                        // If the last item finished, the empty view shows and the pager moves to
                        // page 1.
                        adapter.notifyDataSetChanged();
                        updateEmptyView(!downloadingList.isEmpty());
                        break;
                }
            }
        }

    }


    /**
     * Receives plain String events; only "network_not_connect" shows a toast, and any other
     * string, or an empty list, does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        //网络变化时提示用户

        if (downloadingList == null || downloadingList.isEmpty()) {
            return;
        }

        if (event.equals("NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA")) {
            //无需提示
        } else if (event.equals("network_not_connect")) {
            ToastUtil.showToast(getContext(), "网络已断开，下载已停止！");
        }
    }


    private void refreshItem(DownloadModel model, int positon) {
        //刷新对应的item
        DownloadingAdapter.ContentViewHolder holder = (DownloadingAdapter.ContentViewHolder) recyclerView.findViewHolderForAdapterPosition(positon);
        //item不在屏幕上时没有holder，绑定时会显示新状态
        if (holder == null) {
            return;
        }
        // Updates only the status text of the row instead of rebinding it, so progress ticks don't
        // redraw the whole row.
        adapter.setStatusText(model, holder.statusTextView);
    }


    /**
     * Acts on the row's current state: UN_DOWNLOAD or ERROR starts a new download, PENDING or
     * PAUSED resumes through downloadIfUrlPresent, DOWNLOADING pauses by URL, and COMPLETE only
     * shows a tip. Every start or resume checks for the mobile-data warning first; pausing does
     * not.
     */
    private void handleItemStatusClick(DownloadModel model, int pos) {

        switch (model.getStatus()) {
            case UN_DOWNLOAD:
            case ERROR:
                NetworkHelper.checkMobileDataWarning(getContext());
                DownloadManager.getInstance().download(model);
                //开始下载
                break;
            case PENDING:
                NetworkHelper.checkMobileDataWarning(getContext());
                DownloadManager.getInstance().downloadIfUrlPresent(model);
                break;
            case DOWNLOADING:
                DownloadManager.getInstance().pauseTask(model.getLinkUrl());
                //暂停
                break;
            case PAUSED:
                NetworkHelper.checkMobileDataWarning(getContext());
                //开始下载
                DownloadManager.getInstance().downloadIfUrlPresent(model);

                break;
            case COMPLETE:
                //下载完成
                ToastUtil.showTip(getActivity(), "下载已完成");
                break;
            default:
                break;
        }

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A zero change duration turns off RecyclerView's cross-fade on changed items, so frequent
        // progress refreshes don't flicker.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addItemDecoration(new ItemDivider(getActivity(), false,
                R.color.global_divider_color,
                R.dimen.global_margin_horizontal,
                R.dimen.global_margin_horizontal));
        // The adapter reports an action code with each click, which onItemAction decodes.
        adapter = new DownloadingAdapter(downloadingList, getActivity(), new DownloadingAdapter.DownloadingClickListener() {
            @Override
            public void onClick(DownloadModel model, int position, int action) {

                onItemAction(model, position, action);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void onItemAction(DownloadModel model, int position, int action) {
        // Action 1 is a tap on the status control and 2 is a delete; other codes are ignored.
        switch (action) {
            case 1:
                //更新下载状态
                handleItemStatusClick(model, position);
                break;
            case 2:
                //删除item
                DownloadManager.getInstance().deleteTask(model.getLinkUrl());
                downloadingList.remove(position);
                adapter.notifyDataSetChanged();

                // The pager is switched only when the last row is deleted; otherwise the current
                // page stays.
                if (downloadingList.isEmpty()) {
                    //更新列表，判断容错
                    updateEmptyView(false);
                }
                EventBus.getDefault().post(new DownloadFileDeleteEvent());
                break;
        }
    }

    /**
     * Like the three overrides below, this only calls the superclass and reports the lifecycle
     * event to the Sensors Data tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
