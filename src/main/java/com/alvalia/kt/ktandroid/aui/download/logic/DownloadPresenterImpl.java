/*
 * Rebuilds the download list shown to a DownloadDataCallback from the local GreenDAO table. A
 * refresh loads the non-hidden rows and overlays each one's live state and progress from
 * DownloadManager. It then reports the list at once, or first fetches any blank names and posters
 * and fills them in before reporting. Apart from that fetch, it starts a download-auth sync. For
 * models not yet complete it runs a size check, whose result refreshes the view again and is
 * written back to the table on a background thread. The view gets onDownloadDataStart first, then
 * onDownloadDataSuccess and refreshDownloadData in whatever order their callbacks arrive.
 */
package com.alvalia.kt.ktandroid.aui.download.logic;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.download.data.DownloadDataSource;
import com.alvalia.kt.ktandroid.aui.download.presenter.DownloadDataCallback;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.DownloadSizeChecker;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.model.download.LessonNetInfo;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.download.lessoninfolist.LessonInfoListResult;
import com.alvalia.kt.ktandroid.task.download.lessoninfolist.LessonInfoListTask;
import com.alvalia.kt.util.util.AsyncExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadPresenterImpl implements DownloadDataSource {

    private DownloadModelDao downloadDao;
    private DownloadDataCallback view;

    public DownloadPresenterImpl(DownloadDataCallback callback) {
        this.view = callback;
        // This DAO is kept for reads; saveDownloads takes its own from the session.
        this.downloadDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    }

    private List<DownloadModel> loadVisibleModels() {
        // Loads every row and drops hidden ones in memory, so hidden downloads never reach the
        // view, the lesson-info fetch or the size check.
        List<DownloadModel> all = downloadDao.loadAll();
        List<DownloadModel> visible = new ArrayList<>();
        for (DownloadModel m : all) {
            if (!m.isHide)  visible.add(m);
        }
        return visible;
    }

    @Override
    public void refreshDownloads() {
        view.onDownloadDataStart();

        List<DownloadModel> models = loadVisibleModels();
        DownloadManager dm = DownloadManager.getInstance();

        for (DownloadModel m : models) {
            // The live task state, keyed by link URL, overrides what the table stored. Progress is
            // multiplied by 100 and truncated, so 0.456 becomes 45. A state not listed in the
            // switch leaves the stored status and progress unchanged.
            PackageDownloadStatus status = dm.getTaskInfo(m.getLinkUrl());
            switch (status.state) {
                // An errored task is shown as not downloaded, with its progress reset to 0.
                case UN_DOWNLOAD:   case ERROR:
                    m.setStatus(PackageDownloadStatus.DownloadState.UN_DOWNLOAD);
                    m.setProgress(0);
                    break;
                case PENDING:
                    int pendingProgress = (int) (status.progress * 100);
                    m.setStatus(PackageDownloadStatus.DownloadState.PENDING);
                    m.setProgress(pendingProgress);
                    break;
                case DOWNLOADING:
                    int downloadingProgress = (int) (status.progress * 100);
                    m.setStatus(PackageDownloadStatus.DownloadState.DOWNLOADING);
                    m.setProgress(downloadingProgress);
                    break;
                case PAUSED:
                    int pausedProgress = (int) (status.progress * 100);
                    m.setStatus(PackageDownloadStatus.DownloadState.PAUSED);
                    m.setProgress(pausedProgress);
                    break;
                case COMPLETE:
                    m.setStatus(PackageDownloadStatus.DownloadState.COMPLETE);
                    m.setProgress(100);
                    break;
            }
        }

        // When every model already has a name and poster, the list is reported at once; otherwise
        // reporting waits for the lesson-info task.
        String missingIds = buildMissingLessonIds(models);
        if (missingIds == null || TextUtils.isEmpty(missingIds)) {
            view.onDownloadDataSuccess(models);
        } else {
            fetchLessonInfo(missingIds, models);
        }

        // 获取未下载完成的模型
        List<DownloadModel> downloadList = new ArrayList<>();
        // Holds the same objects as models, so names and posters filled in by the lesson-info
        // callback also appear on these entries.
        for (DownloadModel m : models) {
            if (m.getStatus() != PackageDownloadStatus.DownloadState.COMPLETE) {
                downloadList.add(m);
            }
        }

        // Runs on every refresh, even when nothing is left to download.
        DownloadAuthManager.getInstance().syncDownloadAuth();

        // When every model is complete, there is nothing to size-check or save.
        if (downloadList.isEmpty()) return;
        syncDownloads(downloadList);
    }

    /*
     * 同步下载大小
     * */
    private void syncDownloads(List<DownloadModel> downloadList) {
        // Success and failure are handled the same way: the view is refreshed with the list passed
        // in, and the list the checker returns is saved.
        new DownloadSizeChecker(new DownloadSizeChecker.ResultCallback() {
            @Override
            public void onSuccess(List<DownloadModel> list) {
                // 刷新视图，保存进数据库
                view.refreshDownloadData(downloadList);
                saveDownloads(list);
            }

            @Override
            public void onFailure2(List<DownloadModel> list) {
                view.refreshDownloadData(downloadList);
                saveDownloads(list);
            }
        },downloadList).checkDownloadSizes();
    }

    /**
     * 获取丢失的课程信息,然后回填
     */
    private void fetchLessonInfo(String missingIds, final List<DownloadModel> models) {
        final LessonInfoListTask lessonInfoListTask = new LessonInfoListTask(BaseApplication.mAppContext, new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener taskListener, Object result, Exception exception) {
                handleLessonInfoResult(taskListener, (LessonInfoListResult) result, exception);
            }

            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onCancel() {
                // A cancelled task still reports the models, with the blank fields left as they
                // were.
                view.onDownloadDataSuccess(models);
            }

            public void handleLessonInfoResult(final TaskListener<LessonInfoListResult> taskListener, LessonInfoListResult result, Exception exception) {
                // A null or failed result still reports the models, only without the backfill.
                if (result != null && result.isSuccess()) {
                    List<LessonNetInfo> lessonList = result.getLessonNetInfos();
                    applyLessonInfo(models, lessonList);
                }
                view.onDownloadDataSuccess(models);
            }
        }, LessonInfoListResult.class, missingIds);
        lessonInfoListTask.execute(false);
    }

    /*
     * 补充课程信息
     * */
    private List<DownloadModel> applyLessonInfo(List<DownloadModel> downloadModels, List<LessonNetInfo> lessonInfoList) {
        // Every model is matched, not only the ones with blank fields. The first LessonNetInfo
        // with an equal lesson id overwrites both name and poster, and models with no match keep
        // their own.
        for (DownloadModel m : downloadModels) {
            for (LessonNetInfo l : lessonInfoList) {
                if (l.getLessonId().equals(m.getLessonId())) {
                    m.setLessonName(l.getLessonTitle());
                    m.setLessonPoster(l.getPoster());
                    break;
                }
            }
        }
        return downloadModels;
    }

    /**
     * 构建需要查询的课程ids
     */
    public String buildMissingLessonIds(List<DownloadModel> downloadModels) {
        // A lesson id is added when its name or poster is blank. The set drops duplicate ids and
        // does not keep list order; for example, model A without a poster, model A without a name
        // and a complete model B give just "A".
        if (downloadModels == null || downloadModels.isEmpty()) return "";

        Set<String> missingSet = new HashSet<>();
        for (DownloadModel m : downloadModels) {
            String name = m.getLessonName();
            String poster = m.getLessonPoster();
            if (name == null || TextUtils.isEmpty(name) ||
                    poster == null || TextUtils.isEmpty(poster))
                missingSet.add(m.getLessonId());
        }

        return StringUtils.joinWithComma(new ArrayList<>(missingSet));
    }

    private void saveDownloads(List<DownloadModel> downloads) {
        // The try block covers getting the DAO and handing the work to AsyncExecutor; the inserts
        // and updates themselves run later inside doInBackground.
        try {
            // 插入放到子线程中执行
            final DownloadModelDao dao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
            AsyncExecutor.execute(3, new AsyncExecutor.AsyncTaskCallback() {
                @Override
                public Object doInBackground() throws Throwable {
                    for (DownloadModel m : downloads) {
                        // 已存在则更新，不存在则插入
                        if (dao.hasKey(m)) {
                            dao.update(m);
                        } else {
                            AppLogger.logError("insertDownloadModel", "insert");
                            dao.insert(m);
                        }
                    }

                    return null;
                }

                @Override
                public void onSuccess(Object result) {

                }
            });


        } catch (Exception e) {
            AppLogger.logError("insertDownloadModel", "insert error");
        }
    }

}
