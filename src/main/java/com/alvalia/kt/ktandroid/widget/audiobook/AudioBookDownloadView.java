/*
 * Shows an audiobook's chapters in a scrolling list and lets the user download one chapter by
 * tapping it, or pick several (or every chapter not yet fetched) and download them together, while
 * each row follows the download scheduler's progress. The view talks to the rest of the screen
 * through the default EventBus: it registers in its constructor, receives CommandEvent for mode
 * changes and the bottom download button, receives DownloadEvent for progress, and posts
 * DownloadInfoEvent with the selection count and summed size for the bottom bar. Callers supply
 * the chapters with setViewAndData after construction and must call dismiss to unregister and stop
 * running animations.
 */
package com.alvalia.kt.ktandroid.widget.audiobook;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.util.ToastHelper;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AudioBookDownloadAdapter;
import com.alvalia.kt.ktandroid.aui.download.NewDownloadActivity;
import com.alvalia.kt.ktandroid.event.CommandEvent;
import com.alvalia.kt.ktandroid.event.DownloadInfoEvent;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.DownloadScheduler;
import com.alvalia.kt.ktandroid.widget.DownloadAnimationView;
import com.alvalia.kt.util.util.AsyncTaskUtil;
import com.alvalia.kt.util.util.NetworkUtil;
import com.alvalia.kt.corelibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频书下载view
 */

public class AudioBookDownloadView extends NestedScrollView {
    private static final String TAG = "AudioBookDownloadFragment";
    private TextView tvMore;
    private RecyclerView recyclerView;
    private AudioBookDownloadAdapter itemAdapter;
    /**
     * Starts as an empty ArrayList, which is what initRV hands to the adapter, and is replaced by
     * the caller's list in setViewAndData. dismiss clears whichever list is held at that time.
     */
    private List<ArticleDetailModel> downloadList = new ArrayList<>();
    /**
     * Paired with downloadStatus: every assignment keeps isMore true exactly when the status is
     * MULTI or FULL. downloadItem and postDownloadInfo branch on this flag rather than on the
     * enum.
     */
    private boolean isMore = false;
    private DownloadStatus downloadStatus;
    private ImageView backIv;
    /**
     * The layout is inflated with attachToRoot set to true, so inflate returns this view and
     * looking this up on this instead of contentView searches the same tree.
     */
    private RelativeLayout animator_parent;
    private TextView tvBottomCount;
    /**
     * Passed unchanged to every DownloadModel conversion so that single and batch downloads carry
     * the same type.
     */
    private int musicType;
    /**
     * Holds every animation ball still on screen, so dismiss can cancel them. Each ball removes
     * itself from this list when its animator finishes.
     */
    private List<DownloadAnimationView> animationViews = new ArrayList<>();


    /**
     * 设置初始数据
     *
     * @param downloadList
     */
    public void setViewAndData(List<ArticleDetailModel> downloadList, int musicType) {
        // The field takes the caller's list by reference, so the adapter, the status queries and
        // DownloadEvent matching all work on the caller's objects. updateDownloadStatus fills
        // their flags after a main-looper post, and postInitInfo resets the bottom bar to zero.
        this.downloadList = downloadList;
        this.musicType = musicType;
        itemAdapter.setData(this.downloadList);
        updateDownloadStatus();
        postInitInfo();
    }

