/*
 * Converts article detail and list beans into the MusicModel objects the player uses, and list
 * models back into ArticleBean, filling lesson, URL, size, duration and trial fields along the
 * way. It also maps integer type codes between several numbering schemes, and decides whether a
 * model may be downloaded or trialled. When it refuses a download, it shows a toast explaining
 * why. Two smaller helpers make the status bar transparent and sync the bookrack flag of the item
 * that is currently playing.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.UserSession;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.task.player.AlbumBean;
import com.alvalia.kt.ktandroid.task.player.ArticleBean;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailBean;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频数据与播放模型之间的转换
 */

public class AudioModelUtils {

    /**
     * 创建音频播放模型
     */
    public static MusicModel createMusicModel(ArticleDetailBean data) {
        // The model starts from the article's whale id, its numeric id turned into a string, and
        // its name; every other field is set afterwards.
        MusicModel item = new MusicModel(data.whaleId,
                data.articleId + "", data.articleName);

        // Only a value strictly between 0 and 100 becomes the resume point, so 0 and 100 leave the
        // model's own default in place.
        if (data.learnProgress > 0 && data.learnProgress < 100) {
            item.seekProgressFromNet = data.learnProgress;
        }

        // The seek progress set above is not touched by fillFromDetail, so the order of these two
        // steps does not matter for it.
        fillFromDetail(item, data);

        return item;
    }

    //填充上边创建的数据
    public static void fillFromDetail(MusicModel model, ArticleDetailBean detailBean) {
        // With an album, the lesson fields and musicType all come from the album. Without one,
        // musicType is derived only while it is still below 1, so a model that already has a type
        // keeps it.
        if (detailBean.album != null) {
            AlbumBean album = detailBean.album;
            model.lessonWhaleId = album.albumWhaleId;
            model.lessonTitle = album.albumName;
            // Album type 1 with audioType 2 gives 210, album type 1 with any other audioType gives
            // 110, and album type 2 gives 112 (see toAudioType).
            model.musicType = toAudioType(album.albumType, detailBean.audioType);
            model.lessonId = album.albumId + "";
            model.extraInfo = album.wechatAppletUrl;
            model.lessonImgUrl = album.albumCover;
            model.lessonDesc = album.albumDesc;
            model.shareUrl = album.periods;
        } else {
            if (model.musicType < 1) {
                model.musicType = toAudioType(detailBean.playSourceType, detailBean.audioType);
            }
        }

        model.sourceType = detailBean.playSourceType;
        model.courseId = detailBean.catalogWhaleId;
        model.articleImgUrl = detailBean.cover;

        model.urlDownload = detailBean.urlDownload;
        model.urlOnline = detailBean.urlOnline;

        // 评论数
        model.priority = detailBean.commentCount;
        model.canComment = detailBean.canComment;

        model.offline = detailBean.hasDetail;
        // These three play-permission fields are the only ones fillFromDetailWithoutPlay leaves
        // out.
        model.canPlay = detailBean.canPlay;
        model.cannotPlayType = detailBean.cannotPlayType;
        model.cannotPlayText = detailBean.cannotPlayText;


        // priceLevel holds the download permission value; canDownload and isDownloadable test it
        // for 0, 1, 2 and 3.
        model.priceLevel = detailBean.allowedDownload;
        model.urlDownload = detailBean.urlDownload;

        // MB to B
        model.wholeSize = detailBean.size * 1024L * 1024L;
        // S to MS
        model.wholeDuration = detailBean.duration * 1000L;
        // 排序
        model.sortIndex = (int) detailBean.sort;

        // 试听
        model.startTime = detailBean.trialDuration;
        // endTime stays in seconds, unlike wholeDuration, so getTrialProgress compares
        // trialDuration and duration in the same unit.
        model.endTime = detailBean.duration;

        // scInfo is replaced only when reported data is present; otherwise the model keeps
        // whatever it already held.
        if (detailBean.reportedData != null) {
            model.scInfo = new ShenceDataInfo(detailBean.reportedData);
        }

        // vip and bookType are read later by updateCurrentBookrackState and canDownload; without
        // audiobook data they keep their previous values.
        if (detailBean.audiobook != null) {
            model.vip = detailBean.audiobook.isInBookrack;
            model.bookType = new BookTypeInfo(detailBean.audiobook.bookTypeInfo);
        }
    }

