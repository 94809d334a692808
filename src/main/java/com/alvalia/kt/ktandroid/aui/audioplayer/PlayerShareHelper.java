/*
 * Builds and shows the share dialog for the track the player holds, choosing one of four flows by
 * MusicModel.musicType. Each flow puts a description, title, link and cover image into a
 * WebShareContent, awards share points when the share SDK reports success, and opens a
 * ShareNewDialog whose title is the link itself. When the user picks a platform, the matching
 * chosen-handler stores a WXshareParamsEvent under "wx_share_param" for platform codes "1" and "2"
 * and reports analytics. The product type stored there matches the points code used in the same
 * flow: 1 in shareAudioBook, 3 in shareCourse, 5 in shareListenBook and 8 in shareArticle.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.dialog.AudioShareSaveImgDialog;
import com.alvalia.kt.ktandroid.aui.dialog.bean.AudioShareBean;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.share.SharePlatform;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Purpose: 统一对播放器分类的分享处理
 */

public class PlayerShareHelper {

    //统一的分享入口，自动选择合适的分享方式
    public static void shareAudio(final FragmentActivity activity, final MusicModel model, final PageInfo pageInfo) {
        // A null model is logged and no dialog is shown. shareCourse depends on this check because
        // it has none of its own.
        if (model == null) {
            AppLogger.logErrorAndSave(true, "PlayerShare", "share audio book, music model is null");
            return;
        }
        boolean isVip = false;
        // Type 115 sets isVip and falls through into the 110/210 branch, so it uses the audio book
        // flow with link option "18" instead of "8". Types 111, 114 and 116 share as courses, 112
        // as a listen book, 113 as an article, and any other type shares nothing.
        switch (model.musicType) {
            case 115:
                isVip = true;
                //与下面的类型共用有声书分享
            case 110:
            case 210:
                shareAudioBook(activity, model, isVip, model.scInfo);
                break;
            case 111:
            case 114:
            case 116:
                shareCourse(activity, model, pageInfo);
                break;
            case 112:
                shareListenBook(activity, model, pageInfo);
                break;
            case 113:
                shareArticle(activity, model);
                break;
            default:
                break;
        }
    }

    //有声书分享
    public static void shareAudioBook(final FragmentActivity activity, final MusicModel musicModel,
                                      boolean isVip, ShenceDataInfo scInfo) {
        if (musicModel == null) {
            return;
        }
        // Falls back to a fixed slogan as the title when lessonTitle is empty.
        String title = !TextUtils.isEmpty(musicModel.lessonTitle) ? musicModel.lessonTitle : "深夜十点，陪你读书";
        String description = musicModel.articleTitle;
        // The link ends in lessonId. The cover uses articleImgUrl and falls back to lessonImgUrl
        // only when articleImgUrl is empty.
        String url = ApiPaths.AUDIO_BOOK_SHARE_URL + musicModel.lessonId;
        String imageUrl = TextUtils.isEmpty(musicModel.articleImgUrl) ? musicModel.lessonImgUrl : musicModel.articleImgUrl;

        WebShareContent content = new WebShareContent(description, title, url, new UMImage(activity, imageUrl));
        // Only onResult acts: it awards points code 1 against lessonId after a reported share.
        // Start, error and cancel do nothing.
        content.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                //完成分享，获取积分
                ShareClickUtil.awardSharePoints(activity, 1, musicModel.lessonId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });

