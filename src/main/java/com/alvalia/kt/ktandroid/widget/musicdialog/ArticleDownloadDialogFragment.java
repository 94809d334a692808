/*
 * Shows a bottom-sheet dialog that lists articles and queues their downloads with
 * DownloadScheduler. In single mode, tapping a row flies an animation view to the count badge and
 * queues that article when the flight ends. In multi-select mode, taps only refresh a size
 * summary, and the bottom bar queues the whole selection on a background task. Per-item download
 * flags live on the shared ArticleDetailModel objects. They are first read from the scheduler and
 * then kept current by EventBus DownloadEvents, which are received between onCreateView and
 * onDestroyView. isMore, downloadStatus and currentDownloadCount together decide what a row tap
 * and a bottom-bar tap do.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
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
import android.widget.RelativeLayout;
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
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.aui.music.adapter.ArticleDownloadItemAdapter;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.widget.DownloadAnimationView;
import com.alvalia.kt.util.util.AsyncTaskUtil;
import com.alvalia.kt.util.util.ByteUnitUtil;
import com.alvalia.kt.util.util.NetworkUtil;
import com.alvalia.kt.util.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener, so the close icon, the bottom bar and the more-button are all
 * told apart by view identity in onClick.
 */
public class ArticleDownloadDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * These are the expected values of from. downloadItem and downloadMore compare only against
     * FROM_TENDAY_READ to choose the conversion code.
     */
    public static final String FROM_LESSON = "from_lesson";//课程列表下载
    public static final String FROM_TENDAY_READ = "from_tenday_read";//十日共读下载
    private String TAG = "ArticleDownloadDialogFragment";
    /**
     * The selection state machine. switchDownloadStatusView moves it SINGLE to MULTI to FULL and
     * back to MULTI, and only showOriginSingleBottomView returns it to SINGLE.
     */
    private DownloadStatus downloadStatus;
    /**
     * The caller's list is shared by reference with the adapter, and realSetStatus and onEvent
     * write download flags straight onto its elements. initRV casts it to ArrayList, so any other
     * List type fails there with ClassCastException.
     */
    private List<ArticleDetailModel> mArticleDetailModels;
    private RecyclerView recyclerView;
    private ArticleDownloadItemAdapter itemAdapter;
    private LinearLayout llBottom;
    private TextView tvBottomMian;
    private TextView tvBottomSub;
    private TextView tvBottomCount;
    private TextView tvMore;
    private ImageView ivBottomClose;
    /**
     * True from the first switch into selection until a batch download resets it. It decides
     * whether a row tap queues or only summarizes, and whether the bottom bar confirms a batch or
     * opens the download manager.
     */
    private boolean isMore = false;
    private Context mContext;
    /**
     * Animation views that are still in flight. startAnimation adds each one, its finish callback
     * removes it, and onDestroyView cancels whatever is left. The list is created in initView.
     */
    private List<DownloadAnimationView> animationViews;

    /**
     * Overlay container that hosts the flying animation views above the list.
     */
    private RelativeLayout dialog_parent;
    private String from;

    /**
     * Sets the fields directly rather than through an arguments Bundle. It always starts in SINGLE
     * mode, and it keeps the caller's list object itself rather than a copy.
     */
    public static ArticleDownloadDialogFragment getInstance(Context mContext, List<ArticleDetailModel> mArticleDetailModels, String from) {
        ArticleDownloadDialogFragment dialogFragment = new ArticleDownloadDialogFragment();
        dialogFragment.mArticleDetailModels = mArticleDetailModels;
        dialogFragment.mContext = mContext;
        dialogFragment.downloadStatus = DownloadStatus.SINGLE;
        dialogFragment.from = from;
        return dialogFragment;
    }

    /**
     * Subscribes to EventBus here; the matching unregister is in onDestroyView. The visible
     * content comes from the dialog built in onCreateDialog.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The animators' listeners are stripped before cancel(), because ValueAnimator.cancel also
     * sends end callbacks to its listeners. With them removed, a cancelled flight cannot reach its
     * finish work once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        for (int i = 0; i < animationViews.size(); i++) {
            DownloadAnimationView downloadAnimationView = animationViews.get(i);
            if (downloadAnimationView != null) {
                downloadAnimationView.getValueAnimator().removeAllUpdateListeners();
                downloadAnimationView.getValueAnimator().removeAllListeners();
                downloadAnimationView.getValueAnimator().cancel();
                downloadAnimationView.setAnim(null);
            }
        }
        animationViews.clear();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateDialog");
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Reads the window without the null check used just above.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim; //设置弹出动画
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去头部
        dialog.setContentView(R.layout.dialog_bottom_music_download);
        // Has to follow setContentView, since every findViewById in initView searches the dialog's
        // content.
        initView(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom edge at full screen width, so it opens as a bottom
            // sheet.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    private void initView(Dialog view) {
        // Created before any view lookup, so startAnimation and onDestroyView always find a list.
        animationViews = new ArrayList<>();
        ivBottomClose = view.findViewById(R.id.iv_bottom_close);
        tvMore = view.findViewById(R.id.tv_more);
        recyclerView = view.findViewById(R.id.rv_speed);
        tvBottomMian = view.findViewById(R.id.tv_bottom_mian);
        tvBottomCount = view.findViewById(R.id.tv_bottom_count);
        tvBottomSub = view.findViewById(R.id.tv_bottom_sub);
        llBottom = view.findViewById(R.id.ll_bottom);
        dialog_parent = view.findViewById(R.id.dialog_parent);
        initLayout();
    }

    /**
     * Number shown on the badge. It is seeded from the scheduler in initLayout and then raised
     * locally by downloadItem and downloadMore; DownloadEvents never re-read it.
     */
    private int currentDownloadCount = 0;

    private void initLayout() {
        // Must be read before showDownloadCount below, which displays it.
        currentDownloadCount = DownloadScheduler.getInstance().getDownloadingCount();
        ivBottomClose.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        showEnableSize();
        showDownloadCount();
        initRV();
        // Runs after initRV, so the posted rescan can redraw through the adapter.
        updateDownloadStatus();
    }

    /**
     * 显示当前下载的个数
     */
    private void showDownloadCount() {
        if (tvBottomCount != null) {
            // A count of 0 hides the badge; 3 shows "3".
            if (currentDownloadCount == 0) {
                tvBottomCount.setText(currentDownloadCount + "");
                tvBottomCount.setVisibility(View.GONE);
            } else {
                tvBottomCount.setText(currentDownloadCount + "");
                tvBottomCount.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showEnableSize() {
        // Scales free bytes by 1073741824 (2^30) to match the G suffix. With "0.0", 12.34 is shown
        // as "12.3".
        double available = ByteUnitUtil.convert(StorageInfo.getAvailableBytes(), 1073741824);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String formate = decimalFormat.format(available);
        StringBuilder bottomSub = new StringBuilder()
                .append("剩余")
                .append(formate)
                .append("G")
                .append("可用");
        if (tvBottomSub != null) {
            tvBottomSub.setText(bottomSub);
        }
        // Restores the dark and grey text colours of the idle bar. Callers that want white text
        // must set it after calling this method.
        tvBottomMian.setTextColor(getResources().getColor(R.color.color_333333));
        tvBottomSub.setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * 初始化列表页面
     */
    private void initRV() {
        // Without the list view there is nothing to attach the adapter to.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built once and reused if initRV runs again, so its selection state
        // survives.
        if (itemAdapter == null) {
            itemAdapter = new ArticleDownloadItemAdapter(getContext(), (ArrayList<ArticleDetailModel>) mArticleDetailModels);
            // In selection mode a tap only goes to download, which refreshes the summary. In
            // single mode the tap first plays the flight, and its finish callback calls download.
            itemAdapter.setItemClickListener((view, position, articleDetailModel) -> {
                if (ArticleDownloadDialogFragment.this.isMore) {
                    download(articleDetailModel);
                } else {
                    startAnimation(view, position, articleDetailModel);
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Has two outcomes. Outside selection mode, or when there is no adapter, one article is queued
     * at once. In selection mode the bottom bar is only re-summarized from the adapter's current
     * selection, and nothing is queued until the bar is tapped.
     */
    private void download(ArticleDetailModel articleDetailModel) {
        if (!isMore || itemAdapter == null) {
            downloadItem(articleDetailModel);
        } else {
            ArrayList<ArticleDetailModel> selectedModels = itemAdapter.getSelectedModels();
            if (selectedModels != null) {
                showDownloadMoreBottomTitle(selectedModels);
            }
        }
    }

    /**
     * The mobile-data prompt does not block. The task is queued straight away, and the user's
     * answer only sets NetworkUtils' allow-mobile-data flag.
     */
    private void downloadItem(ArticleDetailModel articleDetailModel) {
        Logger.log("downloadItem");
        showShouldUseDataDownload();
        currentDownloadCount++;
        if (from != null) {
            // FROM_TENDAY_READ takes the first code. Any other non-null source, including
            // FROM_LESSON, takes the second code. With a null source nothing is queued.
            DownloadModel downloadModel = from.equals(FROM_TENDAY_READ) ? DownloadModel.articleConverToDownloadModel(articleDetailModel, 113) : DownloadModel.articleConverToDownloadModel(articleDetailModel, 110);
            DownloadScheduler.getInstance().addTask(getActivity(), downloadModel);
            showDownloadCount();
        }
    }

    /**
     * Treats getSize() as bytes. For example, three items of 5242880 bytes each total 15728640,
     * shown as "15.0" M. With 2147483648 bytes free, 2131755008 remain, shown as "2.0" G.
     */
    private void showDownloadMoreBottomTitle(ArrayList<ArticleDetailModel> selectedModels) {
        long totalSize = 0;
        for (int i = 0; i < selectedModels.size(); i++) {
            ArticleDetailModel articleDetailModel = selectedModels.get(i);
            totalSize += articleDetailModel.getSize();
        }
        tvBottomMian.setText("确认下载（" + selectedModels.size() + "）");
        DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
        String totalSizeStr = decimalFormat2.format(ByteUnitUtil.convert(totalSize, 1048576));
        long available = StorageInfo.getAvailableBytes();

        // Subtracts the projected total from the free space, so the "remaining" figure and the
        // enable check both reflect space after the batch.
        available -= totalSize;
        String formate = decimalFormat2.format(ByteUnitUtil.convert(available, 1073741824));
        StringBuilder bottomSub = new StringBuilder()
                .append("预计新添加")
                .append(totalSizeStr)
                .append("M,剩余")
                .append(formate)
                .append("G可用");
        if (tvBottomSub != null) {
            tvBottomSub.setText(bottomSub);
        }
        // The bar's clickability is what gates clickDownloadManager, so a batch that would use up
        // all the space cannot be confirmed.
        if (available <= 0) {
            bottomUnEnable();
        } else {
            bottomEnable();
        }
        // Comes last, so an empty selection overrides bottomEnable and leaves the bar disabled.
        if (selectedModels.size() == 0) {
            showNoSelectBottomView();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ivBottomClose) {
            // The state-loss variant dismisses even after the host has saved its state, instead of
            // throwing IllegalStateException.
            dismissAllowingStateLoss();
        } else if (view == llBottom) {
            clickDownloadManager();
        } else if (view == tvMore) {
            changeDownloadStatus();
        }
    }

    /**
     * In selection mode it queues the batch only when something is selected. Otherwise it opens
     * the download manager and closes this dialog.
     */
    private void clickDownloadManager() {
        if (isMore) {
            if (itemAdapter != null) {
                ArrayList<ArticleDetailModel> selectedModels = itemAdapter.getSelectedModels();
                if (selectedModels != null && selectedModels.size() > 0) {
                    downloadMore();
                }
            }
        } else {
            if (getActivity() != null) {
                NewDownloadActivity.launch(getActivity());
                dismiss();
            }
        }
    }

    /**
     * The download models are built on the main thread, and only the scheduler call runs on the
     * background task. The UI resets right away rather than waiting for onSuccess.
     */
    private void downloadMore() {
        if (itemAdapter != null) {
            showShouldUseDataDownload();
            ArrayList<ArticleDetailModel> selectedModels = itemAdapter.getSelectedModels();
            if (selectedModels != null && selectedModels.size() > 0) {
                // Final, so the background callback captures only this prebuilt list and never
                // touches the adapter.
                final List<DownloadModel> downloadModelList = new ArrayList<>();
                for (int i = 0; i < selectedModels.size(); i++) {
                    if (from != null) {
                        downloadModelList.add(from.equals(FROM_TENDAY_READ) ? DownloadModel.articleConverToDownloadModel(selectedModels.get(i), 113) : DownloadModel.articleConverToDownloadModel(selectedModels.get(i), 110));
                    }
                }

                AsyncTaskUtil.execute(1, new AsyncTaskUtil.TaskCallback<Object>() {
                    @Override
                    public Object doInBackground() {
                        DownloadScheduler.getInstance().addTasks(getContext(), downloadModelList);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object ret) {
                    }
                });
                // Order matters here: clear the selection, return to SINGLE, post a status rescan,
                // then redraw the rows.
                currentDownloadCount += selectedModels.size();
                itemAdapter.clearSelectedModels();
                showOriginSingleBottomView();
                updateDownloadStatus();
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fully returns the dialog to single mode. isMore must be cleared as well, or row taps would
     * keep going down the selection path.
     */
    private void showOriginSingleBottomView() {
        if (itemAdapter != null) {
            itemAdapter.setSelectMode(false);
        }
        isMore = false;
        downloadStatus = DownloadStatus.SINGLE;
        tvMore.setText("多选");
        tvBottomMian.setText("下载管理");
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_origin));
        showEnableSize();
        showDownloadCount();
    }

    private void changeDownloadStatus() {
        // Refuses to enter or advance selection when every article is already downloaded or
        // downloading, and tells the user with a toast instead.
        if (!isCanDownload()) {
            ToastUtils.show("您已经下载完所有文件");
            return;
        }
        switchDownloadStatusView();
    }

    /**
     * Returns true at the first article that is neither downloaded nor downloading. For flags
     * [downloaded, downloading, neither] it returns true at index 2. A null or empty list gives
     * false.
     */
    private boolean isCanDownload() {
        if (mArticleDetailModels == null || mArticleDetailModels.size() < 1) {
            return false;
        }
        for (int i = 0; i < mArticleDetailModels.size(); i++) {
            ArticleDetailModel articleDetailModel = mArticleDetailModels.get(i);
            if (!articleDetailModel.isDownloaded && !articleDetailModel.isDownloading) {
                return true;
            }
        }
        return false;
    }

    /**
     * From SINGLE, it enters selection with nothing picked and the bar disabled. From MULTI, it
     * selects every undownloaded article and shows the enabled summary. From FULL, it clears the
     * selection and goes back to MULTI. Only the SINGLE branch sets isMore.
     */
    private void switchDownloadStatusView() {
        switch (downloadStatus) {
            case SINGLE:
                tvMore.setText("全选");
                if (itemAdapter != null) {
                    itemAdapter.setSelectMode(true);
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.MULTI;
                showNoSelectBottomView();
                isMore = true;
                break;
            case MULTI:
                tvMore.setText("取消选中");
                if (itemAdapter != null) {
                    itemAdapter.setSelectMode(true);
                    itemAdapter.selectUndownloaded();
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.FULL;
                showHaveSelectBottom();
                break;
            case FULL:
                tvMore.setText("全选");
                if (itemAdapter != null) {
                    itemAdapter.setSelectMode(true);
                    itemAdapter.resetSelection();
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.MULTI;
                showNoSelectBottomView();
                break;
            default:
                break;
        }
    }

    private void showNoSelectBottomView() {
        tvBottomMian.setText("下载管理");
        // Must run before the colour lines below, because showEnableSize resets the text to dark
        // colours and the white set here has to win.
        showEnableSize();
        // Disabling the bar stops clickDownloadManager from firing with an empty selection.
        llBottom.setClickable(false);
        tvBottomCount.setVisibility(View.GONE);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_not));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The summary call comes last, so it can still disable the bar if the selection is empty or
     * would exhaust free space.
     */
    private void showHaveSelectBottom() {
        llBottom.setClickable(true);
        tvBottomCount.setVisibility(View.GONE);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_yes));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
        showDownloadMoreBottomTitle(itemAdapter.getSelectedModels());
    }

    /**
     * The disabled look is paired with clickable false, so the bar cannot start a batch.
     */
    private void bottomUnEnable() {
        llBottom.setClickable(false);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_not));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The counterpart of bottomUnEnable. It reactivates the bar so a tap reaches
     * clickDownloadManager.
     */
    private void bottomEnable() {
        llBottom.setClickable(true);
        llBottom.setBackgroundColor(getResources().getColor(R.color.color_music_download_yes));
        tvBottomMian.setTextColor(getResources().getColor(R.color.white));
        tvBottomSub.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * 显示流量对话框
     */
    private void showShouldUseDataDownload() {
        // Being offline only shows a toast and does not stop the caller from queuing.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.show(getContext(), getString(R.string.network_error_tips));
        }
        // On mobile data a confirm dialog records the choice: cancel stores false and the data
        // button stores true in NetworkUtils.
        if (NetworkUtil.isMobileNetwork()) {
            (new ConfirmDialog(getContext())).showCancelAndConfirm(false, null,
                    "当前为非WiFi网络，流量下载可能产生费用，是否继续下载",
                    "取消", "流量下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NetworkUtils.setAllowMobileData(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NetworkUtils.setAllowMobileData(true);
                        }
                    });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DebugLogger.log(TAG, "onDismiss");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.log(TAG, "onDestroy");
    }

    /**
     * Selection modes of the dialog. SINGLE means no selection, MULTI means selecting with none
     * pre-picked, and FULL means every undownloaded item is selected.
     */
    public enum DownloadStatus {
        SINGLE,
        MULTI,
        FULL;

        @Override
        public String toString() {
            // Returns the same text as each constant's name.
            switch (this) {
                case SINGLE:
                    return "SINGLE";
                case MULTI:
                    return "MULTI";
                case FULL:
                    return "FULL";
                default:
                    return "";
            }
        }

    }

    /**
     * Starts the flight at the tapped row's window position and ends it at the badge's window
     * position. The view is added to dialog_parent before the end point is read and the animation
     * starts.
     */
    private void startAnimation(View v, int position, ArticleDetailModel articleDetailModel) {
        DownloadAnimationView downloadAnimationView = new DownloadAnimationView(getActivity());
        animationViews.add(downloadAnimationView);
        int[] startInt = new int[2];
        v.getLocationInWindow(startInt);
        downloadAnimationView.setStartPosition(new Point(startInt[0], startInt[1]));
        // Iterator removal drops this exact view by identity without a
        // ConcurrentModificationException, and the view is taken off the overlay first.
        downloadAnimationView.setAnimatorListener(animator -> {
            animator.removeAllListeners();
            dialog_parent.removeView(downloadAnimationView);
            Iterator<DownloadAnimationView> iterator = animationViews.iterator();
            while (iterator.hasNext()) {
                DownloadAnimationView next = iterator.next();
                if (next == downloadAnimationView) {
                    iterator.remove();
                }
            }
            // The download happens only when the flight ends, so the queue and badge update as the
            // animation lands.
            download(articleDetailModel);
        });
        dialog_parent.addView(downloadAnimationView);
        int[] endInt = new int[2];
        tvBottomCount.getLocationInWindow(endInt);
        downloadAnimationView.setEndPosition(new Point(endInt[0], endInt[1]));
        downloadAnimationView.startBeizerAnimation();
    }


    private void updateDownloadStatus() {
        // With a null or empty list there are no rows to refresh.
        if (mArticleDetailModels == null || mArticleDetailModels.size() < 1) {
            return;
        }

        getDownloadStatusItem();
    }

    private void getDownloadStatusItem() {
        // Posting to the main looper defers the scan to a later main-thread turn, after the
        // current work such as setting the adapter. It then redraws every row once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadScheduler scheduler = DownloadScheduler.getInstance();
                for (int i = 0; i < mArticleDetailModels.size(); i++) {
                    ArticleDetailModel musicModel = mArticleDetailModels.get(i);
                    realSetStatus(scheduler, musicModel);
                }
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Checks the article URL first. It falls back to the compressed URL only when the article URL
     * is neither complete nor pending, downloading or paused. The switch below then uses whichever
     * status decided.
     */
    private void realSetStatus(DownloadScheduler scheduler, ArticleDetailModel musicModel) {
        DownloadEvent status = scheduler.getStatus(musicModel.getArticleUrl());
        Logger.log("getDownloadStatusItem  status = " + status);

        if (status.state == DownloadEvent.DownloadState.COMPLETE) {
            musicModel.isDownloaded = true;
        } else if (status.state == DownloadEvent.DownloadState.DOWNLOADING ||
                status.state == DownloadEvent.DownloadState.PENDING ||
                status.state == DownloadEvent.DownloadState.PAUSED) {
            musicModel.isDownloading = true;
        } else {
            status = scheduler.getStatus(musicModel.getCompressedUrl());
            if (status.state == DownloadEvent.DownloadState.COMPLETE) {
                musicModel.isDownloaded = true;
            } else if (status.state == DownloadEvent.DownloadState.DOWNLOADING ||
                    status.state == DownloadEvent.DownloadState.PENDING ||
                    status.state == DownloadEvent.DownloadState.PAUSED) {
                musicModel.isDownloading = true;
            } else {
                musicModel.isDownloaded = false;
                musicModel.isDownloading = false;
            }
        }

        // UN_DOWNLOAD and ERROR are both shown as not downloaded, with progress 0.
        switch (status.state) {
            case UN_DOWNLOAD:
            case ERROR:
                musicModel.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                musicModel.downloadProgress = 0;
                break;
            case PENDING:
                musicModel.isDownloading = true;
                // Scales a 0-to-1 fraction to a truncated percent, so 0.456 becomes 45.
                int progress = (int) (status.progress * 100f);
                musicModel.downloadStatus = DownloadEvent.DownloadState.PENDING;
                musicModel.downloadProgress = progress;
                break;
            case DOWNLOADING:
                musicModel.isDownloading = true;
                progress = (int) (status.progress * 100f);
                musicModel.downloadStatus = DownloadEvent.DownloadState.DOWNLOADING;
                musicModel.downloadProgress = progress;
                break;
            case PAUSED:
                musicModel.isDownloading = true;
                progress = (int) (status.progress * 100f);
                musicModel.downloadStatus = DownloadEvent.DownloadState.PAUSED;
                musicModel.downloadProgress = progress;
                break;
            case COMPLETE:
                musicModel.isDownloaded = true;
                musicModel.isDownloading = false;
                musicModel.downloadStatus = DownloadEvent.DownloadState.COMPLETE;
                musicModel.downloadProgress = 100;
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so views can be touched directly. The loop does not break, so
     * every row whose article or compressed URL matches the event is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DownloadEvent status) {
        Logger.print("onEvent PackageDownloadStatus status = " + status);
        if (mArticleDetailModels == null || mArticleDetailModels.size() < 1) {
            return;
        }
        List<ArticleDetailModel> musicModels = mArticleDetailModels;
        String url = status.url;
        for (int i = 0; i < musicModels.size(); i++) {
            ArticleDetailModel musicModel = musicModels.get(i);
            // Skips rows whose article URL and compressed URL both differ from the event URL.
            if (!musicModel.getArticleUrl().equals(url) && !musicModel.getCompressedUrl().equals(url)) {
                continue;
            }

            switch (status.state) {
                case UN_DOWNLOAD:
                    musicModel.isDownloaded = false;
                    musicModel.isDownloading = false;
                    musicModel.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                    musicModel.downloadProgress = 0;
                    notifyDownloadStatusChanged(musicModel, i);
                    break;
                // An error is shown exactly like not-downloaded, so the row can be queued again.
                case ERROR:
                    musicModel.isDownloaded = false;
                    musicModel.isDownloading = false;
                    musicModel.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                    musicModel.downloadProgress = 0;
                    notifyDownloadStatusChanged(musicModel, i);
                    break;
                case PENDING:
                    musicModel.isDownloaded = false;
                    musicModel.isDownloading = true;
                    // Same truncation as realSetStatus: 0.999 shows as 99, and only COMPLETE sets
                    // 100.
                    int progress = (int) (status.progress * 100f);
                    musicModel.downloadStatus = DownloadEvent.DownloadState.PENDING;
                    musicModel.downloadProgress = progress;
                    notifyDownloadStatusChanged(musicModel, i);
                    break;
                case DOWNLOADING:
                    musicModel.isDownloaded = false;
                    musicModel.isDownloading = true;
                    progress = (int) (status.progress * 100f);
                    musicModel.downloadStatus = DownloadEvent.DownloadState.DOWNLOADING;
                    musicModel.downloadProgress = progress;
                    notifyDownloadStatusChanged(musicModel, i);
                    Logger.print("onDownloading progress = " + status.progress);
                    break;
                case PAUSED:
                    musicModel.isDownloaded = false;
                    musicModel.isDownloading = true;
                    progress = (int) (status.progress * 100f);
                    musicModel.downloadStatus = DownloadEvent.DownloadState.PAUSED;
                    musicModel.downloadProgress = progress;
                    notifyDownloadStatusChanged(musicModel, i);
                    break;
                case COMPLETE:
                    // COMPLETE is the only state that sets isDownloaded true in this handler.
                    musicModel.isDownloaded = true;
                    musicModel.isDownloading = false;
                    musicModel.downloadStatus = DownloadEvent.DownloadState.COMPLETE;
                    musicModel.downloadProgress = 100;
                    notifyDownloadStatusChanged(musicModel, i);
                    // A finished download also triggers a full rescan from the scheduler, which
                    // redraws every row.
                    updateDownloadStatus();
                    Logger.print("PackageDownloadStatus COMPLETE");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Assumes adapter position i is index i of mArticleDetailModels, the list handed to the
     * adapter. Rows that are off screen have no holder and are skipped. Visible rows only get
     * their subtitle rewritten through the adapter, not a full rebind.
     */
    private void notifyDownloadStatusChanged(ArticleDetailModel musicModel, int position) {
        if (recyclerView != null) {
            Logger.print("notifyDownloadStatusChanged recyclerView != null");
            ArticleDownloadItemAdapter.MusicSpeedHolder musicSpeedHolder = (ArticleDownloadItemAdapter.MusicSpeedHolder) recyclerView.findViewHolderForAdapterPosition(position);

            if (itemAdapter != null) {
                Logger.print("notifyDownloadStatusChanged itemAdapter != null");
                if (musicSpeedHolder != null && musicSpeedHolder.tvSub != null) {
                    itemAdapter.updateDownloadStatus(musicModel, musicSpeedHolder.tvSub);
                }
            }
        }
    }
}