    //填充数据,不更新可播放状态
    public static void fillFromDetailWithoutPlay(MusicModel model, ArticleDetailBean detailBean) {
        // Same copy as fillFromDetail, except that canPlay, cannotPlayType and cannotPlayText are
        // left untouched, so refreshing an existing model does not change whether it may play.
        if (detailBean.album != null) {
            AlbumBean album = detailBean.album;
            model.lessonWhaleId = album.albumWhaleId;
            model.lessonTitle = album.albumName;
            model.musicType = toAudioType(album.albumType, detailBean.audioType);
            model.lessonId = album.albumId + "";
            model.extraInfo = album.wechatAppletUrl;
            model.lessonImgUrl = album.albumCover;
            model.lessonDesc = album.albumDesc;
            model.shareUrl = album.periods;
        } else {
            if (model.musicType < 1) {
                model.musicType = toAudioType(detailBean.playSourceType, detailBean.audioType);
            }
        }

        model.sourceType = detailBean.playSourceType;
        model.courseId = detailBean.catalogWhaleId;
        model.articleImgUrl = detailBean.cover;

        model.urlDownload = detailBean.urlDownload;
        model.urlOnline = detailBean.urlOnline;

        // 评论数
        model.priority = detailBean.commentCount;
        model.canComment = detailBean.canComment;

        model.offline = detailBean.hasDetail;


        model.priceLevel = detailBean.allowedDownload;
        model.urlDownload = detailBean.urlDownload;

        // MB to B
        model.wholeSize = detailBean.size * 1024L * 1024L;
        // S to MS
        model.wholeDuration = detailBean.duration * 1000L;
        // 排序
        model.sortIndex = (int) detailBean.sort;

        // 试听
        model.startTime = detailBean.trialDuration;
        model.endTime = detailBean.duration;

        if (detailBean.reportedData != null) {
            model.scInfo = new ShenceDataInfo(detailBean.reportedData);
        }

        if (detailBean.audiobook != null) {
            model.vip = detailBean.audiobook.isInBookrack;
            model.bookType = new BookTypeInfo(detailBean.audiobook.bookTypeInfo);
        }
    }

    /**
     * 音频模型--数据模型
     */
    public static List<ArticleBean> toArticleBeans(List<MusicModel> musicModels) {
        // A null input gives an empty list, because the loop condition checks for null before each
        // index.
        List<ArticleBean> dataBeans = new ArrayList<>();
        for (int i = 0; musicModels != null && i < musicModels.size(); i++) {
            dataBeans.add(toArticleBean(musicModels.get(i)));
        }
        return dataBeans;
    }

    /**
     * Reverses toMusicModel for a single item. The string id is parsed back with
     * AudioBookUtils.safeParseLong, and the duration goes from milliseconds to seconds, for
     * example 90000 becomes 90.
     */
    public static ArticleBean toArticleBean(MusicModel musicModel) {
        ArticleBean dataBean = new ArticleBean();
        dataBean.whaleId = musicModel.articleWhaleId;
        dataBean.articleId = AudioBookUtils.safeParseLong(musicModel.articleId);
        dataBean.articleName = musicModel.articleTitle;
        // played and isTrial map to each other in both directions; isTrialAvailable depends on
        // played.
        dataBean.isTrial = musicModel.played;
        dataBean.canPlay = musicModel.canPlay;
        dataBean.cover = musicModel.articleImgUrl;
        dataBean.cannotPlayType = musicModel.cannotPlayType;
        dataBean.trialDuration = musicModel.startTime;
        dataBean.duration = musicModel.wholeDuration / 1000L;
        return dataBean;
    }

    public static List<MusicModel> toMusicModels(String courseId, List<ArticleBean> articleBeans, int sourceType) {
        List<MusicModel> musicModels = new ArrayList<>();

        for (int i = 0; articleBeans != null && i < articleBeans.size(); i++) {
            musicModels.add(toMusicModel(courseId, articleBeans.get(i), sourceType));
        }
        return musicModels;
    }

