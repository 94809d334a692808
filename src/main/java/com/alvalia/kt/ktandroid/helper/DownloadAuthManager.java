/*
 * Keeps the playback rights of downloaded items in step with the server and answers rights and
 * download-limit questions from them; the items are stored as DownloadModel rows through greenDAO.
 * A single instance, created on the first getInstance call, puts the DAO in a static field that
 * the methods read. syncDownloadAuth loads all rows, groups them per lesson with groupByLesson and
 * encodes the groups with buildAuthParams as the request parameter. On success it copies the
 * returned rights onto matching rows, stores the returned setting under "download_setting" and
 * writes the rows back in the background. canDownloadLesson and showDownloadBlockedToast read that
 * stored setting, so their limits and texts come from the last successful sync.
 */
package com.alvalia.kt.ktandroid.helper;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.model.download.DownloadAuthModel;
import com.alvalia.kt.ktandroid.model.download.DownloadAuthSetting;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonAuthModel;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.net.HttpResultListener;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthInfo;
import com.alvalia.kt.ktandroid.task.download.downloadauth.DownloadAuthResult;
import com.alvalia.kt.ktandroid.task.download.downloadauth.DownloadAuthTask;
import com.alvalia.kt.util.util.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class DownloadAuthManager {

    /**
     * Assigned by the private constructor, so it is set once the holder class initializes; the
     * query methods return early, or return false, when it is null.
     */
    private static DownloadModelDao downloadModelDao;

    private DownloadAuthManager() {
        downloadModelDao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
    }

    /**
     * The JVM initializes the holder class only on its first use, so the constructor runs once, on
     * the first call here, and later calls return the same object.
     */
    public static DownloadAuthManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 更新下载歌曲权限
     *
     * @param articleId         歌曲id
     * @param playAuthInfo 最新权限数据
     */
    public void updateRightsByArticle(String articleId, PlayAuthInfo playAuthInfo) {
        // Every row with this articleId gets the same four right fields, written one by one on the
        // calling thread; whaleId is left untouched here, unlike in syncDownloadAuth.
        if (downloadModelDao == null || playAuthInfo == null) {
            return;
        }
        List<DownloadModel> models = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.ArticleId.eq(articleId), new org.greenrobot.greendao.query.WhereCondition[0]).build().list();
        for (DownloadModel model : models) {
            if (model != null) {
                model.playRightType = playAuthInfo.playRightType;
                model.canPlay = playAuthInfo.canPlay;
                model.noRightType = playAuthInfo.noRightType;
                model.lessonRightType = playAuthInfo.lessonRightType;
                downloadModelDao.update(model);
            }
        }
    }


    /**
     * 显示禁止下载的toast信息
     *
     * @param lessonType 课程类型
     */
    public void showDownloadBlockedToast(DownloadLessonInfo.LessonType lessonType) {
        // Fallback text, kept when no setting is stored, when the lesson type is neither COURSE
        // nor AUDIOBOOK (EBOOK, for one), or when the matching configured text is empty.
        String displayMsg = "您当前的权益，暂不支持下载哦";
        // The setting is written by syncDownloadAuth, so before the first successful sync this is
        // null and the fallback text is shown.
        DownloadAuthSetting downloadAuthSetting = (DownloadAuthSetting) PrefUtils.getObject("download_setting", DownloadAuthSetting.class);
        if (downloadAuthSetting != null) {
            if (lessonType == DownloadLessonInfo.LessonType.COURSE) {
                if (!TextUtils.isEmpty(downloadAuthSetting.downloadToast)) {
                    displayMsg = downloadAuthSetting.downloadToast;
                }
            } else if (lessonType == DownloadLessonInfo.LessonType.AUDIOBOOK) {
                if (!TextUtils.isEmpty(downloadAuthSetting.audioBookDownloadToast)) {
                    displayMsg = downloadAuthSetting.audioBookDownloadToast;
                }
            }
        }

        ToastUtil.show(BaseApplication.mAppContext, displayMsg);
    }

    /**
     * 检查无观看权限
     * 显示观看文案
     *
     * @param articleId 歌曲ID
     */
    public void showNoWatchRightToast(String articleId) {
        if (downloadModelDao == null) {
            return;
        }
        List<DownloadModel> downloadModelList = downloadModelDao.queryBuilder()
                .where(DownloadModelDao.Properties.ArticleId.eq(articleId), new org.greenrobot.greendao.query.WhereCondition[0]).build().list();
        // No toast at all when no row matches; with several rows only the first one decides the
        // text.
        if (downloadModelList == null || downloadModelList.size() <= 0) {
            return;
        }
        if (downloadModelList.get(0) == null) {
            return;
        }
        String toastMsg = "";
        // noRightType 1 picks the first text, and any other value, including 0, picks the second.
        if (downloadModelList.get(0).noRightType == 1) {
            toastMsg = "您的会员权益已过期，暂无法观看";
        } else {
            toastMsg = "您已没有此内容的观看权限，暂无法观看";
        }
        ToastUtil.show(BaseApplication.mAppContext, toastMsg);
    }


    /**
     * 同步已经下载的歌曲的权限
     */
    public void syncDownloadAuth() {
        // When logged out nothing is sent and the stored rights stay as they are.
        if (!UserInfoUtil.isLoggedIn()) {
            return;
        }
        // The callback below updates these same instances in place, and saveModels then writes all
        // of them back, including rows that matched no returned entry.
        final List<DownloadModel> models = downloadModelDao.loadAll();
        final List<DownloadLessonInfo> downloadLessonInfoList = groupByLesson(models);
        DownloadAuthTask playAuthTask = new DownloadAuthTask(BaseApplication.mAppContext, new HttpResultListener<DownloadAuthResult>() {
            @Override
            public void onSuccess(DownloadAuthResult response) {
                if (response != null) {
                    DownloadLessonAuthModel downloadLessonAuthModel = response.transResult2Model();
                    for (DownloadModel downloadModel : models) {
                        for (DownloadAuthModel downloadAuthModel : downloadLessonAuthModel.downloadAuthModels) {
                            // Ids are compared as strings, so the server's values are turned into
                            // text first, as in 42 to "42". A row takes the rights only when both
                            // lessonId and articleId match, and if several entries match, the last
                            // one wins.
                            if (TextUtils.equals(downloadModel.lessonId, "" + downloadAuthModel.lessonId) && TextUtils.equals(downloadModel.articleId, "" + downloadAuthModel.articleId)) {
                                downloadModel.playRightType = downloadAuthModel.playRightType;
                                downloadModel.canPlay = downloadAuthModel.canPlay;
                                downloadModel.noRightType = downloadAuthModel.noRightType;
                                downloadModel.lessonRightType = downloadAuthModel.lessonRightType;
                                downloadModel.whaleId = downloadAuthModel.articleWhaleId;
                            }
                        }
                    }
                    //同时更新本地保存的下载配置信息
                    PrefUtils.putJsonValue("download_setting", downloadLessonAuthModel.setting);
                    // The write goes to a background task, so onSuccess returns before the rows
                    // are stored.
                    saveModels(models);
                }
            }

            // On failure neither the rows nor the stored setting change.
            @Override
            public void onError(String errMsg) {
            }
        }, DownloadAuthResult.class, buildAuthParams(downloadLessonInfoList));
        playAuthTask.execute(false);
    }


    /**
     * Each row is updated when greenDAO finds a key set on it and inserted otherwise; the loop
     * runs in a task handed to AsyncExecutor, and its null result goes to the empty onResult.
     */
    private void saveModels(final List<DownloadModel> models) {
        try {
            final DownloadModelDao dao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
            AsyncExecutor.execute(3, new AsyncExecutor.AsyncTaskCallback<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    for (DownloadModel model : models) {
                        if (dao.hasKey(model)) {
                            dao.update(model);
                        } else {
                            AppLogger.logError("DownloadInfoUtils", "insert");
                            dao.insert(model);
                        }
                    }
                    return null;
                }

                @Override
                public void onSuccess(String s) {
                    onResult(s);
                }

                public void onResult(String s) {
                }
            });
        } catch (Exception e) {
            AppLogger.logError("DownloadInfoUtils", "insert error");
        }
    }


    /**
     * 构造授权的参数
     */
    private String buildAuthParams(List<DownloadLessonInfo> downloadLessonInfoList) {
        // Builds one "lessonId:articleId+playRightType,..." group per lesson and joins the groups
        // with ";". Lesson 7 holds articles 11 (type 2) and 12 (type 0), and lesson 8 holds
        // article 15 (type 1); together they give "7:11+2,12+0;8:15+1". A null list leaves the
        // list to join empty.
        List<String> strings = new ArrayList<String>();
        if (downloadLessonInfoList != null) {
            for (DownloadLessonInfo downloadLessonInfo : downloadLessonInfoList) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(downloadLessonInfo.getLessonId()).append(":");
                for (int i = 0; i < downloadLessonInfo.getMusicList().size(); i++) {
                    stringBuilder.append(downloadLessonInfo.getMusicList().get(i).articleId).append("+").append(downloadLessonInfo.getMusicList().get(i).playRightType);
                    // The comma goes between entries only, so no comma follows the last entry of a
                    // group.
                    if (i != downloadLessonInfo.getMusicList().size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                strings.add(stringBuilder.toString());
            }
        }

        return StringUtils.joinWithSeparator(strings, ";");
    }

    /**
     * 检查权限
     */
    public boolean canPlayArticle(String articleId) {
        // False when the DAO is missing or no row matches; otherwise the first matching row's
        // canPlay.
        if (downloadModelDao != null) {
            List<DownloadModel> downloadModelList = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.ArticleId.eq(articleId), new org.greenrobot.greendao.query.WhereCondition[0]).build().list();
            if (downloadModelList != null && downloadModelList.size() > 0 && downloadModelList.get(0) != null) {
                return downloadModelList.get(0).canPlay;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public DownloadModel getDownloadModel(String articleId) {
        // Returns the first row with this articleId, or null when none matches or the DAO is
        // missing.
        if (downloadModelDao != null) {
            List<DownloadModel> downloadModelList = downloadModelDao.queryBuilder().where(DownloadModelDao.Properties.ArticleId.eq(articleId), new org.greenrobot.greendao.query.WhereCondition[0]).build().list();
            if (downloadModelList != null && downloadModelList.size() > 0) {
                return downloadModelList.get(0);
            }
        }

        return null;
    }


    public boolean canDownloadLesson(String curLessonId, DownloadLessonInfo.LessonType curLessonType) {
        // Counts the lessons of the same type that already hold a row with lessonRightType 3, and
        // allows the download while that count is below the stored limit. At or over the limit,
        // only a lesson that is already counted is allowed. With limit 2 and counted lessons A and
        // B, asking for C gives 2 < 2 false and canLesson false, so the result is false; asking
        // for A gives true.
        int downloadedLessonCount = 0;
        boolean canLesson = false;
        List<DownloadModel> models = downloadModelDao.loadAll();
        List<DownloadLessonInfo> downloadLessonInfoList = groupByLesson(models);
        for (DownloadLessonInfo downloadLessonInfo : downloadLessonInfoList) {
            if (downloadLessonInfo.getLessonType() != curLessonType) {
                AppLogger.logInfo("DownloadInfoUtils", "this lesson type diff:" + downloadLessonInfo.getLessonType());
                continue;
            }
            for (DownloadModel downloadModel : downloadLessonInfo.getMusicList()) {
                // break stops at the first qualifying row, so a lesson counts once however many
                // such rows it has.
                if (downloadModel.getLessonRightType() == 3) {
                    downloadedLessonCount++;
                    if (downloadLessonInfo.getLessonId().equals(curLessonId)) {
                        canLesson = true;
                    }
                    break;
                }
            }
        }
        // The limit stays 0 when no setting is stored or the type is EBOOK, so then only an
        // already counted lesson can be downloaded.
        int downloadLimit = 0;
        DownloadAuthSetting downloadAuthSetting = (DownloadAuthSetting) PrefUtils.getObject("download_setting", DownloadAuthSetting.class);
        if (downloadAuthSetting != null) {
            if (curLessonType == DownloadLessonInfo.LessonType.COURSE) {
                downloadLimit = downloadAuthSetting.downloadLimit;
            } else if (curLessonType == DownloadLessonInfo.LessonType.AUDIOBOOK) {
                downloadLimit = downloadAuthSetting.audioBookDownloadLimit;
            }
        }
        if (downloadedLessonCount < downloadLimit) {
            return true;
        }

        return canLesson;
    }


    /**
     * 按照课程分组处理
     */
    private List<DownloadLessonInfo> groupByLesson(List<DownloadModel> models) {
        // Lessons appear in the order of their first row, and the lesson type comes from that
        // first row only. isEbook gives EBOOK, isAudio with musicType 112 or 113 gives AUDIOBOOK,
        // and anything else gives COURSE. Rows that are null or have an empty lessonId are left
        // out.
        List<DownloadLessonInfo> downloadLessonInfoList = new ArrayList<>();
        for (DownloadModel model : models) {
            if (model == null || TextUtils.isEmpty(model.getLessonId())) {
                continue;
            }
            String lesson = model.getLessonId();
            // Linear search over the lessons found so far, so grouping costs rows times lessons.
            DownloadLessonInfo downloadLessonInfo = findLessonInfo(lesson, downloadLessonInfoList);
            if (downloadLessonInfo != null) {
                downloadLessonInfo.getMusicList().add(model);
            } else {
                downloadLessonInfo = new DownloadLessonInfo(lesson);
                DownloadLessonInfo.LessonType lessonType = null;
                if (model.isEbook) {
                    lessonType = DownloadLessonInfo.LessonType.EBOOK;
                } else if (model.isAudio) {
                    if (model.musicType == 112 || model.musicType == 113) {
                        lessonType = DownloadLessonInfo.LessonType.AUDIOBOOK;
                    } else {
                        lessonType = DownloadLessonInfo.LessonType.COURSE;
                    }
                } else {
                    lessonType = DownloadLessonInfo.LessonType.COURSE;
                }
                downloadLessonInfo.setLessonType(lessonType);
                downloadLessonInfo.getMusicList().add(model);
                downloadLessonInfoList.add(downloadLessonInfo);
            }
        }
        return downloadLessonInfoList;
    }

    private DownloadLessonInfo findLessonInfo(String target, List<DownloadLessonInfo> results) {
        for (DownloadLessonInfo item : results) {
            if (item.getLessonId().equals(target)) {
                return item;
            }
        }
        return null;
    }

    private static class InstanceHolder {
        private static final DownloadAuthManager instance = new DownloadAuthManager();
    }
}
