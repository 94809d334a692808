/*
 * Front door for downloads: callers hand it DownloadModel rows, which it stores through greenDAO
 * and then turns into commands for DownloadService, whose binder forwards them to the
 * TaskScheduler singleton. Each command is a ServiceConnection that runs only once binding
 * completes, so adding work means starting and binding the service rather than calling the
 * scheduler directly. One shared DownloadListener, built in the constructor, turns scheduler
 * callbacks into PackageDownloadStatus events posted on the default EventBus. Status, pause and
 * delete calls skip the service and go to TaskScheduler directly, and stopDownloadService unbinds
 * every recorded connection before stopping the service.
 */
package com.alvalia.kt.ktandroid.service.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.net.HttpResultListener;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadError;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener.StopReason;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthInfo;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthResult;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthTask;
import com.alvalia.kt.util.util.AsyncExecutor;
import com.alvalia.kt.util.util.AsyncExecutor.AsyncTaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 下载管理器<br/>
 * 说明：绑定下载主service [DownloadService]，添加下载任务，监听并上报下载事件
 *
 */
public class DownloadManager {
    // 下载监听器
    private DownloadListener listener;
    // DownloadService的连接
    private List<ServiceConnection> connections = new ArrayList<>();

    /**
     * Runs once, on the first getInstance call. FileDownloader is set up before the scheduler is
     * touched, and the listener is built before notifyAllPending so the bound service attaches a
     * non-null listener. dao is assigned last; until then fetchPlayAuth returns without doing
     * anything.
     */
    private DownloadManager() {
        // 初始化TaskScheduler
        TaskScheduler.init(BaseApplication.mAppContext);
        // 初始化下载监听器
        initListener();
        notifyAllPending(listener);

        dao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    }

    /**
     * The holder class delays construction, and with it the first bind to DownloadService, until
     * this is first called.
     */
    public static DownloadManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * 初始化下载的监听器(包含了下载中，等待，下载暂停，下载完成，下载失败的监听回调)
     */
    private void initListener() {
        // The single listener that every command from this manager passes to the scheduler, so all
        // task callbacks end up as PackageDownloadStatus posts on EventBus.
        listener = new DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, float progress) {
                AppLogger.logVerbose("QP_PDM", "eventbus onDownloading " + progress);
                // 上报正在下载消息
                postTaskEvent(task, progress, PackageDownloadStatus.DownloadState.DOWNLOADING, -1);
            }

            @Override
            public void onStop(DownloadTask task, float progress, StopReason reason) {
                int code;
                // Picks the detailCode carried on the PENDING event: NETWORK_BROKEN gives 20002,
                // USE_MOBILE_DATA_BUT_NOT_ALLOWED gives 20001, SHUTDOWN or any other reason gives
                // -1. DownloadService chooses the reason from the network state, so a device with
                // no connection at all leads to NETWORK_BROKEN and code 20002.
                switch (reason) {
                    case NETWORK_BROKEN:
                        code = 20002;
                        break;
                    case USE_MOBILE_DATA_BUT_NOT_ALLOWED:
                        code = 20001;
                        break;
                    case SHUTDOWN:
                    default:
                        code = -1;
                }
                AppLogger.logVerbose("QP_PDM", String.format("eventbus onPending progress:%f code:%d ", progress, code));
                postTaskEvent(task, progress, PackageDownloadStatus.DownloadState.PENDING, code);
            }

            @Override
            public void onPause(DownloadTask task, float progress) {
                AppLogger.logVerbose("QP_PDM", "eventbus onPause " + progress);
                // 上报暂停下载消息
                postTaskEvent(task, progress, PackageDownloadStatus.DownloadState.PAUSED, -1);
            }

            @Override
            public void onPrepare(DownloadTask task) {
                AppLogger.logVerbose("QP_PDM", "eventbus onComplete");
                // Starts a background refresh of the play rights for this url, then reports
                // onPrepare to subscribers as COMPLETE with progress 1.
                fetchPlayAuth(task.getUrl());
                // 上报下载完成消息
                postTaskEvent(task, 1, PackageDownloadStatus.DownloadState.COMPLETE, -1);
            }