    /**
     * Builds a fresh model from a list item. The album type is converted with audioType fixed at
     * 1, so an album of type 1 always gives 110 here, never 210.
     */
    public static MusicModel toMusicModel(String courseId, ArticleBean dataBean, int sourceType) {
        MusicModel musicModel = new MusicModel();
        if (dataBean.album != null) {
            AlbumBean album = dataBean.album;
            musicModel.lessonWhaleId = album.albumWhaleId;

            if (musicModel.musicType < 1) {
                musicModel.musicType = toAudioType(album.albumType, 1);
            }
            musicModel.lessonId = album.albumId + "";
        }

        // sourceType and courseId come from the caller rather than from the bean, so every item in
        // one toMusicModels call shares them.
        musicModel.sourceType = sourceType;
        musicModel.courseId = courseId;

        musicModel.articleWhaleId = dataBean.whaleId;
        musicModel.articleId = dataBean.articleId + "";
        musicModel.articleTitle = dataBean.articleName;

        musicModel.played = dataBean.isTrial;
        musicModel.canPlay = dataBean.canPlay;

        musicModel.articleImgUrl = dataBean.cover;
        musicModel.cannotPlayType = dataBean.cannotPlayType;

        // startTime and endTime stay in seconds as in the bean, while wholeDuration is multiplied
        // by 1000 into milliseconds.
        musicModel.startTime = dataBean.trialDuration;
        musicModel.endTime = dataBean.duration;
        // S to MS
        musicModel.wholeDuration = dataBean.duration * 1000L;
        return musicModel;
    }

    /**
     * 沉浸式状态栏
     *
     * @param activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        // The transparent status bar color and these layout flags are applied only on API 21 and
        // above. Each object in the window chain is null-checked before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 更新当前播放的音频书架状态
     *
     * @param lessonId 专辑id
     * @param inBookrack 是否在书架
     */
    public static void updateCurrentBookrackState(String lessonId, boolean inBookrack) {
        // The player is updated only when the current item belongs to this lessonId, has type 112,
        // and its vip flag actually differs. Repeat calls with the same state therefore do
        // nothing.
        MusicModel currentMusic = PlayerController.getCurrentMusic();
        if (currentMusic != null
                && TextUtils.equals(lessonId, currentMusic.lessonId)
                && currentMusic.musicType == 112
                && currentMusic.vip != inBookrack) {
            currentMusic.vip = inBookrack;
            PlayerController.updateItem(currentMusic);
        }
    }


     /**
      * Runs the checks in order and stops at the first failure, showing a toast and returning
      * false: null model, young mode, type 210, priceLevel 1, then either the lesson authorization
      * (type 110 with priceLevel 2) or the URL and price check followed by the current download
      * state.
      */
     public static boolean canDownload(MusicModel musicModel) {
        if (musicModel == null) return false;

        if (UserSession.isYoungMode()) {

            ToastUtils.show(R.string.teen_mode_ban_toast);
            return false;
        }

        if (musicModel.musicType == 210) {
            ToastUtils.show("该课程章节仅支持下载视频资源");
            return false;
        }

        if (musicModel.priceLevel == 1) { // 不可下载
            if (musicModel.musicType == 112 && musicModel.bookType != null && musicModel.bookType.bookVipType == 2) {
                ToastUtils.show("开通听书会员后可下载");
            } else {
                // The message prefix is chosen by type: 113 gets the first wording, every other
                // type the second.
                ToastUtils.show(String.format("%s后可下载",
                        musicModel.musicType == 113 ? "解锁" : "购买"));
            }
            return false;
        }

        if (musicModel.priceLevel == 2
                && musicModel.musicType == 110) {
            // Type 110 at priceLevel 2 is decided by lesson-level authorization alone, without
            // looking at urlDownload or any existing task.
            if (!DownloadAuthManager.getInstance().canDownloadLesson(musicModel.lessonId, DownloadLessonInfo.LessonType.COURSE)) {
                // 提示toast
                DownloadAuthManager.getInstance().showDownloadBlockedToast(DownloadLessonInfo.LessonType.COURSE);
                return false;
            }
        } else {
            // 通过urlDownload判断
            if (!isDownloadable(musicModel, true)) {
                if (musicModel.musicType == 113) {
                    ToastUtils.show("解锁后可下载");
                } else {
                    ToastUtils.show("该音频暂不支持下载");
                }
                return false;
            } else { // 判断当前课程是否已经下载
                // The download task is looked up by urlDownload; one that is already complete or
                // still downloading counts as not downloadable.
                PackageDownloadStatus packageDownloadStatus = DownloadManager.getInstance().getTaskInfo(musicModel.urlDownload);
                if (packageDownloadStatus.state == PackageDownloadStatus.DownloadState.COMPLETE) {
                    ToastUtils.show("你已下载本章节");
                    return false;
                }

                if (packageDownloadStatus.state == PackageDownloadStatus.DownloadState.DOWNLOADING) {
                    ToastUtils.show("正在下载");
                    return false;
                }

            }
        }

        return true;
    }