        // The vip flag only changes the ShareLinkInfo option code; the items, title and callback
        // are the same for both cases.
        ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(content)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(musicModel.articleId, isVip ? "18" : "8", null))
                .setTitle(url)
                .setShareCallback(((platformIndex, shareItem) -> onAudioShareChosen(musicModel, scInfo, platformIndex, shareItem)))
                .build();
        shareDialog.showDialog(activity);
    }

    private static void onAudioShareChosen(MusicModel musicModel, ShenceDataInfo scInfo, int platformIndex, ShareItem shareItem) {

        // Platform codes "1" and "2" store the lesson id with product type 1 through SpHelper
        // before the analytics step.
        if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
            WXshareParamsEvent event = new WXshareParamsEvent();
            event.setProductId(musicModel.lessonId);
            event.setProductType(1);
            SpHelper.putValue("wx_share_param", event);
        }

        String sharePlatform = "";
        // Platforms not listed here leave the label empty, and the tracking event below is still
        // sent with that empty label.
        switch (shareItem.shareExtra) {
            case SINA_WEIBO:
                sharePlatform = "微博";
                break;
            case WECHAT:
                sharePlatform = "微信";
                break;
            case WECHAT_CIRCLE:
                sharePlatform = "朋友圈";
                break;
            case QQ:
                sharePlatform = "qq";
                break;
            case QZONE:
                sharePlatform = "qq空间";
                break;
            case COPY_LINK:
                sharePlatform = "复制链接";
                break;
            case REPORT:
                sharePlatform = "举报";
                break;
        }

        // Analytics are sent only when both the tracking info and the model are present.
        if (scInfo != null && musicModel != null) {
            SensorsEventTracker.trackItemOperate("分享", "课程播放页",
                    scInfo.whaleId, musicModel.getLessonTitle(), "课程", scInfo.secondTagNames, null,
                    sharePlatform, scInfo.isFreeTry, scInfo.vipTypeNamesOfFree);
        }
    }

    /**
     * Keeps the first two and last two characters around a single asterisk, so "abcdefg" becomes
     * "ab*fg". Null, empty and strings of five or fewer characters are returned unchanged.
     */
    public static String maskMiddle(String str) {
        if (TextUtils.isEmpty(str) || str.length() <= 5) {
            return str;
        }
        str = str.substring(0, 2) + "*" + str.substring(str.length() - 2);
        return str;
    }

    //听书分享
    public static void shareListenBook(final FragmentActivity activity, final MusicModel musicModel, PageInfo pageInfo) {
        if (musicModel == null) {
            AppLogger.logErrorAndSave(true, "PlayerShare", "share audio book, music model is null");
            return;
        }
        String description = musicModel.articleTitle;
        String title = musicModel.lessonTitle;
        // The cover prefers articleImgUrl here too, but the link ends in articleId rather than
        // lessonId.
        String imageUrl = !TextUtils.isEmpty(musicModel.articleImgUrl) ? musicModel.articleImgUrl : musicModel.lessonImgUrl;
        String url = ApiPaths.LISTEN_BOOK_SHARE_URL + musicModel.articleId;
        WebShareContent content = new WebShareContent(description, title, url, new UMImage(activity, imageUrl));
        content.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            // Awards points code 5 against articleId once the SDK reports success.
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                //完成分享，获取积分
                ShareClickUtil.awardSharePoints(activity, 5, musicModel.articleId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        // Uses the item set that includes image creation, which onListenBookShareChosen turns into
        // an AudioShareSaveImgDialog instead of a link share.
        ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(content)
                .setShareItems(ShareItems.getCreateImageShareItems())
                .setShareOption(new ShareLinkInfo(musicModel.articleId, "20", null))
                .setTitle(url)
                .setShareCallback(((platformIndex, shareItem) ->
                        onListenBookShareChosen(musicModel, imageUrl, url, description, title, activity, pageInfo, platformIndex, shareItem))).build();
        shareDialog.showDialog(activity);
    }

    private static void onListenBookShareChosen(MusicModel musicModel, String imageUrl, String url, String description, String title, FragmentActivity activity, PageInfo pageInfo, int platformIndex, ShareItem shareItem) {
        // Codes "1" and "2" store the article id with product type 5. The image-creation option
        // instead opens a dialog whose link has the user parameters appended.
        if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
            WXshareParamsEvent event = new WXshareParamsEvent();
            event.setProductId(musicModel.articleId);
            event.setProductType(5);
            SpHelper.putValue("wx_share_param", event);
        } else if (TextUtils.equals(shareItem.shareExtra.getCode(), SharePlatform.CREATE_IMG.getCode())) {
            AudioShareBean shareBean = new AudioShareBean(imageUrl, appendUserParams(url), description, title, null);
            AudioShareSaveImgDialog.newInstance(shareBean).show(activity);
        }

        // The platform label comes from AudioBookUtils.getShareName rather than a local switch
        // like the one in onAudioShareChosen.
        String shareType = AudioBookUtils.getShareName(shareItem.shareExtra);

        // Tracking uses the model's own scInfo and is skipped when it is null.
        ShenceDataInfo scInfo = musicModel.scInfo;
        if (scInfo != null) {
            SensorsEventTracker.trackItemOperate("分享", "听书播放页",
                    scInfo.whaleId, musicModel.articleTitle, "有声书", scInfo.secondTagNames, null,
                    shareType, scInfo.isFreeTry, scInfo.vipTypeNamesOfFree);
        }
        //上报行为日志，
        String type = shareItem.shareExtra == SharePlatform.CREATE_IMG ? "6" : shareItem.shareExtra.getCode();
        // The behaviour log records image creation as type "6" and every other platform by its own
        // code. lessonId + "" turns a null id into the text "null".
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("audiobook",
                musicModel.lessonId + "", type,
                "PlayerShare", "详情", pageInfo);
    }

    /**
     * Appends client=3 plus the user's nickname, avatar and uid. It joins with "&" when the link
     * already contains "?" and with "?" otherwise. Nickname and avatar are URI-encoded; uid is
     * appended as returned. Null or empty input comes back as is.
     */
    public static String appendUserParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&" : "?");

        builder.append("client=3")
                .append("&nickname=").append(Uri.encode(UserInfoUtil.getAuditNickName()))
                .append("&avatar=").append(Uri.encode(UserInfoUtil.getAvatar()))
                .append("&uid=").append(UserInfoUtil.getUid());

        return builder.toString();
    }

    //课程分享
    private static void shareCourse(final FragmentActivity activity, final MusicModel musicModel,
                                    PageInfo pageInfo) {
        // The link and the points use articleId. The title comes from lessonDesc rather than
        // lessonTitle.
        final String articleWid = musicModel.articleId;
        String url = ApiPaths.COURSE_SHARE_URL + articleWid;

        String description = musicModel.articleTitle;
        String title = musicModel.lessonDesc;
        String imageUrl = TextUtils.isEmpty(musicModel.articleImgUrl) ? musicModel.lessonImgUrl : musicModel.articleImgUrl;

        WebShareContent content = new WebShareContent(description, title, url, new UMImage(activity, imageUrl));
        content.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            // Awards points code 3 against the article id after a reported share.
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                //完成分享，获取积分
                ShareClickUtil.awardSharePoints(activity, 3, articleWid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        // Uses the default items with link option "4".
        ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(content)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(articleWid, "4", null))
                .setTitle(url)
                .setShareCallback((platformIndex, shareItem) -> onCourseShareChosen(articleWid, pageInfo, platformIndex, shareItem)).build();
        shareDialog.showDialog(activity);
    }

    private static void onCourseShareChosen(String articleWid, PageInfo pageInfo, int platformIndex, ShareItem shareItem) {
        // The share is reported under "chip" for every platform first. After that, codes "1" and
        // "2" store the article id with product type 3.
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("chip",
                articleWid, shareItem.shareExtra.getCode(),
                "PlayerShare", "详情", pageInfo);

        if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
            WXshareParamsEvent event = new WXshareParamsEvent();
            event.setProductId(articleWid);
            event.setProductType(3);
            SpHelper.putValue("wx_share_param", event);
        }
    }

    //碎片分享
    public static void shareArticle(FragmentActivity activity, MusicModel model) {
        if (model == null) {
            AppLogger.logErrorAndSave(true, "PlayerShare", "input model is null");
            return;
        }
        final String articleId = model.articleId;
        // The link is ARTICLE_SHARE_URL, then shareUrl, then "/article/" and the id. shareUrl also
        // fills the issue number in the title, so shareUrl "12" with lessonTitle "X" gives
        // "十天陪你读本书 | 第12期 X".
        String url = ApiPaths.ARTICLE_SHARE_URL + model.shareUrl + "/article/" + articleId;
        String description = model.articleTitle;
        String title = "十天陪你读本书 | 第" + model.shareUrl + "期 " + model.lessonTitle;
        // The cover prefers articleImgUrl and falls back to lessonImgUrl only when it is empty.
        String imageUrl = !TextUtils.isEmpty(model.articleImgUrl) ? model.articleImgUrl : model.lessonImgUrl;

        WebShareContent content = new WebShareContent(description, title, url, new UMImage(activity, imageUrl));
        content.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            // Awards points code 8 against articleId after a reported share.
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                //完成分享，获取积分
                ShareClickUtil.awardSharePoints(activity, 8, articleId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        // Uses the default items with link option "21".
        ShareNewDialog shareDialog = new ShareNewDialog.ShareDialogBuilder(content)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(articleId, "21", null))
                .setTitle(url)
                .setShareCallback((platformIndex, shareItem) -> onArticleShareChosen(model, articleId, platformIndex, shareItem)).build();
        shareDialog.showDialog(activity);
    }

    /**
     * Counts the share with the uid, shareUrl, article id and platform code for every platform.
     * After that, codes "1" and "2" store the article id with product type 8.
     */
    private static void onArticleShareChosen(MusicModel model, String articleId, int platformIndex, ShareItem shareItem) {
        //分享统计
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareCountEvent(UserInfoUtil.getUid() + "",
                model.shareUrl,
                articleId,
                shareItem.shareExtra.getCode());
        if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
            WXshareParamsEvent event = new WXshareParamsEvent();
            event.setProductId(articleId);
            event.setProductType(8);
            SpHelper.putValue("wx_share_param", event);
        }
    }

}
