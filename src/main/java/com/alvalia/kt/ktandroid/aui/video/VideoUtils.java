/*
 * Helpers for a video player that pick the playback source and keep a VideoModel's play rights and
 * resume position in step with downloads, the local database and the server. The source order is a
 * downloaded file first, then the m3u8, compressed and original URLs. getRealUrl runs
 * useLocalFileIfValid before setLocalPlayRight, because the second reads the localPath that the
 * first fills in. Server calls run as tasks whose results go to the callback interfaces declared
 * here: play rights, VIP score, lesson video list and progress upload. The share helpers build a
 * lesson link, award points on a successful share and track the chosen channel.
 */
package com.alvalia.kt.ktandroid.aui.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthInfo;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthResult;
import com.alvalia.kt.ktandroid.task.avplayauth.PlayAuthTask;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonDetailResult;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonDetailTask;
import com.alvalia.kt.ktandroid.task.updatearticlestatus.UpdateArticleProgressTask;
import com.alvalia.kt.ktandroid.task.vip.GetVipScoreTask;
import com.alvalia.kt.ktandroid.task.vip.VipScoreResult;
import com.alvalia.kt.util.util.FileUtils;
import com.evviro.player.model.VideoModel;
import com.evviro.player.playerview.IjkPlayerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoUtils {

  /**
   * Null url and compressedUrl become "" before any lookup. The checks run in order: an existing
   * localPath, then the download storage path of url, then that of compressedUrl. The first path
   * whose file exists is written to localPath and true is returned. On a miss localPath is set to
   * "" and false is returned.
   */
  public static boolean useLocalFileIfValid(VideoModel mVideoModel) {
    if (mVideoModel.url == null) {
      mVideoModel.url = "";
    }
    if (mVideoModel.compressedUrl == null) {
      mVideoModel.compressedUrl = "";
    }
    // A localPath that already points to an existing file wins and is left as it is.
    if (!TextUtils.isEmpty(mVideoModel.localPath) && FileUtils.isFileExists(mVideoModel.localPath)) {
      return true;
    }

    String localPath = com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask
        .getStoragePath(mVideoModel.url);

    if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
      mVideoModel.localPath = localPath;
      return true;
    }

    // The compressed download is checked only after the original's download misses, so a
    // downloaded original takes precedence.
    String compressedPath = com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask
        .getStoragePath(mVideoModel.compressedUrl);
    if (!TextUtils.isEmpty(compressedPath) && FileUtils.isFileExists(compressedPath)) {
      mVideoModel.localPath = compressedPath;
      return true;
    }
    AppLogger.logInfo("VideoUtils", "this local path is null");
    // Clearing the path means getPlayUrl and isLocalFileValid will not use a file that no longer
    // exists.
    mVideoModel.localPath = "";
    return false;
  }

  /**
   * 实际播放的url
   */
  public static String getRealUrl(VideoModel mVideoModel) {
    String realUrl;
    // Rights are copied from the download record only on the local branch. The fallback branch
    // keeps whatever rights the model already had.
    if (useLocalFileIfValid(mVideoModel)) {
      realUrl = mVideoModel.localPath;
      setLocalPlayRight(mVideoModel);
    } else {//无本地文件，降级播放
      realUrl = getFallbackUrl(mVideoModel);
    }
    AppLogger.logInfo("VideoUtils", "real url is:" + realUrl);
    return realUrl;
  }

  /**
   * The order is m3u8, then compressedUrl, then url. Only the url branch writes back to the model:
   * url is replaced with its PlayUtils.toHttpsUrl form, so later reads of url see the rewritten
   * value.
   */
  public static String getFallbackUrl(VideoModel mVideoModel) {
    AppLogger.logInfo("VideoUtils", "this video m3u8 url is:" + mVideoModel.m3u8Url);
    if (!TextUtils.isEmpty(mVideoModel.m3u8Url)) {//先判断m3u8 是不是有值，如果没有在判断压缩url 是不是有值
      return mVideoModel.m3u8Url;
    } else if (!TextUtils.isEmpty(mVideoModel.compressedUrl)) {
      return mVideoModel.compressedUrl;
    } else {
      mVideoModel.url = PlayUtils.toHttpsUrl(mVideoModel.url);
      return mVideoModel.url;
    }
  }

  /**
   * 播放链接策略：
   * 1.优先使用本地文件
   * 2.优先使用m3u8文件
   * 3.如果无m3u8文件，/(可能视频是老的视频，或所有视频没有转码成m3u8，则使用压缩）使用压缩文件（也判断空，压缩文件可能也没有）
   * 4.如果无压缩文件，使用原文件,即旧视频
   */
  public static String getPlayUrl(VideoModel mVideoModel) {
    AppLogger.logInfo("VideoUtils", "play url:" + mVideoModel.toString());
    // Unlike getRealUrl, this trusts localPath as it is and does not search the download storage.
    // Call useLocalFileIfValid first if downloaded files should be found. The last branch returns
    // url unchanged, without the https rewrite.
    if (!TextUtils.isEmpty(mVideoModel.localPath) && FileUtils.isFileExists(mVideoModel.localPath)) {
      return mVideoModel.localPath;
    } else if (!TextUtils.isEmpty(mVideoModel.m3u8Url)) {//先判断m3u8 是不是有值，如果没有在判断压缩url 是不是有值
      return mVideoModel.m3u8Url;
    } else if (!TextUtils.isEmpty(mVideoModel.compressedUrl)) {//如果没有m3u8,压缩的不是空的，使用压缩的
      return mVideoModel.compressedUrl;
    } else {
      return mVideoModel.url;
    }
  }


  //维护本地播放逻辑
  private static void setLocalPlayRight(VideoModel mVideoModel) {

    // articleId is the key for the download record, so without it there is nothing to copy.
    if (mVideoModel == null || TextUtils.isEmpty(mVideoModel.articleId)) {
      return;
    }

    AppLogger.logInfo("VideoUtils", "set local file play right:" + mVideoModel);
    if (isLocalFileValid(mVideoModel)) {
      DownloadModel downloadModel = DownloadAuthManager.getInstance()
          .getDownloadModel(mVideoModel.articleId);
      // With no download record, the model keeps its current canPlay, playRightType and
      // noRightType.
      if (downloadModel != null) {//如果没有下载，下载数据库里没有这条记录，如果下载过的，把下载数据库里面的权限拿过来
        mVideoModel.canPlay = downloadModel.canPlay;
        mVideoModel.playRightType = downloadModel.playRightType;
        mVideoModel.noRightType = downloadModel.noRightType;
      }
    }
  }

  /**
   * Null-safe form of the file check, true only when localPath is non-empty and the file exists on
   * disk.
   */
  public static boolean isLocalFileValid(VideoModel mVideoModel) {
    return mVideoModel != null && !TextUtils.isEmpty(mVideoModel.localPath) && FileUtils
        .isFileExists(mVideoModel.localPath);
  }

  /**
   * Sends articleId and the model's current playRightType to PlayAuthTask and returns at once. The
   * model is changed later, on task completion. A null model or empty articleId returns without a
   * request or callback.
   */
  public static void checkPlayRight(Context context, VideoModel mVideoModel,
      NoRightCallback callback) {
    if (mVideoModel == null || TextUtils.isEmpty(mVideoModel.articleId)) {
      return;
    }

    TaskListener<PlayAuthResult> taskListener = new TaskListener<PlayAuthResult>() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onTaskStart(TaskListener<PlayAuthResult> taskListener) {

      }

      @Override
      public void onTaskComplete(TaskListener<PlayAuthResult> taskListener,
          PlayAuthResult playAuthResult,
          Exception exception) {
        // A failed result or any missing layer (data, information, playInfo) leaves the model and
        // download record untouched and skips the callback.
        if (playAuthResult == null || !playAuthResult.isSuccess()) {
          return;
        }
        if (null == playAuthResult.data) {
          return;
        }
        if (null == playAuthResult.data.information) {
          return;
        }
        if (playAuthResult.data.information.playInfo == null) {
          return;
        }

        PlayAuthInfo playAuthInfo = playAuthResult.data.information.playInfo;
        // The rights go to DownloadAuthManager under articleId, the same manager setLocalPlayRight
        // reads from, and are then mirrored onto the model.
        DownloadAuthManager.getInstance().updateRightsByArticle(mVideoModel.articleId, playAuthInfo);
        mVideoModel.canPlay = playAuthInfo.canPlay;
        mVideoModel.noRightType = playAuthInfo.noRightType;
        mVideoModel.playRightType = playAuthInfo.playRightType;

        // The callback fires only when the server says the video cannot play. An allowed result
        // updates state silently.
        if(!playAuthInfo.canPlay) {
          AppLogger.logError("VideoUtils", "this local video cannot play:" + mVideoModel.toString());
          if (callback != null) {
            callback.onNoRight(playAuthInfo.noRightType);
          }
        }
      }
    };

    new PlayAuthTask(context, taskListener, PlayAuthResult.class, mVideoModel.articleId, mVideoModel.playRightType)
        .execute(false);
  }



  /**
   * True only for a new model of musicType 210 when there was no old model or the article ids
   * differ. TextUtils.equals treats two null ids as equal. For example, old "a" and new "a" gives
   * false, and old null gives true.
   */
  public static boolean isMusicChanged(MusicModel oldModel, MusicModel newModel) {
    return newModel != null && newModel.musicType == 210
        && (oldModel == null || !TextUtils.equals(oldModel.articleId, newModel.articleId));
  }

  /**
   * Fire-and-forget: the listener ignores every outcome. percent goes to the task as text, so 45
   * is sent as "45", along with the fixed "" and "1" arguments.
   */
  public static void updateArticleProgress(Context context, String productId, String articleId, int percent) {
    UpdateArticleProgressTask task = new UpdateArticleProgressTask(context, new TaskListener<HttpResult>() {
      @Override
      public void onCancel() {

      }

      @Override
      public void onTaskStart(TaskListener<HttpResult> taskListener) {

      }

      @Override
      public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult httpResult,
          Exception exception) {

      }
    }, HttpResult.class, "", productId, articleId, "" + percent,
        "1");
    task.execute(false);
  }

  /**
   * 弹出分享dialog 在activity中使用
   */
  public static void showShareDialog(final FragmentActivity activity,
      final VideoModel videoModel,
      String lessonDesc,
      final ShenceDataInfo shenceDataInfo) {
    if (videoModel == null) {
      return;
    }

    StringBuilder shareTitle = new StringBuilder();
    shareTitle.append(videoModel.title);
    StringBuilder shareContent = new StringBuilder();
    // The model's own lessonDesc is preferred. The lessonDesc argument is used only when the
    // model's is null or empty.
    if (videoModel.lessonDesc != null && !TextUtils.isEmpty(videoModel.lessonDesc)) {
      shareContent.append(videoModel.lessonDesc);
    } else {
      shareContent.append(lessonDesc);
    }
    // The share link is LESSON_SHARE_URL followed by lessonId. The same string is also passed to
    // the dialog's setTitle.
    StringBuilder shareUrl = new StringBuilder(ApiPaths.LESSON_SHARE_URL);
    shareUrl.append(videoModel.lessonId);

    WebShareContent shareWebContent = new WebShareContent(shareTitle.toString()
        , shareContent.toString()
        , shareUrl.toString()
        , new UMImage(activity, videoModel.thumbUrl)
    );
    // Only a completed share acts: it awards share points with 1 and the lessonId. Start, error
    // and cancel do nothing.
    shareWebContent.setListener(new UMShareListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {
      }

      @Override
      public void onResult(SHARE_MEDIA share_media) {
        ShareClickUtil.awardSharePoints(activity, 1, videoModel.lessonId);
      }

      @Override
      public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media) {
      }
    });

    // Channel choice is routed to onShareChannelSelected, which records WeChat parameters and the
    // tracking event.
    ShareNewDialog.ShareDialogBuilder dialogBuilder = new ShareNewDialog.ShareDialogBuilder(
        shareWebContent
    ).setShareItems(ShareItems.getDefaultShareItems())
        .setShareOption(new ShareLinkInfo(videoModel.articleId, "9", null))
        .setTitle(shareUrl.toString())
        .setShareCallback(
            (page, shareItem) -> onShareChannelSelected(videoModel, shenceDataInfo, page, shareItem
            ));

    ShareNewDialog dialog = dialogBuilder.build();
    dialog.showDialog(activity);
  }

  private static void onShareChannelSelected(VideoModel videoModel,
      ShenceDataInfo shenceDataInfo,
      int page,
      ShareItem shareItem) {
    // For share codes "1" and "2", a WXshareParamsEvent with the lessonId and product type 1 is
    // stored under "wx_share_param" before the share goes out.
    if (shareItem.shareExtra.getCode().equals("1")
        || shareItem.shareExtra.getCode().equals("2")) {
      WXshareParamsEvent wXshareParamsEvent = new WXshareParamsEvent();
      wXshareParamsEvent.setProductId(videoModel.lessonId);
      wXshareParamsEvent.setProductType(1);
      PrefUtils.putValue("wx_share_param", wXshareParamsEvent);
    }

    // Channels not listed in the switch leave the platform as "", and the tracking event is sent
    // with that empty value.
    String sharePlantForm = "";
    switch (shareItem.shareExtra) {

      case WECHAT:
        sharePlantForm = "微信";
        break;
      case WECHAT_CIRCLE:
        sharePlantForm = "朋友圈";
        break;
      case QQ:
        sharePlantForm = "qq";
        break;
      case QZONE:
        sharePlantForm = "qq空间";
        break;
      case SINA_WEIBO:
        sharePlantForm = "微博";
        break;
    }

    // No tracking event is sent when shenceDataInfo is null.
    if (shenceDataInfo != null && null != videoModel) {
      //课程播放页--点击分享平台
      SensorsEventTracker.trackItemOperate(
          "分享",
          "课程播放页",
          shenceDataInfo.whaleId,
          videoModel.lessonName,
          "课程",
          shenceDataInfo.secondTagNames,
          null,
          sharePlantForm,
          shenceDataInfo.isFreeTry,
          shenceDataInfo.vipTypeNamesOfFree);
    }
  }

  /**
   * Returns a resume position, or 0 to start over. The sources are tried in order: the in-memory
   * local duration, then the database record, then the network value. Progress of 99 or more
   * counts as finished.
   */
  public static long getCurrentPosition(VideoModel model) {
    if (model == null) { // 传入对象是空的，直接返回
      return 0;
    }

    long currentPosition = 0;

    if (model.currentDurationLocal > 0) {
      // 本地历史记录大于0
      AppLogger.logInfo("VideoUtils", "mVideoModel.currtDuration:" + model.currentDurationLocal);
      // For example, currentDurationLocal 120000 with progress 50 returns 120000. The same
      // position with progress 99 returns 0.
      currentPosition = model.progress < 99 ? model.currentDurationLocal : 0;
    } else {
      // 走数据库查询
      ArticleProgressModel.ProgressBean progressBean = ArticleProgressModel
          .getProgress(model.articleId);

      // The network value is used only when the database has no positive position, and no progress
      // check is applied to it.
      if (progressBean.dbCurPos <= 0) {
        // 数据库值没取到，返回网络数据
        currentPosition = model.currentDurationNet > 0 ? model.currentDurationNet : 0;
      } else {
        // The database position is used only when its progress is strictly between 0 and 99. For
        // example, dbCurPos 30000 with dbProgress 0 returns 0.
        currentPosition =
            progressBean.dbProgress > 0 && progressBean.dbProgress < 99 ? progressBean.dbCurPos : 0;
      }
    }

    return currentPosition;
  }


  /**
   * 矫正播放速度ui
   */
  public static void normalizeSpeed(IjkPlayerView playerView) {
    //变速需实时矫正ui
    float speed = playerView.getSpeed();
    // Exact float comparison works here because 0.75, 1.25, 1.5 and 2.0 are exactly representable.
    // Any other speed, such as 1.75, is shown as 1.0.
    if (speed == 0.75f || speed == 1.25f || speed == 1.5f || speed == 2.0f) {
      playerView.setSpeedUpdataUi(speed);
    } else {
      playerView.setSpeedUpdataUi(1.0F);
    }
  }

  /**
   * Called from checkPlayRight's completion with the server's noRightType when playback is
   * refused.
   */
  public interface NoRightCallback {

    void onNoRight(int noRightType);
  }


  /**
   * Only login is checked, despite the isVip name. When logged out it logs and returns without
   * calling the callback. Otherwise the callback receives the result and exception as delivered,
   * with no success filtering.
   */
  public static void recallVipScore(Context context, String courseId, VipScoreCallback callback) {
    // 非vip用户不处理，未登录不取值
    boolean isVip = UserInfoUtil.isLoggedIn();
    if (!isVip) {
      AppLogger.logError("VideoUtils", "this is no vip, or not login, not recall");
      return;
    }

    TaskListener<VipScoreResult> getScoreTaskListener = new TaskListener<VipScoreResult>() {
      @Override
      public void onCancel() {
        AppLogger.logError("VideoUtils", "cancel commit data");
      }

      @Override
      public void onTaskStart(TaskListener<VipScoreResult> taskListener) {

      }

      @Override
      public void onTaskComplete(TaskListener<VipScoreResult> taskListener,
          VipScoreResult vipScoreResult, Exception e) {
        if(callback != null) {
          callback.onScoreResult(vipScoreResult, e);
        }
      }
    };

    GetVipScoreTask task = new GetVipScoreTask(context, getScoreTaskListener
        , VipScoreResult.class, courseId);
    task.execute(false);
  }

  public interface VipScoreCallback {
    void onScoreResult(VipScoreResult vipScoreResult, Exception ex);
  }


  /**
   * 获取课程最新的视频model
   */
  public static void fetchPlayUrls(Context mContext, String productId, final VideoListCallback callback) {
    // Empty input returns without a callback. The callback is called only from onSuccess. onError
    // and onException do nothing, so on failure the caller hears nothing.
    if (mContext == null || TextUtils.isEmpty(productId)) {
      AppLogger.logError("VideoUtils", "input error");
      return;
    }
    // Identity converter, so the raw LessonDetailResult lands in the map that parseVideoModels
    // reads.
    ResultConverter converter = new ResultConverter() {
      @Override
      public Object convert(Object input) {
        return input;
      }
    };

    AppLogger.logError("VideoUtils", "will update play url:" + productId);

    List<TaskPair> taskPairs = new ArrayList<>();

    // No listener is given, since completion is handled by the TaskExecutor callback. The 0 is
    // passed as it stands.
    LessonDetailTask lessonDetailTask = new LessonDetailTask(mContext, null, LessonDetailResult.class,
        productId, 0);
    taskPairs.add(new TaskPair(converter, lessonDetailTask));
    TaskExecutor executor = new TaskExecutor(new TaskExecutor.Callback(){

      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(Map<String, Object> map) {
        if(callback != null) {
          callback.onVideoListLoaded(parseVideoModels(map, productId));
        }
      }

      @Override
      public void onError() {

      }

      @Override
      public void onException(List<Exception> list) {

      }
    }, taskPairs.toArray(new TaskPair[0]));
    executor.execute(false);
  }


  /**
   * The list may be empty but is never null, as parseVideoModels always returns a list.
   */
  public static interface VideoListCallback {

    /**
     *
     * @param modelList 返回视频播放列表
     */
    void onVideoListLoaded(ArrayList<VideoModel> modelList);
  }


  /**
   * Reads the lesson result under the LessonDetailTask class name key. If the result, course model
   * or article list is missing, an empty list is returned. Otherwise it keeps VIDEO articles in
   * order, skipping null entries and failed conversions. For example, articles [video a, audio b,
   * video c] yield two models.
   */
  private static ArrayList<VideoModel> parseVideoModels(Map<String, Object> resultMap, String productId) {
    ArrayList<VideoModel> modelList = new ArrayList<>();
    LessonDetailResult lessonDetailResult = (LessonDetailResult) resultMap
        .get(LessonDetailTask.class.getName());
    CourseDetailModel courseDetailModel =
        lessonDetailResult != null ? lessonDetailResult.transResult2Model() : null;
    List<ArticleDetailModel> articleList =
        courseDetailModel != null ? courseDetailModel.getArticleDetailList() : null;

    if (articleList != null && articleList.size() > 0) {
      for (ArticleDetailModel tmp : articleList) {
        if (tmp != null && tmp.getArticleType() == ArticleDetailModel.ArticleType.VIDEO) {
          // The empty strings are passed as they stand, and productId ties each model to the
          // requested course.
          VideoModel model =
              ArticleDetailModel.transdArticleDetailModel2VideoModel(productId, "", "", tmp);
          if (model != null) {
            modelList.add(model);
          }
        }
      }
    }
    return modelList;
  }


}
