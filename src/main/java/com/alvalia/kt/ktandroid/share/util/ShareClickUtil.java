/*
 * Turns a tap on a share menu entry, or a numeric share-type string, into an action: posting
 * through ShareContent to a social platform, saving an image to the album, copying a link or
 * opening the report screen. dispatchShareClick and handleShareType are the entry points, and they
 * route to the private helpers copyLink, saveImage and report. buildShareUrl appends client,
 * target-platform and current-user parameters to a link, and copyLink calls it with no platform.
 * awardSharePoints runs a SharePointTask to claim points after a share and clears the stored
 * wx_share_param preference once the task reports back.
 */
package com.alvalia.kt.ktandroid.share.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.comment.CommentReportActivity;
import com.alvalia.kt.ktandroid.helper.ImageDownloader;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.share.SharePointResultModel;
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.task.share.SharePointResult;
import com.alvalia.kt.ktandroid.task.share.SharePointTask;
import com.alvalia.kt.util.util.ClipboardUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description:
 * <p><p>
 * 处理分享各种分享Item的点击动作
 */
public class ShareClickUtil {

    /**
     * 分发分享按钮的点击动作
     * @param activity
     * @param position
     * @param shareItem
     * @param shareContent
     * @param itemClickListener
     * @param shareImageInfo    分享图片相关的信息
     * @param shareLinkInfo     分享链接相关的信息
     */
    public static void dispatchShareClick(Activity activity, int position, ShareItem shareItem,
                                          ShareContent shareContent,
                                          ShareIndexedClickListener itemClickListener,
                                          ShareImageInfo shareImageInfo,
                                          ShareLinkInfo shareLinkInfo, String shareUrl) {
        // The switch uses shareExtra to choose the action, and only the five platform cases read
        // shareItem.platform. Items built with a null platform (copy link, report, save image)
        // therefore never pass it to share. A value with no case here, such as CREATE_IMG, starts
        // no action and reaches only the listener below.
        switch (shareItem.shareExtra) {
            case WECHAT:
            case WECHAT_CIRCLE:
            case QQ:
            case QZONE:
            case SINA_WEIBO:
                //分享
                shareContent.share(activity, shareItem.platform);
                break;
            case SAVE_IMG:
                //保存到相册
                saveImage(activity, shareImageInfo);
                break;
            case COPY_LINK:
                copyLink(activity, shareUrl);
                break;
            case REPORT:
                //举报
                report(activity, shareLinkInfo);
                break;
        }

        //item点击监听
        if (itemClickListener != null) {
            // The listener is called after the action has been started, for every item, including
            // items with no case above; position is passed through unchanged.
            itemClickListener.onItemClick(position, shareItem);
        }
    }