    public AudioBookDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public AudioBookDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here. Views are bound before registration, so EventBus only
     * delivers events once tvMore and the adapter exist. The default bus keeps a reference to this
     * view until dismiss unregisters it.
     */
    public AudioBookDownloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        EventBus.getDefault().register(this);
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout becomes this NestedScrollView's child.
        View contentView = inflater.inflate(R.layout.custom_audiobook_download, this, true);
        downloadStatus = DownloadStatus.SINGLE;
        tvMore = contentView.findViewById(R.id.tv_more);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        backIv = contentView.findViewById(R.id.back_iv);
        animator_parent = findViewById(R.id.parent_view);
        tvBottomCount = contentView.findViewById(R.id.tv_bottom_count);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBackCommand();
            }
        });
        initLayout();
    }

    /**
     * Flies a DownloadAnimationView from the tapped view to the bottom count text. Both points
     * come from getLocationInWindow, so they share the window's coordinate space even though the
     * ball is placed in animator_parent.
     */
    private void startAnimation(View v, int drawableId, ArticleDetailModel articleDetailModel) {
        DownloadAnimationView anim = new DownloadAnimationView(getContext());
        animationViews.add(anim);
        int[] startLocation = new int[2];// 一个整型数组，用来存储起点视图在窗口中的X、Y坐标
        v.getLocationInWindow(startLocation);// 获取起点视图的X、Y坐标（这也是动画开始的坐标）

        anim.setStartPosition(new Point(startLocation[0], startLocation[1]));
        // When the animation finishes, the listener detaches itself, removes the ball from the
        // layout and drops it from animationViews. The iterator removes by identity without a
        // ConcurrentModificationException.
        anim.setAnimatorListener(animator -> {
            animator.removeAllListeners();
            animator_parent.removeView(anim);
            Iterator<DownloadAnimationView> iterator = animationViews.iterator();
            while (iterator.hasNext()) {
                DownloadAnimationView next = iterator.next();
                if (next == anim) {
                    iterator.remove();
                }
            }
        });
        animator_parent.addView(anim);// 把动画小球添加到动画父布局
        int[] endLoc = new int[2]; // 一个整型数组，用来存储终点视图在窗口中的X、Y坐标
        tvBottomCount.getLocationInWindow(endLoc);
        anim.setEndPosition(new Point(endLoc[0], endLoc[1]));// 动画结束的坐标

        anim.startBeizerAnimation();// 开始执行动画
    }

    private void sendBackCommand() {
        CommandEvent commandEvent = new CommandEvent();
        commandEvent.setCommand("TYPE_BACK");
        EventBus.getDefault().post(commandEvent);
    }

    /**
     * Must be called when the view is discarded, because the constructor's EventBus registration
     * is only undone here.
     */
    public void dismiss() {

        for (int i = 0; i < animationViews.size(); i++) {
            DownloadAnimationView view = animationViews.get(i);
            if (view != null) {
                // Listeners are stripped before cancel, so cancelling runs no callbacks, including
                // the one from startAnimation that would remove entries from animationViews while
                // this loop walks it.
                view.getValueAnimator().removeAllUpdateListeners();
                view.getValueAnimator().removeAllListeners();
                view.getValueAnimator().cancel();
                view.setAnim(null);
            }
        }
        animationViews.clear();
        downloadList.clear();
        EventBus.getDefault().unregister(this);
    }

    private void initLayout() {
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDownloadStatus();
            }
        });

        //更新底部工具栏信息
        postInitInfo();

        initRV();
    }

    private void initRV() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (itemAdapter == null) {
            // The cast holds because downloadList is still the ArrayList from the field
            // initializer at this point. Later lists arrive through setData.
            itemAdapter = new AudioBookDownloadAdapter(getContext(), (ArrayList<ArticleDetailModel>) downloadList);
            // A tap starts that chapter only in single mode, because downloadItem returns early
            // when isMore is true. postDownloadInfo runs in either mode, so the bottom bar shows
            // the current selection.
            itemAdapter.setOnItemClickListener((view, position, obj) -> {
                downloadItem(obj);
                postDownloadInfo();
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(itemAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommandEvent event) {
        // The strings must match the ones posted elsewhere in the app. Unknown commands are
        // ignored.
        switch (event.getCommand()) {
            case "TYPE_SINGLE":
                showSingleStatus();
                break;
            case "TYPE_MULTI":
                showMultiStatus();
                break;
            case "TYPE_FULL":
                selectAll();
                break;
            case "TYPE_DOWNLOAD":
                clickDownloadManager();
                break;
            default:
                break;
        }
    }


    /**
     * 切换为多选状态
     */
    private void showMultiStatus() {

        // Entering multi-select is refused with a toast when no chapter is left to download, for
        // example when every row is already downloaded or downloading.
        if (isCanDownload()) {
            tvMore.setText("全选");
            if (itemAdapter != null) {
                itemAdapter.setMoreMode(true);
                // Clears any earlier selection so the count posted below starts at zero.
                itemAdapter.resetSelection();
                itemAdapter.notifyDataSetChanged();
            }
            downloadStatus = DownloadStatus.MULTI;
            isMore = true;
            postDownloadInfo();
        } else {
            ToastUtil.show("您已经下载完所有文件");
        }


    }

    /**
     * 切换为单选状态
     */
    private void showSingleStatus() {
        // No DownloadInfoEvent is posted here, so the bottom bar keeps its last content until
        // something else posts.
        tvMore.setText("全选");
        if (itemAdapter != null) {
            itemAdapter.setMoreMode(false);
            itemAdapter.resetSelection();
            itemAdapter.notifyDataSetChanged();
        }
        downloadStatus = DownloadStatus.SINGLE;
        isMore = false;
    }

    /**
     * 全选全部未下载的
     */
    private void selectAll() {
        if (isCanDownload()) {
            tvMore.setText("取消选中");
            if (itemAdapter != null) {
                itemAdapter.setMoreMode(true);
                // Only rows not yet downloaded are selected. The resulting count and size reach
                // the bottom bar through postDownloadInfo.
                itemAdapter.selectUndownloaded();
                itemAdapter.notifyDataSetChanged();
            }
            downloadStatus = DownloadStatus.FULL;
            isMore = true;
            postDownloadInfo();
        } else {
            ToastUtil.show("您已经下载完所有文件");
        }
    }

    /**
     * In multi or full mode the event carries the number of selected chapters and the sum of their
     * sizes, for example two chapters of 1200 and 800 give count 2 and totalSize 2000. Single mode
     * sends only the type. The multi branch calls itemAdapter without a null check.
     */
    private void postDownloadInfo() {
        DownloadInfoEvent event = new DownloadInfoEvent();
        if (isMore) {
            if (downloadStatus == DownloadStatus.FULL) {
                event.setType("TYPE_FULL");
            } else {
                event.setType("TYPE_MULTI");
            }
            long totalSize = 0;
            List<ArticleDetailModel> selectedList = itemAdapter.getSelectedList();
            for (int i = 0; i < selectedList.size(); i++) {
                totalSize += selectedList.get(i).getSize();
            }
            event.setCount(selectedList.size());
            event.setTotalSize(totalSize);
        } else {
            event.setType("TYPE_SINGLE");
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Resets the bottom bar: type TYPE_DOWN with zero count and zero size.
     */
    private void postInitInfo() {
        DownloadInfoEvent event = new DownloadInfoEvent();
        event.setType("TYPE_DOWN");
        event.setTotalSize(0L);
        event.setCount(0);
        EventBus.getDefault().post(event);
    }

    /**
     * 下载子item
     *
     * @param obj
     */
    private void downloadItem(ArticleDetailModel obj) {
        if (isMore) return;
        Logger.debug("downloadItem");
        // The network prompt does not block. startDownload runs right after it is shown, and the
        // dialog buttons only record the mobile-data preference in NetworkUtils.
        showShouldUseDataDownload();
        DownloadModel fileModel = DownloadModel.articleConverToDownloadModel(obj,musicType);
        DownloadScheduler.getInstance().startDownload(BaseApplication.appContext, fileModel);

    }

    /**
     * 点击下载管理
     */
    private void clickDownloadManager() {
        // The bottom button has two meanings. In multi or full mode it downloads the selection, or
        // shows a toast if nothing is selected. In single mode it opens the download manager
        // screen and posts TYPE_BACK.
        if (isMore) {
            if (itemAdapter != null) {
                ArrayList<ArticleDetailModel> selectedList = itemAdapter.getSelectedList();
                if (selectedList != null && selectedList.size() > 0) {
                    downloadMore();
                } else {
                    ToastHelper.show(BaseApplication.appContext, "请先选择章节");

                }
            }
        } else {
            if (getContext() != null) {
                NewDownloadActivity.launch(getContext());
                postDownEvent();
            }
        }

    }

    private void postDownEvent() {
        CommandEvent event = new CommandEvent();
        event.setCommand("TYPE_BACK");
        EventBus.getDefault().post(event);
    }

    /**
     * 下载多个文件
     */
    private void downloadMore() {
        // Each selection is converted to a DownloadModel on the calling thread, and only the
        // scheduler's startDownloads call goes to the background through AsyncTaskUtil.
        if (itemAdapter != null) {
            showShouldUseDataDownload();
            ArrayList<ArticleDetailModel> selectedList = itemAdapter.getSelectedList();
            if (selectedList != null && selectedList.size() > 0) {
                //将选中文件添加到下载队列；
                List<DownloadModel> downloadModelList = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    downloadModelList.add(DownloadModel.articleConverToDownloadModel(selectedList.get(i),musicType));
                }
                AsyncTaskUtil.execute(1, new AsyncTaskUtil.TaskCallback<Object>() {
                    @Override
                    public Object doInBackground() {
                        DownloadScheduler.getInstance().startDownloads(getContext(), downloadModelList);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });

                // 更新未下载文件选中状态
                itemAdapter.clearSelected();
                //退出多选模式
                showOriginSingleStatus();
                //刷新下载状态
                updateDownloadStatus();
                // The UI leaves multi mode as soon as the work is handed off, without waiting for
                // the background call. updateDownloadStatus re-queries the scheduler in a later
                // main-looper post.
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 单选模式
     */
    private void showOriginSingleStatus() {
        // Unlike showSingleStatus, this sets the button text to 多选 and resets the bottom bar with
        // postInitInfo. It does not refresh the list itself, so downloadMore calls
        // notifyDataSetChanged afterwards.
        if (itemAdapter != null) {
            itemAdapter.setMoreMode(false);
        }
        isMore = false;
        downloadStatus = DownloadStatus.SINGLE;
        tvMore.setText("多选");
        postInitInfo();
    }

    /**
     * Entry point for the tvMore button: the list is checked first, then switchDownloadStatusView
     * moves to the next mode.
     */
    private void changeDownloadStatus() {
        //判断目录下所有文件的状态
        boolean canHasDownload = isCanDownload();
        if (!canHasDownload) {
            ToastUtil.show("您已经下载完所有文件");
            return;
        }
        switchDownloadStatusView();
    }

    /**
     * Returns true at the first chapter that is neither downloaded nor downloading. A null or
     * empty list, or a list such as [downloaded, downloading], gives false.
     */
    public boolean isCanDownload() {//判断文件是否可以下载 true 可以下载
        if (downloadList == null || downloadList.size() < 1) {
            return false;
        }
        for (int i = 0; i < downloadList.size(); i++) {
            ArticleDetailModel model = downloadList.get(i);
            //下载和未下载
            if (!model.isDownloaded && !model.isDownloading) {
                return true;
            } else {
                continue;
            }
        }
        return false;
    }


    /**
     * 状态流转
     * 单选模式-> 多选模式
     * 多选模式-> 全选下载模式
     * 全选下载模式-> 多选模式
     */
    private void switchDownloadStatusView() {
        // Entering MULTI from SINGLE keeps the adapter's current selection and posts nothing. The
        // FULL and MULTI branches post the new count. isMore is set only in the SINGLE branch,
        // because every path into MULTI or FULL has already set it to true.
        switch (downloadStatus) {
            case SINGLE:
                //切换为多选模式
                tvMore.setText("全选");
                if (itemAdapter != null) {
                    itemAdapter.setMoreMode(true);
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.MULTI;
                isMore = true;
                break;
            case MULTI:
                //切换为全选下载模式
                tvMore.setText("取消选中");
                if (itemAdapter != null) {
                    itemAdapter.setMoreMode(true);
                    itemAdapter.selectUndownloaded();//更新未下载文件为选中状态
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.FULL;
                postDownloadInfo();
                break;
            case FULL:
                //切换为多选模式
                tvMore.setText("全选");
                if (itemAdapter != null) {
                    itemAdapter.setMoreMode(true);
                    itemAdapter.resetSelection();//更新所有文件为未选中状态
                    itemAdapter.notifyDataSetChanged();
                }
                downloadStatus = DownloadStatus.MULTI;
                postDownloadInfo();
                break;
            default:
                break;

        }
    }

    /**
     * 下载前判断网络状态，非WiFi网络时询问是否使用流量下载
     */
    private void showShouldUseDataDownload() {
        //判断网络状态
        if (!NetworkUtils.isNetworkConnected()) {
            ToastHelper.show(getContext(), getContext().getResources().getString(R.string.network_error_tips));
        }
        if (NetworkUtil.isMobileNetwork()) {
            // The listener passed first stores false for mobile downloads and the second stores
            // true. Neither one starts or cancels a download.
            new ConfirmDialog(getContext()).showCancelAndConfirm(false, null,
                    "当前为非WiFi网络，流量下载可能产生费用，是否继续下载", "取消", "流量下载", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetworkUtils.setAllowMobileDownload(false);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetworkUtils.setAllowMobileDownload(true);
                        }
                    });
        }
    }


    //以下为下载状态处理
    public enum DownloadStatus {
        SINGLE,//单选状态
        MULTI,//多选状态
        FULL;//全部下载状态

        @Override
        public String toString() {
            switch (this) {
                case SINGLE:
                    return "SINGLE";
                case MULTI:
                    return "MULTI";
                case FULL:
                    return "FULL";
            }
            // Every constant returns above, so this line only satisfies the compiler.
            return "";
        }
    }

    /**
     * A null or empty list skips the scheduler query entirely.
     */
    private void updateDownloadStatus() {
        if (downloadList == null || downloadList.size() < 1) {
            return;
        }
        getDownloadStatusItem();
    }

    /**
     * 更新各item 的下载状态
     */
    private void getDownloadStatusItem() {
        // Each item is re-queried from the scheduler and the whole list is refreshed once at the
        // end, on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // Runs on the main thread after the current message, so it reads downloadList as it
            // stands then. A list replaced by a later setViewAndData before the post runs is the
            // one iterated.
            @Override
            public void run() {
                DownloadScheduler scheduler = DownloadScheduler.getInstance();
                for (int i = 0; i < downloadList.size(); i++) {
                    ArticleDetailModel model = downloadList.get(i);
                    realSetStatus(scheduler, model);
                }
                //刷新列表
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * The article URL is checked first. Only when it is neither complete nor active does the
     * compressed URL's status replace status, so the switch below uses whichever result was taken.
     * Example: article UN_DOWNLOAD and compressed DOWNLOADING at 0.42 give isDownloading true,
     * DOWNLOADING and progress 42.
     */
    private void realSetStatus(DownloadScheduler scheduler, ArticleDetailModel model) {
        DownloadEvent status = scheduler.getDownloadStatus(model.getArticleUrl());

        Logger.debug("getDownloadStatusItem  status = " + status);
        if (status.state == DownloadEvent.DownloadState.COMPLETE) {
            model.isDownloaded = true;
        } else if (status.state == DownloadEvent.DownloadState.DOWNLOADING || status.state == DownloadEvent.DownloadState.PENDING || status.state == DownloadEvent.DownloadState.PAUSED) {
            model.isDownloading = true;
        } else {
            status = scheduler.getDownloadStatus(model.getCompressedUrl());

            if (status.state == DownloadEvent.DownloadState.COMPLETE) {
                model.isDownloaded = true;
            } else if (status.state == DownloadEvent.DownloadState.DOWNLOADING || status.state == DownloadEvent.DownloadState.PENDING || status.state == DownloadEvent.DownloadState.PAUSED) {
                model.isDownloading = true;
            } else {
                // Both flags are cleared only when neither URL is complete or active. The earlier
                // branches only ever set a flag to true.
                model.isDownloaded = false;
                model.isDownloading = false;
            }
        }
        switch (status.state) {
            case UN_DOWNLOAD:
            case ERROR:
                model.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                model.downloadProgress = 0;

                break;
            case PENDING:
                model.isDownloading = true;
                // The progress fraction is scaled to a percentage and truncated by the int cast,
                // so 0.999 becomes 99. Only COMPLETE sets 100.
                int progress1 = (int) (status.progress * 100);
                model.downloadStatus = DownloadEvent.DownloadState.PENDING;
                model.downloadProgress = progress1;

                break;
            case DOWNLOADING:
                model.isDownloading = true;
                int progress = (int) (status.progress * 100);
                model.downloadStatus = DownloadEvent.DownloadState.DOWNLOADING;
                model.downloadProgress = progress;

                break;
            case PAUSED:
                model.isDownloading = true;
                int progress3 = (int) (status.progress * 100);
                model.downloadStatus = DownloadEvent.DownloadState.PAUSED;
                model.downloadProgress = progress3;
                break;
            case COMPLETE:
                model.isDownloaded = true;
                model.isDownloading = false;
                model.downloadStatus = DownloadEvent.DownloadState.COMPLETE;
                model.downloadProgress = 100;
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        Logger.info("onEvent PackageDownloadStatus status = " + event);
        // An event can arrive before setViewAndData or after dismiss cleared the list. It is then
        // dropped.
        if (downloadList == null || downloadList.size() < 1) {
            return;
        }
        List<ArticleDetailModel> articleDetailModels = downloadList;
        String url = event.url;

        for (int i = 0; i < articleDetailModels.size(); i++) {
            ArticleDetailModel model = articleDetailModels.get(i);
            // A row matches on either its article URL or its compressed URL, and the loop does not
            // stop at the first match, so every matching row is updated.
            if (model.getArticleUrl().equals(url) || model.getCompressedUrl().equals(url)) {
                switch (event.state) {
                    case UN_DOWNLOAD:
                        model.isDownloaded = false;
                        model.isDownloading = false;
                        model.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                        model.downloadProgress = 0;
                        notifyDownloadStatusChanged(model, i);
                        break;
                    // A failed download is shown exactly like one never started: both flags are
                    // cleared and the progress goes back to 0.
                    case ERROR:
                        model.isDownloaded = false;
                        model.isDownloading = false;
                        model.downloadStatus = DownloadEvent.DownloadState.UN_DOWNLOAD;
                        model.downloadProgress = 0;
                        notifyDownloadStatusChanged(model, i);
                        break;
                    case PENDING:
                        model.isDownloaded = false;
                        model.isDownloading = true;
                        int progress1 = (int) (event.progress * 100);
                        model.downloadStatus = DownloadEvent.DownloadState.PENDING;
                        model.downloadProgress = progress1;
                        notifyDownloadStatusChanged(model, i);
                        break;
                    case DOWNLOADING:
                        model.isDownloaded = false;
                        model.isDownloading = true;
                        int progress = (int) (event.progress * 100);
                        model.downloadStatus = DownloadEvent.DownloadState.DOWNLOADING;
                        model.downloadProgress = progress;
                        notifyDownloadStatusChanged(model, i);
                        Logger.info("onDownloading progress = " + event.progress);
                        break;
                    case PAUSED:
                        model.isDownloaded = false;
                        model.isDownloading = true;
                        int progress3 = (int) (event.progress * 100);
                        model.downloadStatus = DownloadEvent.DownloadState.PAUSED;
                        model.downloadProgress = progress3;
                        notifyDownloadStatusChanged(model, i);
                        break;
                    case COMPLETE:
                        model.isDownloaded = true;
                        model.isDownloading = false;
                        model.downloadStatus = DownloadEvent.DownloadState.COMPLETE;
                        model.downloadProgress = 100;
                        notifyDownloadStatusChanged(model, i);
                        // After the visible row is updated, the whole list is re-queried and
                        // redrawn, so flags that isCanDownload relies on match the scheduler.
                        updateDownloadStatus();
                        Logger.info("PackageDownloadStatus COMPLETE");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 根据url 刷新对应item 的下载状态
     *
     * @param model
     * @param position
     */
    private void notifyDownloadStatusChanged(ArticleDetailModel model, int position) {
        // Progress events redraw only the status text of a row that is on screen.
        // findViewHolderForAdapterPosition returns null for rows not laid out, and those rows keep
        // only the updated model fields.
        if (recyclerView != null) {
            Logger.info("notifyDownloadStatusChanged recyclerView != null");
            AudioBookDownloadAdapter.AudioBookDownloadViewHolder holder = (AudioBookDownloadAdapter.AudioBookDownloadViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (itemAdapter != null) {
                Logger.info("notifyDownloadStatusChanged itemAdapter != null");
                if (holder != null && holder.tvSub != null)
                    itemAdapter.updateStatusView(model, holder.tvSub);
            }
        }
    }
}
