/*
 * Shows the downloads still in progress, taken from the fragment arguments, and keeps their rows
 * in sync with download status events from EventBus. Taps on rows and the pause-all, delete-all
 * and download-all buttons become calls on the MultiScheduleDownloader singleton, keyed by each
 * model's link URL. The model list is shared with the adapter, so each removal here is followed by
 * a notify call and an empty-state update. EventBus registration in onCreateView is paired with
 * unregistering in onDestroyView, where the bound views are also cleared.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.util.util.ToastUtils;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.DividerItemDecoration;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.download.DownloadFileDelete;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.MultiScheduleDownloader;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadStatusEvent;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus.DownloadState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends Fragment {
  private Unbinder unbinder;
  @BindView(R.id.recycler_view)
  DragRecyclerView dragRecyclerView;
  @BindView(R.id.downloading_download_all)
  TextView downloadingDownloadAll;
  @BindView(R.id.downloading_all_pause)
  TextView downloadingAllPause;
  @BindView(R.id.downloading_all_delete)
  TextView downloadingAllDelete;
  @BindView(R.id.have_data_view)
  LinearLayout haveDataView;
  @BindView(R.id.no_data_view)
  LinearLayout noDataView;

  /**
   * Replaced in onCreateView by the list from the arguments. The adapter keeps whichever list
   * object is current when initRecyclerView runs.
   */
  private List<DownloadModel> downloadingModels = new ArrayList<>();
  private DownloadingAdapter downloadingAdapter;

  /**
   * Stores the list under the DOWNLOADING_LIST key, which onCreateView reads back from the
   * arguments.
   */
  public static DownloadingFragment newInstance(ArrayList<DownloadModel> downloadingModels) {
    DownloadingFragment fragment = new DownloadingFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("DOWNLOADING_LIST", downloadingModels);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_downloading, container, false);
    // Views must be bound before setEmptyState and initRecyclerView, since both use these fields.
    unbinder = ButterKnife.bind(this, view);

    EventBus.getDefault().register(this);

    // This can be null when the arguments hold no list, which is why the empty check below tests
    // for null first.
    downloadingModels = this.getArguments().getParcelableArrayList("DOWNLOADING_LIST");

    setEmptyState(downloadingModels != null && downloadingModels.size() > 0);
    initRecyclerView();
    bindListeners();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering before unbinding means no status event is handled after the view fields are
    // nulled.
    EventBus.getDefault().unregister(this);
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void bindListeners() {
    downloadingAllPause.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only asks the downloader to pause. Rows change when the resulting status events reach
        // onEvent, not here.
        for (DownloadModel model : downloadingModels) {
          MultiScheduleDownloader.getInstance().pauseDownload(model.getLinkUrl());
        }
      }
    });

    downloadingAllDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.showCancelAndConfirm(false, null, "确认删除所有下载资源？",
            "取消", "全部清除", null, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The loop reads the list, so the list is cleared only after every item has been
                // deleted by URL. The posted DownloadFileDelete event informs other subscribers.
                for (DownloadModel model : downloadingModels) {
                  MultiScheduleDownloader.getInstance().deleteDownload(model.getLinkUrl());
                }
                downloadingModels.clear();
                downloadingAdapter.notifyDataSetChanged();
                setEmptyState(false);
                //通知主页更新
                EventBus.getDefault().post(new DownloadFileDelete());
              }
            });
      }
    });

    downloadingDownloadAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //检测是否有网络，并提示文字
        checkNetworkBeforeDownload();
        // checkNetworkBeforeDownload returns nothing, so this size check alone decides whether
        // downloadAll runs. Any mobile-data choice is stored through NetworkHelper separately.
        if (downloadingModels != null && downloadingModels.size() > 0){
          //执行队列下载
          MultiScheduleDownloader.getInstance().downloadAll(getContext(),downloadingModels);
        }
      }
    });
  }

  /**
   * Shows a toast when there is no connection. On mobile data it shows a dialog whose cancel and
   * confirm buttons store false or true through NetworkHelper.setAllowMobileDownload.
   */
  private void checkNetworkBeforeDownload() {
    if (!NetworkHelper.isNetworkConnected()){
      ToastUtils.showToast(getContext(),getString(R.string.network_error_tips));
    }

    if (NetworkHelper.isMobileNetwork()){
      ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
      confirmDialog.showCancelAndConfirm(false, null, "你正在使用移动数据网络，确认要下载么？",
          "取消", "确认下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              NetworkHelper.setAllowMobileDownload(false);
            }
          }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              NetworkHelper.setAllowMobileDownload(true);
            }
          });
    }
  }

  /**
   * INVISIBLE keeps the hidden layout's space in the parent. After each call exactly one of the
   * two views is visible.
   */
  private void setEmptyState(boolean isNotEmpty) {
    haveDataView.setVisibility(isNotEmpty ? View.VISIBLE : View.INVISIBLE);
    noDataView.setVisibility(!isNotEmpty ? View.VISIBLE : View.INVISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadStatusEvent event) {
    String url = event.url;
    for (int i = 0; i < downloadingModels.size(); i++) {
      DownloadModel model = downloadingModels.get(i);
      if (model.getLinkUrl().equals(url)) {
        switch (event.state) {
          case UN_DOWNLOAD:
            model.setStatus(DownloadState.UN_DOWNLOAD);
            model.setProgress(0);
            updateItem(model, i);
            break;
          case PENDING:
            int pendingProgress = (int) (event.progress * 100);
            model.setStatus(DownloadState.PENDING);
            model.setProgress(pendingProgress);
            updateItem(model, i);
            break;
          case PAUSED:
            int pausedProgress = (int) (event.progress * 100);
            model.setStatus(DownloadState.PAUSED);
            model.setProgress(pausedProgress);
            updateItem(model, i);
            break;
          case DOWNLOADING:
            int downloadingProgress = (int) (event.progress * 100);
            model.setStatus(DownloadState.DOWNLOADING);
            model.setProgress(downloadingProgress);
            updateItem(model, i);
            break;
          case COMPLETE:
            model.setStatus(DownloadState.COMPLETE);
            model.setProgress(100);
            downloadingModels.remove(model);
            // After the removal the next element has moved into slot i, and the decrement keeps
            // the loop from skipping it.
            i--;
            //已经完成了
            downloadingAdapter.notifyDataSetChanged();
            setEmptyState(!downloadingModels.isEmpty());
            break;
          case ERROR:
            model.setStatus(DownloadState.ERROR);
            model.setProgress(0);
            updateItem(model, i);
            break;
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(String event) {
    switch (event) {
      case "NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA"://非wifi网络下，不允许下载
        break;
      case "network_not_connect":
        ToastUtils.showToast(getContext(), "网络已断开，下载已停止！");
        break;
    }
  }

  /**
   * Refreshes only the status text of a row that currently has a holder. Off-screen rows show the
   * updated model state when they are bound again.
   */
  private void updateItem(DownloadModel model, int pos) {
    DownloadingAdapter.ContentViewHolder vh = (DownloadingAdapter.ContentViewHolder) dragRecyclerView
        .findViewHolderForAdapterPosition(pos);
    // the item may be off screen
    if (vh != null) {
      downloadingAdapter.updateStatusText(model, vh.statusTv);
    }
  }

  /**
   * Picks the tap action from the model's current status. Pending and paused items resume,
   * downloading items pause, errored and never-started items start again from their URL, and
   * completed items only show a toast.
   */
  private void handleAction(DownloadModel model, int pos) {
    switch (model.getStatus()) {
      case PENDING:
        NetworkHelper.checkDownloadPermission(getContext());
        MultiScheduleDownloader.getInstance().resumeDownload(getContext(), model);
        break;
      case DOWNLOADING:
        //正在下载需要暂停
        MultiScheduleDownloader.getInstance().pauseDownload(model.getLinkUrl());
        break;
      case ERROR:
      case UN_DOWNLOAD:
        //检查网络的状况
        NetworkHelper.checkDownloadPermission(getContext());
        MultiScheduleDownloader.getInstance().startDownload(getActivity(), model.getLinkUrl());
        break;
      case PAUSED:
        NetworkHelper.checkDownloadPermission(getContext());
        MultiScheduleDownloader.getInstance().resumeDownload(getActivity(), model);
        break;
      case COMPLETE:
        ToastUtils.showToastAtCenter(getActivity(), "下载已完成");
        break;
    }
  }

  private void initRecyclerView() {
    dragRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    dragRecyclerView.getItemAnimator().setChangeDuration(0L);
    dragRecyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), false, R.color.global_divider_color,
            R.dimen.global_margin_horizontal, R.dimen.global_margin_horizontal));
    // The adapter gets the same list object this fragment mutates, so removals here change its
    // item count at once.
    downloadingAdapter = new DownloadingAdapter(downloadingModels, getActivity(),
        new DownloadingAdapter.OnItemActionListener() {
          @Override
          public void onItemAction(DownloadModel model, int pos, int actionId) {
            switch (actionId) {
              case 1:
                handleAction(model, pos);
                break;
              case 2:
                MultiScheduleDownloader.getInstance().deleteDownload(model.getLinkUrl());
                // Removes by the position captured at bind time. notifyDataSetChanged then rebinds
                // every row, so each click handler receives its new position.
                downloadingModels.remove(pos);
                downloadingAdapter.notifyDataSetChanged();
                // Deleting can only shrink the list, so this path only ever switches the empty
                // view on.
                if (downloadingModels.isEmpty()) {
                  setEmptyState(false);
                }
                //更新主界面
                EventBus.getDefault().post(new DownloadFileDelete());
                break;
            }
          }
        });
    dragRecyclerView.setAdapter(downloadingAdapter);
  }
}
