/*
 * Shows the unfinished downloads held by the hosting DownloadActivity in a list, with buttons to
 * start, pause or delete them all, and keeps each row in step with the download scheduler. Button
 * taps and per-row actions call DownloadScheduler, with bulk start and pause run through
 * AsyncTaskUtil. State changes come back as DownloadEvent posts on the EventBus, which onEvent
 * applies to the matching DownloadModel before refreshing that row. Removing a row flips the empty
 * view when the list runs out and posts a DeleteFilesEvent. The fragment is registered on the bus
 * from onCreateView until onDestroyView.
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
import com.alvalia.kt.ktandroid.aui.download.DownloadActivity;
import com.alvalia.kt.ktandroid.aui.download.adapter.DownloadingAdapter;
import com.alvalia.kt.ktandroid.event.DeleteFilesEvent;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.util.util.AsyncTaskUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends Fragment {
    /**
     * Created in setupRecyclerView; null until onCreateView has run, which is why refreshList
     * checks it.
     */
    private DownloadingAdapter adapter;

    /**
     * Starts as an empty list and is replaced in onCreateView by the list the activity returns;
     * the same list object is handed to the adapter, so removals here are shown after
     * notifyDataSetChanged.
     */
    private List<DownloadModel> downloadList = new ArrayList<>();

    public static DownloadingFragment newInstance() {
        return new DownloadingFragment();
    }

    /**
     * Does nothing if called before the view and adapter are created.
     */
    public void refreshList() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up first, because updateEmptyView below uses them, and downloadList
        // is assigned before setupRecyclerView so the adapter gets the activity's list rather than
        // the initial empty one.
        View view = inflater.inflate(R.layout.fragment_downloading, container, false);
        initViews(view);
        EventBus.getDefault().register(this);
        downloadList = ((DownloadActivity) getActivity()).getDownloadModels();
        updateEmptyView((null != downloadList && downloadList.size() > 0));
        setupRecyclerView();
        bindClickListeners();
        return view;
    }

    DragRecyclerView recyclerView;
    LinearLayout downloadAllLayout;
    LinearLayout pauseAllLayout;
    LinearLayout deleteAllLayout;
    LinearLayout haveDataView;
    LinearLayout noDataView;

    private void initViews(View view) {
        recyclerView = (DragRecyclerView) view.findViewById(R.id.recycler_view);
        downloadAllLayout = (LinearLayout) view.findViewById(R.id.ll_download_all);
        pauseAllLayout = (LinearLayout) view.findViewById(R.id.ll_pause_all);
        deleteAllLayout = (LinearLayout) view.findViewById(R.id.ll_delete_all);
        haveDataView = (LinearLayout) view.findViewById(R.id.have_data_view);
        noDataView = (LinearLayout) view.findViewById(R.id.no_data_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each created view registers once;
        // EventBus throws if an already registered subscriber registers again, and without this a
        // destroyed view would still receive events.
        EventBus.getDefault().unregister(this);
    }

    private void bindClickListeners() {
        pauseAllLayout.setOnClickListener(this::pauseAll);
        deleteAllLayout.setOnClickListener(this::confirmDeleteAll);
        downloadAllLayout.setOnClickListener(this::startAll);
    }

    private void pauseAll(View view) {
        // Pauses everything off the main thread; nothing is done on completion, so the rows are
        // not touched here.
        AsyncTaskUtil.execute(1, new AsyncTaskUtil.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                DownloadScheduler.getInstance().pauseAll();
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    private void confirmDeleteAll(View view) {
        new ConfirmDialog(getContext())
                .showCancelAndConfirm(
                        false,
                        null,
                        "确认删除所有下载资源？",
                        "取消",
                        "全部清除",
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // URLs are collected before the list is cleared, since clearing
                                // first would pass an empty list to the scheduler.
                                DownloadScheduler.getInstance().delete(collectUrls(downloadList));
                                downloadList.clear();
                                adapter.notifyDataSetChanged();
                                updateEmptyView(false);
                                EventBus.getDefault().post(new DeleteFilesEvent());
                            }
                        }
                );
    }

    private void startAll(View view) {
        // This may show a toast or the mobile-data dialog, but the start below does not wait for
        // the dialog's answer.
        checkNetworkBeforeDownload();

        if (null == downloadList || downloadList.size() <= 0) {
            return;
        }

        AsyncTaskUtil.execute(1, new AsyncTaskUtil.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                DownloadScheduler.getInstance().startAll(getContext(), downloadList);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Returns the link URLs in list order, skipping null models and models whose URL is null or
     * empty; an empty input gives an empty list.
     */
    private List<String> collectUrls(List<DownloadModel> downloadModels) {
        List<String> urls = new ArrayList<>();

        for (DownloadModel downloadModel : downloadModels) {
            if (null == downloadModel || null == downloadModel.getLinkUrl() || TextUtils.isEmpty(downloadModel.getLinkUrl())) {
                continue;
            }

            urls.add(downloadModel.getLinkUrl());
        }

        return urls;
    }

    /**
     * With no network it shows an error toast; on a mobile network it asks whether to use data,
     * and the answer sets the allow-mobile-data flag: cancel stores false, confirm stores true.
     */
    private void checkNetworkBeforeDownload() {
        if (null == downloadList || downloadList.isEmpty()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getContext(), getString(R.string.network_error_tips));
        }

        if (NetworkUtils.isMobileNetwork()) {
            new ConfirmDialog(getContext()).showCancelAndConfirm(
                    false,
                    null,
                    "当前为非WiFi网络，流量下载可能产生费用，是否继续下载",
                    "取消",
                    "流量下载",
                    view -> {
                        disallowMobileData(view);
                    },
                    view -> {
                        allowMobileData(view);
                    }
            );
        }
    }

    private static void allowMobileData(View view) {
        NetworkUtils.setAllowMobileDataDownload(true);
    }

    private static void disallowMobileData(View view) {
        NetworkUtils.setAllowMobileDataDownload(false);
    }

    /**
     * Exactly one of the two views is visible; INVISIBLE keeps the hidden view's layout space.
     */
    private void updateEmptyView(boolean hasData) {
        haveDataView.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
        noDataView.setVisibility(hasData ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent downloadEvent) {
        // Every row whose link URL equals the event's URL is updated, and rows are matched by URL
        // alone.
        final String url = downloadEvent.url;
        int progress;

        for (int i = 0; i < downloadList.size(); i++) {
            DownloadModel downloadModel = downloadList.get(i);

            if (downloadModel.getLinkUrl().equals(url)) {
                switch (downloadEvent.state) {
                    case UN_DOWNLOAD:
                        downloadModel.setStatus(DownloadEvent.DownloadState.UN_DOWNLOAD);
                        downloadModel.setProgress(0);
                        updateItem(downloadModel, i);
                        break;
                    case DOWNLOADING:
                        // The event's progress is scaled by 100 and truncated, so 0.456 becomes
                        // 45; PENDING and PAUSED do the same, while UN_DOWNLOAD and ERROR reset to
                        // 0.
                        progress = (int) (downloadEvent.progress * 100);
                        downloadModel.setStatus(DownloadEvent.DownloadState.DOWNLOADING);
                        downloadModel.setProgress(progress);
                        updateItem(downloadModel, i);
                        break;
                    case PENDING:
                        progress = (int) (downloadEvent.progress * 100);
                        downloadModel.setStatus(DownloadEvent.DownloadState.PENDING);
                        downloadModel.setProgress(progress);
                        updateItem(downloadModel, i);
                        break;
                    case PAUSED:
                        progress = (int) (downloadEvent.progress * 100);
                        downloadModel.setStatus(DownloadEvent.DownloadState.PAUSED);
                        downloadModel.setProgress(progress);
                        updateItem(downloadModel, i);
                        break;
                    case ERROR:
                        downloadModel.setStatus(DownloadEvent.DownloadState.ERROR);
                        downloadModel.setProgress(0);
                        updateItem(downloadModel, i);
                        break;
                    case COMPLETE:
                        downloadModel.setStatus(DownloadEvent.DownloadState.COMPLETE);
                        downloadModel.setProgress(100);
                        // Finished downloads leave this list; the index is stepped back so the
                        // loop next checks the element that shifted into slot i, and the whole
                        // list is redrawn because positions changed.
                        downloadList.remove(downloadModel);
                        i--;
                        adapter.notifyDataSetChanged();
                        updateEmptyView(!downloadList.isEmpty());
                        break;
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Network messages are ignored while there is nothing to download.
        if (null == downloadList || downloadList.isEmpty()) {
            return;
        }

        if (msg.equals("NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA")) {
            // no message is shown for this case
        } else if (msg.equals("network_not_connect")) {
            ToastUtil.show(getContext(), "网络已断开，下载已停止！");
        }
    }

    /**
     * Refreshes only the row's progress view through the adapter instead of rebinding the row,
     * which keeps frequent progress events cheap.
     */
    private void updateItem(DownloadModel downloadModel, int position) {
        DownloadingAdapter.ContentViewHolder viewHolder = (DownloadingAdapter.ContentViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // the item is not on screen; it is bound from the model when shown
        if (viewHolder == null) {
            return;
        }
        adapter.refreshItem(downloadModel, viewHolder.progressView);
    }

    /**
     * Failed and never-started items start anew, pending and paused ones resume, a running one
     * pauses, and a finished one only shows a toast; checkNetwork is called before starting or
     * resuming, but not before pausing.
     */
    private void handleItemClick(DownloadModel downloadModel, int position) {
        switch (downloadModel.getStatus()) {
            case ERROR:
            case UN_DOWNLOAD:
                NetworkUtils.checkNetwork(getContext());
                DownloadScheduler.getInstance().startDownload(getActivity(), downloadModel.getLinkUrl());
                break;
            case PENDING:
                NetworkUtils.checkNetwork(getContext());
                DownloadScheduler.getInstance().resumeDownload(getContext(), downloadModel);
                break;
            case DOWNLOADING:
                DownloadScheduler.getInstance().pauseDownload(downloadModel.getLinkUrl());
                break;
            case PAUSED:
                NetworkUtils.checkNetwork(getContext());
                DownloadScheduler.getInstance().resumeDownload(getActivity(), downloadModel);
                break;
            case COMPLETE:
                ToastUtil.showInfo(getActivity(), "下载已完成");
                break;
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A zero change duration makes row-change animations take no time, so repeated progress
        // updates are not animated.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addItemDecoration(new ItemDivider(
                getActivity(),
                false,
                R.color.global_divider_color,
                R.dimen.global_margin_horizontal,
                R.dimen.global_margin_horizontal
        ));
        adapter = new DownloadingAdapter(downloadList, getActivity(), this::onItemAction);
        recyclerView.setAdapter(adapter);
    }

    /**
     * clickPosition 1 is a tap on the row and 2 is its delete action; any other value is ignored.
     */
    private void onItemAction(DownloadModel downloadModel, int position, int clickPosition) {
        switch (clickPosition) {
            case 1:
                handleItemClick(downloadModel, position);
                break;
            case 2:
                DownloadScheduler.getInstance().deleteDownload(downloadModel.getLinkUrl());
                // Removal goes by adapter position, so the position must still match downloadList
                // at the moment of the callback.
                downloadList.remove(position);
                adapter.notifyDataSetChanged();
                if (downloadList.isEmpty()) {
                    updateEmptyView(false);
                }
                EventBus.getDefault().post(new DeleteFilesEvent());
                break;
        }
    }

}
