/*
 * Shows a dialog docked to the bottom of the screen where the user picks audiobook articles to
 * download. A bottom bar shows free storage, the selected count and the estimated size.
 * getInstance hands in the article list that the adapter also displays, so status flags written
 * onto those models show up in the rows. At setup each article's state is read from
 * DownloadScheduler, and while the view exists DownloadEvent posts from EventBus keep it current.
 * The select-all toggle and row taps recompute the bottom bar; tapping the enabled bar queues the
 * selection on a background task, dismisses the dialog and opens NewDownloadActivity.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.DebugLogger;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.utils.StorageInfo;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AudioBookDownloadAdapter;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.util.util.AsyncTaskUtil;
import com.alvalia.kt.util.util.ByteUnitUtil;
import com.alvalia.kt.util.util.NetworkUtil;
import com.alvalia.kt.corelibrary.util.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudiobookDownloadDialogFragment extends DialogFragment implements View.OnClickListener {

    private String TAG = "AudiobookDownloadDialogFragment";

    private ImageView ivBottomClose;
    private TextView tvMore;
    private RecyclerView recyclerView;
    /**
     * The bottom bar's clickability decides whether a tap can start downloads; bottomEnable,
     * bottomUnEnable and the two show*Bottom methods switch it.
     */
    private LinearLayout llBottom;
    private TextView tvBottomMian;
    private TextView tvBottomCount;
    private TextView tvBottomSub;

    private AudioBookDownloadAdapter itemAdapter;
    /**
     * Shared with the adapter: initRV passes this same list, cast to ArrayList, so getInstance
     * must receive an ArrayList. realSetStatus and onEvent change its elements in place, and its
     * indices are used as adapter positions.
     */
    private List<ArticleDetailModel> mArticleDetailModels;
    /**
     * Select-all toggle state. MULTI means the label offers select all; FULL means every
     * undownloaded item was selected and the label offers to clear it.
     */
    private DownloadStatus downloadStatus;
    /**
     * Read once from DownloadScheduler in initLayout; showDownloadCount shows the badge only when
     * it is nonzero.
     */
    private int currentDownloadCount = 0;
    private LinearLayout closeLl;

    /**
     * The list is kept by reference, so status changes made here also reach the caller's model
     * objects.
     */
    public static AudiobookDownloadDialogFragment getInstance(List<ArticleDetailModel> models) {
        AudiobookDownloadDialogFragment fragment = new AudiobookDownloadDialogFragment();
        fragment.mArticleDetailModels = models;
        fragment.downloadStatus = DownloadStatus.MULTI;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // Registered here and unregistered in onDestroyView, so onEvent only receives events while
        // the fragment has a view. The views themselves come from the layout set in
        // onCreateDialog.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        FragmentActivity activity = getActivity();
        // The views are looked up through this Dialog, because the layout is installed on it
        // rather than returned from onCreateView.
        Dialog bottomDiaog = new Dialog(activity, R.style.MusicBottomDialog);
        if (bottomDiaog.getWindow() != null) {
            bottomDiaog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        bottomDiaog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        bottomDiaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDiaog.setContentView(R.layout.dialog_bottom_audio_book_download);
        // findViewById in initView searches the layout set just above, so this call has to follow
        // setContentView.
        initView(bottomDiaog);


        //是否点击外部dismiss
        bottomDiaog.setCanceledOnTouchOutside(true);
        Window window = bottomDiaog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity with full width turns the dialog into a sheet along the bottom edge
            // of the screen.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return bottomDiaog;
    }

    private void initView(Dialog bottomDiaog) {
        ivBottomClose = (ImageView) bottomDiaog.findViewById(R.id.iv_bottom_close);
        tvMore = (TextView) bottomDiaog.findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) bottomDiaog.findViewById(R.id.rv_speed);
        tvBottomMian = (TextView) bottomDiaog.findViewById(R.id.tv_bottom_mian);
        tvBottomCount = (TextView) bottomDiaog.findViewById(R.id.tv_bottom_count);
        tvBottomSub = (TextView) bottomDiaog.findViewById(R.id.tv_bottom_sub);
        llBottom = (LinearLayout) bottomDiaog.findViewById(R.id.ll_bottom);
        closeLl = (LinearLayout) bottomDiaog.findViewById(R.id.close_layout);
        // initLayout uses these fields straight away, so all the lookups have to happen first.
        initLayout();

    }

    private void initLayout() {

        currentDownloadCount = DownloadScheduler.getInstance().getDownloadCount();
        ivBottomClose.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        closeLl.setOnClickListener(this);

        // The bar starts in its idle look, showing only free space in dark and grey text.
        showEnableSize();
        showDownloadCount();
        initRV();
        // This runs after initRV, so that the status scan finds itemAdapter already set
        // when it notifies.
        updateDownloadStatus();

        // This label matches the MULTI state that getInstance sets.
        tvMore.setText("全选");
    }

    private void showDownloadCount() {
        if (tvBottomCount != null) {
            // Both branches write the count; only the visibility differs.
            if (currentDownloadCount == 0) {
                tvBottomCount.setText("" + currentDownloadCount);
                tvBottomCount.setVisibility(View.GONE);
            } else {
                tvBottomCount.setText("" + currentDownloadCount);
                tvBottomCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showEnableSize() {
        // 1073741824 is 2^30, the number of bytes in a GiB, matching the G suffix.
        // DecimalFormat("0.0") keeps one decimal, so a quotient of 5.04 prints as 5.0 and the text
        // reads 剩余5.0G可用.
        double size = ByteUnitUtil.divide(StorageInfo.getAvailableBytes(), 1073741824);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String p = decimalFormat.format(size);
        StringBuilder sb = new StringBuilder();
        sb.append("剩余");
        sb.append(p).append("G");
        sb.append("可用");
        if (tvBottomSub != null) {
            tvBottomSub.setText(sb);
        }
        // These dark colours are the idle style. showNoSelectBottomView calls this method and then
        // sets white text afterwards.
        tvBottomMian.setTextColor(getResources().getColor(R.color.color_333333));
        tvBottomSub.setTextColor(getResources().getColor(R.color.color_999999));
    }

    private void initRV() {

        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created only once, so a repeated initRV keeps the same adapter and its selection.
        if (itemAdapter == null) {
            itemAdapter = new AudioBookDownloadAdapter(getContext(), (ArrayList<ArticleDetailModel>) mArticleDetailModels);
            // A row tap does not start a download: download() only reads the adapter's current
            // selection and redraws the bottom bar from it.
            itemAdapter.setOnItemClickListener((view, position, model) -> download());
            itemAdapter.setMoreMode(true);
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(itemAdapter);
    }

    private void download() {
        if (itemAdapter == null) {
            return;
        }
        // A null selection leaves the bar unchanged. An empty list still goes on and is handled at
        // the end of showDownloadMoreBottomTitle.
        ArrayList<ArticleDetailModel> selectedList = itemAdapter.getSelectedList();
        if (selectedList == null) {
            return;
        }
        showDownloadMoreBottomTitle(selectedList);

    }

    /**
     * Treats getSize() as bytes, since the total is subtracted from the available byte count.
     * Example: sizes 3145728 and 2097152 sum to 5242880, which over 1048576 (2^20) prints 5.0M.
     * With 2147483648 bytes free, the remainder 2142240768 over 2^30 is about 1.995, printed as
     * 2.0G, and the title becomes 确认下载（2）.
     */
    private void showDownloadMoreBottomTitle(ArrayList<ArticleDetailModel> shouldDownloadList) {
        long totalNeedDownloadSize = 0;
        for (int i = 0; i < shouldDownloadList.size(); i++) {
            ArticleDetailModel shouldDownload = shouldDownloadList.get(i);
            totalNeedDownloadSize += shouldDownload.getSize();
        }
        tvBottomMian.setText("确认下载" + "（" + shouldDownloadList.size() + "）");
        final DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String size = decimalFormat.format(ByteUnitUtil.divide(totalNeedDownloadSize, 1048576));
        long enableSize = StorageInfo.getAvailableBytes() - totalNeedDownloadSize;
        String remainSize = decimalFormat.format(ByteUnitUtil.divide(enableSize, 1073741824));
        StringBuilder sb = new StringBuilder();
        sb.append("预计新添加");
        sb.append(size).append("M").append(",");
        sb.append("剩余");
        sb.append(remainSize).append("G");
        sb.append("可用");
        if (tvBottomSub != null) {
            tvBottomSub.setText(sb);
        }
        // The bar is clickable only while free space after the selection stays positive; a result
        // of exactly zero or below disables it.
        if (enableSize > 0) {
            bottomEnable();
        } else {
            bottomUnEnable();
        }

        // Runs last so that an empty selection replaces the title, size text and colours written
        // above with the idle 下载管理 bar.
        if (shouldDownloadList.size() == 0) {
            showNoSelectBottomView();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the close row and the close icon dismiss. dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws once the activity has saved its state.
        if (v == closeLl || v == ivBottomClose) {
            this.dismissAllowingStateLoss();
        } else if (v == llBottom) {
            clickDownloadManager();
        } else if (v == tvMore) {
            changeDownloadStatus();
        }
    }

    private void clickDownloadManager() {

        if (itemAdapter == null) {
            return;
        }
        ArrayList<ArticleDetailModel> selectedList = itemAdapter.getSelectedList();
        // A null or empty selection does nothing here, so downloadMore is only reached with at
        // least one selected item.
        if (selectedList == null || selectedList.size() <= 0) {
            return;
        }
        downloadMore();
    }

    private void downloadMore() {
        if (itemAdapter == null) {
            return;
        }

        // The code after this call does not depend on the user's answer: the selection is queued
        // right after it returns, and the prompt's buttons only record whether mobile downloads
        // are allowed.
        showShouldUseDataDownload();
        final ArrayList<ArticleDetailModel> shouldDownloadList = itemAdapter.getSelectedList();

        if (shouldDownloadList == null || shouldDownloadList.size() <= 0) {
            return;
        }
        final List<DownloadModel> downloadModelList = new ArrayList<>();
        for (int i = 0; i < shouldDownloadList.size(); i++) {
            ArticleDetailModel articleDetailModel = shouldDownloadList.get(i);
            DownloadModel downloadModel =
                    DownloadModel.articleConverToDownloadModel(articleDetailModel, 112);
            downloadModelList.add(downloadModel);
        }
        // Taken before dismissing, so the background task uses a context obtained while the
        // fragment is still attached instead of calling getContext later.
        final Context context = getContext();
        AsyncTaskUtil.execute(1, new AsyncTaskUtil.TaskCallback<Object>() {
            @Override
            public Object doInBackground() {
                // addTasks runs off the main thread; onSuccess is empty, so no result is reported
                // back to this fragment.
                DownloadScheduler.getInstance().addTasks(context, downloadModelList);
                return null;
            }

            @Override
            public void onSuccess(Object data) {

            }
        });
        // The dialog closes and the download list opens at once, without waiting for addTasks to
        // finish.
        this.dismissAllowingStateLoss();
        NewDownloadActivity.launch(getActivity());
    }

    private void changeDownloadStatus() {
        // When every article is already downloaded or downloading, the toggle is refused with a
        // toast and downloadStatus stays as it was.
        if (!isCanDownload()) {
            ToastHelper.show("您已经下载完所有文件");
            return;
        }
        switchDownloadStatusView();
    }

    /**
     * Returns true at the first article with neither flag set; a null or empty list returns false.
     * Example: [downloaded, downloading, neither] returns true at the third entry, and
     * [downloaded, downloading] returns false. The flags come from realSetStatus and onEvent.
     */
    private boolean isCanDownload() {
        if (mArticleDetailModels != null && mArticleDetailModels.size() >= 1) {
            for (int i = 0; i < mArticleDetailModels.size(); i++) {
                ArticleDetailModel articleDetailModel = mArticleDetailModels.get(i);
                if (!articleDetailModel.isDownloaded && !articleDetailModel.isDownloading) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private void switchDownloadStatusView() {
        // MULTI to FULL selects every undownloaded row and shows the confirm bar. FULL back to
        // MULTI clears the selection and shows the idle bar. The label always names the next
        // action.
        switch (downloadStatus) {
            case MULTI:
                tvMore.setText("取消选中");
                if (itemAdapter != null) {
                    itemAdapter.setMoreMode(true);
                    itemAdapter.selectUndownloaded();
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.FULL;
                // Called after selectUndownloaded, so the title and size are computed from the new
                // selection.
                showHaveSelectBottom();
                break;
            case FULL:
                tvMore.setText("全选");
                if (itemAdapter != null) {
                    itemAdapter.setMoreMode(true);
                    itemAdapter.resetSelection();
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.MULTI;
                showNoSelectBottomView();
                break;
        }
    }

    private void showNoSelectBottomView() {
        tvBottomMian.setText("下载管理");
        showEnableSize();
        // The colours are set after showEnableSize, which writes the dark idle colours; this order
        // leaves the text white on the inactive background.
        llBottom.setClickable(false);
        tvBottomCount.setVisibility(View.GONE);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_not));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

    private void showHaveSelectBottom() {
        // Enabled first. showDownloadMoreBottomTitle may then disable it again for lack of space,
        // or switch to the idle view for an empty selection.
        llBottom.setClickable(true);
        tvBottomCount.setVisibility(View.GONE);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_yes));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
        showDownloadMoreBottomTitle(itemAdapter.getSelectedList());
    }

    /**
     * Only clickability and colours change here; the title and size text stay as they are.
     */
    private void bottomUnEnable() {
        llBottom.setClickable(false);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_not));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Used when the selected total still leaves free storage above zero.
     */
    private void bottomEnable() {
        llBottom.setClickable(true);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_yes));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

    private void showShouldUseDataDownload() {
        // With no network, only a toast appears; the method goes on to the mobile check, and
        // downloadMore still queues the tasks.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getContext(), getString(R.string.network_error_tips));
        }
        // No prompt is shown on a non-mobile connection.
        if (!NetworkUtil.isMobileNetwork()) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // Asks whether to download over mobile data, since a non-WiFi network may incur charges.
        // One button stores false and the other stores true through
        // NetworkUtils.setAllowMobileDownload.
        confirmDialog.showCancelAndConfirm(
                false,
                null,
                "当前为非WiFi网络，流量下载可能产生费用，是否继续下载",
                "取消",
                "流量下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.setAllowMobileDownload(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.setAllowMobileDownload(true);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only logs after the default handling; the EventBus unregistration happens in
        // onDestroyView.
        super.onDismiss(dialog);
        DebugLogger.log(TAG, "onDismiss");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.log(TAG, "onDestroy");
    }

    private void updateDownloadStatus() {
        // A null or empty list has nothing to scan; otherwise the scan is posted to the main
        // thread.
        if (mArticleDetailModels == null || mArticleDetailModels.size() < 1) {
            return;
        }
        getDownloadStatusItem();
    }

    /**
     * Because the work is posted, it runs after the current main-thread task has finished and
     * reads the list as it is then. A full notifyDataSetChanged follows, so every row redraws.
     */
    private void getDownloadStatusItem() {
        // Runs on the main thread and writes the status fields onto the same model
        // objects the adapter displays.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadScheduler scheduler = DownloadScheduler.getInstance();
                for (int i = 0; i < mArticleDetailModels.size(); i++) {
                    ArticleDetailModel articleDetailModel = mArticleDetailModels.get(i);
                    realSetStatus(scheduler, articleDetailModel);
                }
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void realSetStatus(DownloadScheduler scheduler, ArticleDetailModel articleDetailModel) {
        // The article URL is checked first. Only when it is neither complete nor pending,
        // downloading or paused does the compressed URL decide. status is then reassigned, so the
        // switch below reads whichever lookup came last.
        DownloadEvent status = scheduler.getStatus(articleDetailModel.getArticleUrl());
        Logger.info("getDownloadStatusItem  status = " + status);
        if (status.state == DownloadEvent.DownloadState.COMPLETE) {
            articleDetailModel.isDownloaded = true;
        } else if (status.state == DownloadEvent.DownloadState.DOWNLOADING || status.state == DownloadEvent.DownloadState.PENDING
                || status.state == DownloadEvent.DownloadState.PAUSED) {
            articleDetailModel.isDownloading = true;
        } else {
            // fall back to the compressed file's status
            status = scheduler.getStatus(articleDetailModel.getCompressedUrl());
            if (status.state == DownloadEvent.DownloadState.COMPLETE) {
                articleDetailModel.isDownloaded = true;
            } else if (status.state == DownloadEvent.DownloadState.DOWNLOADING || status.state == DownloadEvent.DownloadState.PENDING
                    || status.state == DownloadEvent.DownloadState.PAUSED) {
                articleDetailModel.isDownloading = true;
            } else {
                articleDetailModel.isDownloaded = false;
                articleDetailModel.isDownloading = false;
            }
        }
        // Example: article URL UN_DOWNLOAD and compressed URL DOWNLOADING at progress 0.457.
        // isDownloading becomes true, downloadStatus becomes DOWNLOADING, and the cast truncates
        // 45.7 to 45. ERROR is shown as UN_DOWNLOAD with progress 0.
        switch (status.state) {
            case UN_DOWNLOAD:
            case ERROR:
                articleDetailModel.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                articleDetailModel.downloadProgress = 0;
                break;
            case PENDING:
                articleDetailModel.isDownloading = true;
                int progress1 = (int) (status.progress * 100.0F);
                articleDetailModel.downloadStatus = DownloadEvent.DownloadState.PENDING;
                articleDetailModel.downloadProgress = progress1;
                break;
            case DOWNLOADING:
                articleDetailModel.isDownloading = true;
                int progress2 = (int) (status.progress * 100.0F);
                articleDetailModel.downloadStatus = DownloadEvent.DownloadState.DOWNLOADING;
                articleDetailModel.downloadProgress = progress2;
                break;
            case PAUSED:
                articleDetailModel.isDownloading = true;
                int progress3 = (int) (status.progress * 100.0F);
                articleDetailModel.downloadStatus = DownloadEvent.DownloadState.PAUSED;
                articleDetailModel.downloadProgress = progress3;
                break;
            // COMPLETE also clears isDownloading, which the if-chain above leaves untouched.
            case COMPLETE:
                articleDetailModel.isDownloaded = true;
                articleDetailModel.isDownloading = false;
                articleDetailModel.downloadStatus = DownloadEvent.DownloadState.COMPLETE;
                articleDetailModel.downloadProgress = 100;
                break;
        }

    }

    /**
     * Delivered on the main thread, so these model writes and view updates run one at a time with
     * the posted status scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent status) {
        Logger.verbose("onEvent PackageDownloadStatus status = " + status);
        if (mArticleDetailModels == null || mArticleDetailModels.size() < 1) {
            return;
        }
        List<ArticleDetailModel> list = mArticleDetailModels;
        String articleUrl = status.url;
        for (int i = 0; i < list.size(); i++) {
            ArticleDetailModel articleDetailModel = list.get(i);
            // A model matches on either its article URL or its compressed URL. The loop does not
            // stop at a match, so every model with that URL is updated.
            if (!articleDetailModel.getArticleUrl().equals(articleUrl) && !articleDetailModel.getCompressedUrl().equals(articleUrl)) {
                continue;
            }
            // Every branch here sets both flags explicitly, and ERROR is shown as UN_DOWNLOAD with
            // progress 0. Progress is truncated, so 0.999 becomes 99.
            switch (status.state) {
                case UN_DOWNLOAD:
                    articleDetailModel.isDownloaded = false;
                    articleDetailModel.isDownloading = false;
                    articleDetailModel.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                    articleDetailModel.downloadProgress = 0;
                    notifyDownloadStatusChanged(articleDetailModel, i);
                    break;
                case ERROR:
                    articleDetailModel.isDownloaded = false;
                    articleDetailModel.isDownloading = false;
                    articleDetailModel.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                    articleDetailModel.downloadProgress = 0;
                    notifyDownloadStatusChanged(articleDetailModel, i);
                    break;
                case PENDING:
                    articleDetailModel.isDownloaded = false;
                    articleDetailModel.isDownloading = true;
                    int progress1 = (int) (status.progress * 100.0F);
                    articleDetailModel.downloadStatus = DownloadEvent.DownloadState.PENDING;
                    articleDetailModel.downloadProgress = progress1;
                    notifyDownloadStatusChanged(articleDetailModel, i);
                    break;
                case DOWNLOADING:
                    articleDetailModel.isDownloaded = false;
                    articleDetailModel.isDownloading = true;
                    int progress2 = (int) (status.progress * 100.0F);
                    articleDetailModel.downloadStatus = DownloadEvent.DownloadState.DOWNLOADING;
                    articleDetailModel.downloadProgress = progress2;
                    notifyDownloadStatusChanged(articleDetailModel, i);
                    Logger.verbose("onDownloading progress = " + status.progress);
                    break;
                case PAUSED:
                    articleDetailModel.isDownloaded = false;
                    articleDetailModel.isDownloading = true;
                    int progress3 = (int) (status.progress * 100.0F);
                    articleDetailModel.downloadStatus = DownloadEvent.DownloadState.PAUSED;
                    articleDetailModel.downloadProgress = progress3;
                    notifyDownloadStatusChanged(articleDetailModel, i);
                    break;
                case COMPLETE:
                    articleDetailModel.isDownloaded = true;
                    articleDetailModel.isDownloading = false;
                    articleDetailModel.downloadStatus = DownloadEvent.DownloadState.COMPLETE;
                    articleDetailModel.downloadProgress = 100;
                    notifyDownloadStatusChanged(articleDetailModel, i);
                    // On top of the row update, a completion rescans every article through the
                    // scheduler and redraws the whole list.
                    updateDownloadStatus();
                    Logger.verbose("PackageDownloadStatus COMPLETE");
                    break;
            }
        }
    }

    private void notifyDownloadStatusChanged(ArticleDetailModel articleDetailModel, int position) {
        if (recyclerView != null) {
            Logger.verbose("notifyDownloadStatusChanged recyclerView != null");
            // Returns null for rows not currently laid out, and those rows get no direct update
            // here. The list index is used as the adapter position, which relies on the adapter
            // showing this list in order.
            AudioBookDownloadAdapter.AudioBookDownloadViewHolder viewHolder = (AudioBookDownloadAdapter.AudioBookDownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (itemAdapter != null) {
                Logger.verbose("notifyDownloadStatusChanged itemAdapter != null");
                if (viewHolder != null && viewHolder.tvSub != null) {
                    // Only the status text view is refreshed, rather than rebinding the whole row
                    // on each progress event.
                    itemAdapter.updateStatusView(articleDetailModel, viewHolder.tvSub);
                }
            }
        }
    }

    /**
     * Tracks the select-all toggle; toString returns each constant's own name.
     */
    public enum DownloadStatus {

        MULTI, FULL;

        @Override
        public String toString() {
            switch (this) {
                case MULTI:
                    return "MULTI";
                case FULL:
                    return "FULL";
            }
            return "";
        }
    }

}