    /**
     * 是否可下载
     */
    public static boolean isDownloadable(MusicModel musicModel, boolean chargeDownloadFree) {
        // Type 111 is never downloadable. With chargeDownloadFree false, a non-empty urlDownload
        // is enough on its own.
        if (musicModel == null) return false;
        if (musicModel.musicType == 111) return false;
        boolean downloadable = !TextUtils.isEmpty(musicModel.urlDownload);

        if (chargeDownloadFree) {
            downloadable = downloadable &&
                    (musicModel.priceLevel == 0 || musicModel.priceLevel == 3);
        }

        return downloadable;
    }

    /**
     * 是否可以试听
     */
    public static boolean isTrialAvailable(MusicModel data) {
        // Requires the played flag plus a positive trial length and a positive full length.
        return data != null && data.played
                && data.startTime > 0
                && data.endTime > 0;
    }

    /**
     * 获取试听进度
     */
    public static float getTrialProgress(MusicModel data) {
        // For example, startTime 30 and endTime 120 give 0.25. A null model or an endTime of zero
        // or less gives 1, meaning the whole track.
        if (data != null && data.endTime > 0) {
            return (data.startTime * 1.0f) / data.endTime;
        }
        return 1F;
    }

    /**
     * Maps a player type to a source code: 114 and 116 share 6, and every other unlisted value,
     * including 110 and 210, falls through to 1.
     */
    public static int getSourceCode(int typeId) {
        if (typeId == 111) {
            return 4;
        } else if (typeId == 112) {
            return 2;
        } else if (typeId == 113) {
            return 3;
        } else if (typeId == 114 || typeId == 116) {
            return 6;
        } else {
            return 1;
        }
    }

    /**
     * Any albumOrMusicTypeId not listed keeps the default 110. audioType is consulted only for id
     * 1.
     */
    public static int toAudioType(int albumOrMusicTypeId, int audioType) {
        int typeId = 110;
        switch (albumOrMusicTypeId) {
            case 0:// lesson/album
                break;
            case 1:// lesson/album
                if (audioType == 2) {
                    typeId = 210;
                }
                break;
            case 2: // audiobook
                typeId = 112;
                break;
            case 3:
                typeId = 113;
                break;
            case 4: // pinterest
                typeId = 111;
                break;
        }
        return typeId;
    }


    public static String getTypeTag(int typeId) {

        // Types that are not listed give an empty tag.
        String typeTag = "";
        if (typeId == 113) {
            typeTag = "5";
        } else if (typeId == 111) {
            typeTag = "99";
        } else if (typeId == 110 || typeId == 210) {
            typeTag = 1 + "";
        } else if (typeId == 112) {
            typeTag = 3 + "";
        }
        return typeTag;
    }

    /**
     * 115 and 210 are set explicitly to the same value as the default 1; 110 and any unlisted type
     * also end at 1.
     */
    public static int getCatalogCode(int musicType) {
        int catalogCode = 1;
        switch (musicType) {
            case 115:
            case 210:
                catalogCode = 1;
                break;
            case 111:
                catalogCode = 3;
                break;
            case 112:
                catalogCode = 4;
                break;
            case 113:
                catalogCode = 6;
                break;
        }
        return catalogCode;
    }
}