    /**
     * 处理各种分享类型的点击动作。
     */
    public static void handleShareType(Activity activity,
                                       String shareType,
                                       ShareContent shareContent,
                                       ShareImageInfo shareImageInfo) {
        // shareType must not be null, because a switch on a null String throws
        // NullPointerException. Codes other than "1" to "5" and "8" do nothing. Codes 1 to 5 match
        // the shareTo values that buildShareUrl writes for the same platforms: for example, "4"
        // selects QZONE here, and QZONE appends shareTo=4 there.
        switch (shareType) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                // Starts as null, but each of the five outer cases assigns it in the inner switch,
                // so share never receives null from this path.
                SHARE_MEDIA targetPlatform = null;
                switch (shareType) {
                    case "1"://微信好友
                        targetPlatform = SHARE_MEDIA.WEIXIN;
                        break;
                    case "2"://朋友圈
                        targetPlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case "3"://QQ
                        targetPlatform = SHARE_MEDIA.QQ;
                        break;
                    case "4"://QQ空间
                        targetPlatform = SHARE_MEDIA.QZONE;
                        break;
                    case "5"://新浪微博
                        targetPlatform = SHARE_MEDIA.SINA;
                        break;
                }
                //分享到对应平台
                shareContent.share(activity, targetPlatform);
                break;
            case "8":
                //保存图片
                saveImage(activity, shareImageInfo);
                break;
        }
    }

    //复制链接
    private static void copyLink(final Context context, String shareUrl) {
        try {
            // A null or empty url shows a hint toast and copies nothing.
            if (TextUtils.isEmpty(shareUrl)) {
                ToastUtil.show(context, "该类型暂不支持复制链接");
            } else {
                // With a null platform, the copied link carries client, nickname, avatar and uid
                // but no shareTo parameter.
                ClipboardUtil.copyText(buildShareUrl(shareUrl, null));
                ToastUtil.show(context, "复制成功");
            }
        } catch (ClassCastException ex) {
            // A ClassCastException thrown while building or copying the link is caught here and
            // shown as a toast, so the click does not crash.
            ex.printStackTrace();
            ToastUtil.show(context, "该类型不支持复制链接");
        }
    }

    /**
     * 保存图片到本地相册。
     */
    private static void saveImage(final Context context, ShareImageInfo shareImageInfo) {
        // A null info only logs a debug hint and returns, so the user sees no feedback.
        if (shareImageInfo == null) {
            AppLogger.logDebug(ShareClickUtil.class.getSimpleName(), "检查是否调用了setSaveBitmap()方法");
            return;
        }

        ImageDownloader imageDownloader = new ImageDownloader();
        // Only success gives feedback, as a toast; the start and error callbacks are empty, so a
        // failed save shows nothing.
        imageDownloader.setSaveListener(new ImageDownloader.ImageSaveListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(String filePath) {
                ToastUtil.show(context, "已保存到相册");
            }

            @Override
            public void onError(String errorMsg) {

            }
        });

        // When both are set, a non-empty imagePath is used and the bitmap is ignored.
        if (!TextUtils.isEmpty(shareImageInfo.imagePath)) {
            //以网络图片为主
            imageDownloader.saveNetworkImage(context, shareImageInfo.imagePath);
        } else if (shareImageInfo.bitmap != null) {
            //本地图片
            long timeStamp = System.currentTimeMillis();
            // The bitmap is named with the decimal string of System.currentTimeMillis(), and it is
            // saved with the application context rather than the caller's context.
            imageDownloader.saveBitmap(BaseApplication.mAppContext, timeStamp + "", shareImageInfo.bitmap);
        } else {
            AppLogger.logDebug(ShareClickUtil.class.getSimpleName(), "imgUrl或者imgBitmap不能为空");
        }
    }

    /**
     * 举报
     */
    private static void report(Context context, ShareLinkInfo shareLinkInfo) {
        // A null or invalid link info ends the report without feedback.
        if (shareLinkInfo != null) {
            if (shareLinkInfo.isInvalid()) {
                return;
            }
            // A logged-out user is only sent to WeChat login; this path does not open the report
            // screen.
            if (!UserInfoUtil.isLoggedIn()) {
                //未登录则去登录
                LoginHelper.startWxLogin(context, false);
            } else {
                //跳到举报UI
                CommentReportActivity.launch(context,
                        shareLinkInfo.title,
                        shareLinkInfo.url,
                        shareLinkInfo.description);
            }
        }
    }

    /**
     * @param originalUrl 原始链接
     * @param platform 目标平台
     * 根据目标平台和用户信息生成分享url
     */
    public static String buildShareUrl(String originalUrl, SHARE_MEDIA platform) {
        // Null or empty input returns an empty string with no parameters added.
        if (TextUtils.isEmpty(originalUrl)) {
            return "";
        }
        StringBuilder shareUrl = new StringBuilder(originalUrl);
        // Picks the separator so that existing query parameters are kept: "a?id=7" becomes
        // "a?id=7&client=3", while "a" becomes "a?client=3".
        shareUrl.append(originalUrl.contains("?") ? "&" : "?");
        shareUrl.append("client=").append("3");
        // A null platform, as passed by copyLink, or a platform without a case here adds no
        // shareTo parameter.
        if (platform != null) {
            switch (platform) {
                case WEIXIN:
                    shareUrl.append("&shareTo=").append("1");
                    break;
                case WEIXIN_CIRCLE:
                    shareUrl.append("&shareTo=").append("2");
                    break;
                case SINA:
                    shareUrl.append("&shareTo=").append("5");
                    break;
                case QZONE:
                    shareUrl.append("&shareTo=").append("4");
                    break;
                case QQ:
                    shareUrl.append("&shareTo=").append("3");
                    break;
                default:
                    break;
            }
        }
        // The nickname and avatar are URL-encoded. The uid is appended as the getter returns it.
        shareUrl.append("&nickname=").append(Uri.encode(UserInfoUtil.getAuditNickName()))
                .append("&avatar=").append(Uri.encode(UserInfoUtil.getAvatar()))
                .append("&uid=").append(UserInfoUtil.getUid());
        return shareUrl.toString();
    }


    /**
     * 领取分享积分
     * @param awardToMediaType 领取积分的对象
     * @param objectId    领取积分的对象的ID
     */
    public static void awardSharePoints(final Context context, int awardToMediaType, String objectId) {
        // Both callbacks clear wx_share_param, so the stored share parameters are dropped whether
        // the claim succeeds or fails. objectId and the media type, converted to a decimal string,
        // are passed to the task, which is executed at once.
        new SharePointTask(context, new SimpleTaskListener<SharePointResult>() {
            @Override
            public void onFailed(String message) {
                //领取失败
                PrefUtils.removeValue("wx_share_param");
            }

            @Override
            public void onSucceed(SharePointResult sharePointResult) {
                showPointsMessage(sharePointResult);
            }

            public void showPointsMessage(SharePointResult sharePointResult) {
                if (sharePointResult != null) {
                    //领取积分文案显示
                    SharePointResultModel pointResultModel = sharePointResult.transResult2Model();
                    // The points message is shown only when it is non-empty. A null result skips
                    // the toast but still clears the preference below.
                    if (pointResultModel.getObtainPointsMessage() != null &&
                            !TextUtils.isEmpty(pointResultModel.getObtainPointsMessage())) {
                        ToastUtil.show(context, pointResultModel.getObtainPointsMessage());
                    }
                }
                //删除保存的分享参数
                PrefUtils.removeValue("wx_share_param");
            }
        }, SharePointResult.class, objectId, String.valueOf(awardToMediaType)).execute(false);
    }
}