            @Override
            public void onError(DownloadTask task, DownloadError error) {
                AppLogger.logVerbose("QP_PDM", "eventbus onFailed " + error.getMessage());
                int code = -1;
                // Only error code 1 gets a specific detailCode (10001); every other error reports
                // -1, and the event always carries progress 0.
                if (error.code == 1) {
                    code = 10001;
                }
                // 上报下载失败消息
                postTaskEvent(task, 0, PackageDownloadStatus.DownloadState.ERROR, code);
            }
        };
    }

    /**
     * Builds the status as a DownloadEvent so subscribers receive url, local path and detailCode
     * together with the state; callers pass -1 when there is no specific detail.
     */
    private void postTaskEvent(DownloadTask task, float progress, PackageDownloadStatus.DownloadState state, int code) {
        PackageDownloadStatus status = new DownloadEvent(state, progress);
        status.url = task.getUrl();
        status.path = task.getPath();
        status.detailCode = code;
        EventBus.getDefault().post(status);
    }

    /**
     * Static, but only assigned by the singleton's constructor.
     */
    private static DownloadModelDao dao;

    /**
     * On a background thread, looks up the stored DownloadModel for the url and, if one exists,
     * runs PlayAuthTask with its articleId and playRightType. Only a successful result with a
     * complete data.information.playInfo chain updates the article's rights in
     * DownloadAuthManager; a missing link or the error callback leaves them unchanged.
     */
    public void fetchPlayAuth(final String url) {
        if (dao == null) {
            return;
        }
        AsyncExecutor.execute(3, new AsyncTaskCallback<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                // unique() gives null when no row has this LinkUrl, which ends the work below.
                final DownloadModel model = dao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(url)).build().unique();
                if (model == null) {
                    return null;
                }
                new PlayAuthTask(BaseApplication.mAppContext, new HttpResultListener<PlayAuthResult>() {
                    @Override
                    public void onSuccess(PlayAuthResult result) {
                        if (result != null && result.isSuccess() && result.data != null && result.data.information != null && result.data.information.playInfo != null) {
                            PlayAuthInfo playInfo = result.data.information.playInfo;
                            DownloadAuthManager.getInstance().updateRightsByArticle(model.articleId, playInfo);
                        }
                    }

                    @Override
                    public void onError(String method) {

                    }
                }, PlayAuthResult.class, model.articleId, model.playRightType).execute(false);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * 得到任务信息
     *
     * @return
     */
    public PackageDownloadStatus getTaskInfo(String url) {
        // A null or empty url gets a fresh PackageDownloadStatus with its default fields;
        // otherwise the scheduler combines the queue state with the local FileDownloader record.
        PackageDownloadStatus status;
        if (TextUtils.isEmpty(url)) {
            status = new PackageDownloadStatus();
        } else {
            status = TaskScheduler.getInstance().getTaskInfo(url);
        }
        return status;
    }

    /**
     * 根据url暂停下载的任务
     *
     * @param url
     */
    public void pauseTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Goes straight to the scheduler without binding the service; an empty url is ignored.
        TaskScheduler.getInstance().pauseTask(url);
    }

    /**
     * 停止所有下载的任务
     */
    public void pauseAll() {
        TaskScheduler.getInstance().pauseAll();
    }

    public void deleteTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The scheduler runs deletion on a background thread, removes the stored row as well and
        // posts a CLEAR status.
        TaskScheduler.getInstance().deleteTask(url);
    }

    public void deleteTasks(List<String> urls) {
        // A null or empty list is ignored.
        if (urls == null || urls.size() <= 0) {
            return;
        }
        TaskScheduler.getInstance().deleteTasks(urls);
    }

    /**
     * 开启任务，url为空时提示并返回
     *
     * @param model    下载任务内容
     */
    public void download(DownloadModel model) {
        // Uses ADD_TASK, which leaves an existing queued task for the same url in place and only
        // gives it the manager listener; an empty url is caught in startDownloadChecked with a
        // toast.
        if (model == null) {
            return;
        }
        startDownloadChecked(model, listener);
    }

    /**
     * 开启任务，先暂停已存在的同url任务，再重新开始下载
     *
     * @param model    下载任务内容
     */
    public void downloadIfUrlPresent(DownloadModel model) {
        // Only a null url is rejected here; an empty string still reaches startDownload.
        // ADD_TASK_AND_START makes the scheduler toggle any queued task for the url and submit a
        // new one.
        if (model == null || model.getLinkUrl() == null) {
            return;
        }
        startDownload(model, listener);
    }

    /**
     * 批量开启下载任务
     *
     * @param model    下载任务内容
     */
    public void downloadAll(List<DownloadModel> model) {
        // A null list, or one with no urls, stops in startDownloadBatch before anything is stored.
        startDownloadBatch(model, listener);
    }

    /**
     * 单个下载URL<br/>
     * 说明：要发起下载，调用此方法
     *
     * @param downloadListener
     */
    public void startDownload(final DownloadModel model, DownloadListener downloadListener) {
        // Precondition: model must be non-null, since it is dereferenced at once;
        // downloadIfUrlPresent checks this before calling.
        AppLogger.logVerbose("QP_PDM", "DownloadManager onStart:" + model.getLinkUrl());

        DownloadModelDao downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
        // Any exception from insert is swallowed, so the service command below is still sent even
        // when the row is not stored.
        try {
            // 把新增的可下载项插入到下载数据库中
            downloadModelDao.insert(model);
        }catch (Exception exception) {

        }

        bindDownloadService(new DownloadCommand(downloadListener, DownloadCommand.ADD_TASK_AND_START, model.getLinkUrl()));
    }

    /**
     * Like startDownload, but rejects an empty url first and sends ADD_TASK, which keeps an
     * existing queued task instead of restarting it.
     */
    public void startDownloadChecked(final DownloadModel model, DownloadListener downloadListener) {
        if (TextUtils.isEmpty(model.getLinkUrl())) {
            ToastUtil.showToast(BaseApplication.mAppContext, "下载url地址为空");
            return;
        }
        DownloadModelDao downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
        try {
            // 把新增的可下载项插入到下载数据库中
            downloadModelDao.insert(model);
        }catch (Exception exception) {

        }

        bindDownloadService(new DownloadCommand(downloadListener, DownloadCommand.ADD_TASK, model.getLinkUrl()));
        AppLogger.logVerbose("QP_PDM", "DownloadManager onStart:" + model.getLinkUrl());
    }

    /**
     * 批量下载URL<br/>
     * 说明：要发起下载，调用此方法
     *
     */
    public void startDownloadBatch(List<DownloadModel> models, DownloadListener downloadListener) {
        // Models without a url are left out of the url list, yet the whole list goes to the DAO;
        // three non-null models where one has a null url give two urls to download while all three
        // are passed to insertOrReplaceInTx.
        List<String> urls = collectUrls(models);
        if (urls.isEmpty()) {
            return;
        }
        try {
            // Writes the list in one transaction, replacing rows with the same key; a failure is
            // only logged and the command is still sent.
            GreenDaoUtil.getDaoSession().getDownloadModelDao().insertOrReplaceInTx(models);
        }catch (Exception e) {
            AppLogger.logVerbose("QP_PDM", "insert error ");
        }
        bindDownloadService(new DownloadCommand(downloadListener, DownloadCommand.ADD_TASKS, urls));
        AppLogger.logVerbose("QP_PDM", "DownloadManager onStart_List:" + StringUtils.joinWithComma(urls));
    }

    /**
     * Never returns null; null models and null urls are dropped, order is kept and duplicates
     * stay.
     */
    private List<String> collectUrls(List<DownloadModel> models) {
        List<String> urls = new ArrayList<>();
        if (models == null) {
            return urls;
        }
        for (DownloadModel model : models) {
            if (model != null && model.getLinkUrl() != null) {
                urls.add(model.getLinkUrl());
            }
        }
        return urls;
    }

    /**
     * 只是单纯地包含此监听器，不会添加新的下载项
     *
     * @param downloadListener 下载监听器
     */
    public void notifyAllPending(DownloadListener downloadListener) {
        AppLogger.logVerbose("QP_PDM", "DownloadManager notifyAllPending");

        // NOTIFY_ALL_PENDING attaches the listener to the queue without adding tasks.
        bindDownloadService(new DownloadCommand(downloadListener, DownloadCommand.NOTIFY_ALL_PENDING));
    }


    /**
     * 绑定下载的服务，在绑定服务后会在onServiceConnected()中依次进行任务的添加、启动任务、通知所有任务更新
     *
     */
    private void bindDownloadService(ServiceConnection serviceConnection) {
        // Does nothing while the application context is not set.
        Context context = BaseApplication.mAppContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        // only for bindService for new, startService for existing
        context.startService(intent);
        // Each call records a new connection, even for the same listener, and the list only
        // empties in unbindServices; the command itself runs in onServiceConnected once binding
        // completes.
        connections.add(serviceConnection);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds before stopping, because Android does not destroy a service that still has bound
     * clients.
     */
    public void stopDownloadService() {
        AppLogger.logVerbose("QP_PDM", "call stopDownloadService");

        Context context = BaseApplication.mAppContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        unbindServices(context);
        context.stopService(intent);
    }

    private void unbindServices(Context context) {
        // unbindService throws IllegalArgumentException for a connection that is not registered;
        // it is printed and the loop continues so the remaining connections are still released.
        for (ServiceConnection serviceConnection : connections) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connections.clear();
    }

    private static class ManagerHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    /**
     * One-shot command carried as a ServiceConnection; the type decides which field is used: url
     * for ADD_TASK and ADD_TASK_AND_START, urls for ADD_TASKS, neither for NOTIFY_ALL_PENDING.
     */
    private static class DownloadCommand implements ServiceConnection {
        public static final int ADD_TASK = 1;
        public static final int ADD_TASKS = 2;
        public static final int ADD_TASK_AND_START = 3;
        public static final int NOTIFY_ALL_PENDING = 4;

        private DownloadListener listener;
        private int type;
        private List<String> urls;
        private String url;

        public DownloadCommand(DownloadListener listener, int type, String url) {
            this.listener = listener;
            this.type = type;
            this.url = url;
        }

        public DownloadCommand(DownloadListener listener, int type, List<String> urls) {
            this.listener = listener;
            this.type = type;
            this.urls = urls;
        }

        public DownloadCommand(DownloadListener listener, int type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because DownloadService returns its DownloadBinder from onBind.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            switch (type) {
                case ADD_TASK:
                    binder.addTask(url, listener);
                    break;
                case ADD_TASKS:
                    binder.addTasks(urls, listener);
                    break;
                case ADD_TASK_AND_START:
                    binder.pauseAndStart(url, listener);
                    break;
                case NOTIFY_ALL_PENDING:
                    binder.notifyPending(listener);
                    break;
                default:
            }
            // Runs after every command type, so after NOTIFY_ALL_PENDING the listener is attached
            // a second time.
            binder.notifyPending(listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
