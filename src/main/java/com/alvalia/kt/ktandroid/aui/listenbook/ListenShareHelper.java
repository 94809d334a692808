/*
 * Opens the share sheet for an audiobook and reacts when the user picks a target. shareAudioBook
 * builds the share URL and title from the lesson id and a gift flag. It then shows either a gift
 * dialog with web content or a regular sheet with mini-program content, and both item callbacks
 * lead to handleShareResult. That handler records the share and posts ShareRltEvent. Depending on
 * the platform code, it stores WeChat share parameters or opens the save-image dialog, then sends
 * Sensors events when tracking data is present. shareAudioBookSimple always shares web content and
 * uses handleSimpleShareResult, which skips the EventReporter record, the distributor check and
 * the share URL rebuild.
 */
package com.alvalia.kt.ktandroid.aui.listenbook;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.dialog.AudioShareSaveImgDialog;
import com.alvalia.kt.ktandroid.aui.dialog.bean.AudioShareBean;
import com.alvalia.kt.ktandroid.aui.newaudiobook.AudioBookUtils;
import com.alvalia.kt.ktandroid.aui.audioplayer.PlayerShareHelper;
import com.alvalia.kt.ktandroid.aui.vip.ListennerShareDialog;
import com.alvalia.kt.ktandroid.eventbean.ShareRltEvent;
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.SharePlatform;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.a.ShareMiniProgramInfo;
import com.alvalia.kt.ktandroid.share.c.a.MiniProgramShareContent;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 听书页 通用分享逻辑
 */
public class ListenShareHelper {

    /**
     * 分享有声书 分享赠送码链接
     *
     * @param audioBookDetail 详情
     * @param pageInfo        页面储存信息
     * @param activity        依赖类
     * @param sharePageName   分享来源
     * @param holdGift        是否分享赠送码
     */
    public static void shareAudioBook(SafeAudioBookDetail audioBookDetail, PageInfo pageInfo,
                                      FragmentActivity activity, String sharePageName, boolean holdGift) {

        // Returns without showing anything when the detail or the activity is null.
        if (audioBookDetail == null || activity == null) {
            return;
        }

        // The gift flag picks the base path and the lesson id is appended; lesson 42 gives the
        // chosen base followed by 42. The gift title wraps the book title in a fixed prefix and a
        // trailing space.
        String shareUrl = holdGift ? ApiPaths.AUDIO_BOOK_GIFT_SHARE_URL + audioBookDetail.lessonId : ApiPaths.AUDIO_BOOK_SHARE_URL + audioBookDetail.lessonId;
        String title = holdGift ? "请你阅读 " + audioBookDetail.title + " " : audioBookDetail.title;
        String imgUrl = audioBookDetail != null ? audioBookDetail.imgUrl : "";

        // Only the gift branch passes this web content to a dialog; the other branch builds its
        // own mini-program content and listener.
        WebShareContent webShareContent = new WebShareContent(title, audioBookDetail.desc, shareUrl, new UMImage(activity, audioBookDetail.imgUrl));
        webShareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                // On a successful platform result the sharer is awarded points for this lesson
                // with type 4, the same type later stored in the WeChat share parameters.
                ShareClickUtil.awardSharePoints(activity, 4, audioBookDetail.lessonId + "");
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        });


        if (holdGift) {
            // Gift shares use the default item list and send item picks through relayDialogShare.
            ListennerShareDialog shareDialog = new ListennerShareDialog.Builder(webShareContent)
                    .setShareItems(ShareItems.getDefaultShareItems())
                    .setShareChannel(new ShareLinkInfo(String.valueOf(audioBookDetail.lessonId), "12", null))
                    .setShareTitle(shareUrl)
                    .setShareParams((position, shareItem) -> relayDialogShare(shareUrl, imgUrl, audioBookDetail, pageInfo, activity, sharePageName, holdGift, position, shareItem))
                    .build();
            // The remaining and already-given gift counts and the rule text go to the dialog
            // before it is shown.
            shareDialog.setGiftInfo(audioBookDetail.leftPresentCount, audioBookDetail.alreadyPresentCount, audioBookDetail.presentRule);
            shareDialog.showDialog(activity);
        } else {
            UMShareListener umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA shareMedia) {
                }

                @Override
                public void onResult(SHARE_MEDIA shareMedia) {
                    ShareClickUtil.awardSharePoints(activity, 4, audioBookDetail.lessonId + "");
                }

                @Override
                public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA shareMedia) {
                }
            };
            // Both the title and the share title use buildShareText, and the page path carries the
            // lesson id as its id query parameter.
            ShareMiniProgramInfo shareMiniProgramInfo = new ShareMiniProgramInfo(buildShareText(audioBookDetail.title),
                    audioBookDetail.desc, shareUrl, buildShareText(audioBookDetail.title), audioBookDetail.desc, "subpackages/audio-book/pages/index?id=" + audioBookDetail.lessonId);
            MiniProgramShareContent miniProgramShareContent = new MiniProgramShareContent(shareMiniProgramInfo, new UMImage(activity, audioBookDetail.imgUrl));
            miniProgramShareContent.setListener(umShareListener);
            // Non-gift shares offer the create-image item list, and picks go through
            // relayListShare.
            new ShareNewDialog.ShareDialogBuilder(miniProgramShareContent)
                    .setShareItems(ShareItems.getCreateImageShareItems()).setShareOption(new ShareLinkInfo(String.valueOf(audioBookDetail.lessonId), "12", null))
                    .setTitle(shareUrl).setShareCallback((position, shareItem) -> relayListShare(shareUrl, imgUrl, audioBookDetail, pageInfo, activity, sharePageName, holdGift, position, shareItem))
                    .build().showDialog(activity);
        }
    }

    /**
     * Drops the position and passes the plain book title, not the gift-prefixed one, on to
     * handleShareResult.
     */
    private static void relayDialogShare(String shareUrl, String imgUrl, SafeAudioBookDetail bookDetail, PageInfo pageInfo,
                                         FragmentActivity activity, String sharePageName, boolean holdGift, int rlt, ShareItem shareItem) {
        handleShareResult(shareUrl, imgUrl, bookDetail.title, bookDetail, pageInfo, activity, sharePageName, holdGift, shareItem);
    }

    /**
     * Same forwarding as relayDialogShare, used by the non-gift sheet's callback.
     */
    private static void relayListShare(String shareUrl, String imgUrl, SafeAudioBookDetail bookDetail, PageInfo pageInfo,
                                       FragmentActivity activity, String sharePageName, boolean holdGift, int rlt, ShareItem shareItem) {
        handleShareResult(shareUrl, imgUrl, bookDetail.title, bookDetail, pageInfo, activity, sharePageName, holdGift, shareItem);
    }

    //拼接文案
    public static String buildShareText(String productName) {
        // Logged-in users get their nickname, masked by PlayerShareHelper.maskMiddle, ahead of the
        // recommendation phrase. Logged-out users get a fixed recommender phrase. The product name
        // always ends the text.
        StringBuilder shareText = new StringBuilder();
        if (UserInfoUtil.isLoggedIn()) {//已登录
            shareText.append(PlayerShareHelper.maskMiddle(UserInfoUtil.getNickName()));
            shareText.append("推荐你一本好书：");
            shareText.append(productName);
        } else {
            shareText.append("十点君推荐你一本好书：");
            shareText.append(productName);
        }
        return shareText.toString();
    }

    /// 分享结果回调
    public static void handleShareResult(String shareUrl, String imgUrl, String title, SafeAudioBookDetail bookDetail, PageInfo pageInfo,
                                         FragmentActivity activity, String sharePageName, boolean holdGift, ShareItem shareItem) {
        // 保存分享行为轨迹
        EventReporter.getInstance(BaseApplication.mAppContext).saveShareEvent("audiobook", bookDetail.lessonId + "",
                shareItem.shareExtra.getCode(), sharePageName, "详情", pageInfo);
        // A ShareRltEvent with true is posted on every call, whatever platform code the item
        // carries.
        EventBus.getDefault().post(new ShareRltEvent(true));

        // Codes 1 and 2 are compared as strings; for them, the lesson id and product type 4 are
        // saved in preferences under wx_share_param.
        if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
            // 记录微信分享参数
            WXshareParamsEvent wxshareParamsEvent = new WXshareParamsEvent();
            wxshareParamsEvent.setProductId(bookDetail.lessonId + "");
            wxshareParamsEvent.setProductType(4);
            PrefUtils.putValue("wx_share_param", wxshareParamsEvent);
        } else if (TextUtils.equals(shareItem.shareExtra.getCode(), SharePlatform.CREATE_IMG.getCode())) {
            String appletUrl = bookDetail.wechatAppletUrl;
            // Distributors get an empty applet URL, so their saved image is built without one. The
            // share URL is passed through ShareClickUtil.buildShareUrl first.
            if (UserInfoUtil.isDistributor()) {
                appletUrl = "";
            }
            AudioShareSaveImgDialog.newInstance(new AudioShareBean(imgUrl, ShareClickUtil.buildShareUrl(shareUrl, null),
                    title, bookDetail.desc, appletUrl)).show(activity);
        }
        // Sensors events need shenceDataInfo. The free-book event is sent only for gift shares,
        // with the detail-page entry label, while the item-operate event is sent for every share.
        if (bookDetail.shenceDataInfo != null) {
            String pageName = AudioBookUtils.getShareName(shareItem.shareExtra);
            if (holdGift) {
                SensorsEventTracker.trackShareFreeBook(bookDetail.shenceDataInfo.whaleId, bookDetail.title,
                        bookDetail.shenceDataInfo.secondTagNames, pageName, "有声书详情页入口");
            }
            SensorsEventTracker.trackItemOperate("分享", "听书详情页", bookDetail.shenceDataInfo.whaleId, bookDetail.title,
                    "有声书", bookDetail.shenceDataInfo.secondTagNames, null,
                    pageName, bookDetail.shenceDataInfo.isFreeTry, bookDetail.shenceDataInfo.vipTypeNamesOfFree);
        }
    }

    /**
     * Uses the same null guard, URL and title rules as shareAudioBook, but always shares web
     * content; only the item list depends on the gift flag.
     */
    public static void shareAudioBookSimple(SafeAudioBookDetail bookDetail, FragmentActivity activity, boolean holdGift) {
        if (bookDetail == null || activity == null) {
            return;
        }
        String shareUrl = holdGift ? ApiPaths.AUDIO_BOOK_GIFT_SHARE_URL + bookDetail.lessonId : ApiPaths.AUDIO_BOOK_SHARE_URL + bookDetail.lessonId;
        String title = holdGift ? "请你阅读 " + bookDetail.title + " " : bookDetail.title;
        String imgUrl = bookDetail != null ? bookDetail.imgUrl : "";
        // Awards the same type 4 share points on a successful platform result.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                ShareClickUtil.awardSharePoints(activity, 4, bookDetail.lessonId + "");
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        };
        WebShareContent webShareContent = new WebShareContent(title, bookDetail.desc, shareUrl, new UMImage(activity, bookDetail.imgUrl));
        webShareContent.setListener(umShareListener);

        new ShareNewDialog.ShareDialogBuilder(webShareContent)
                .setShareItems(holdGift ? ShareItems.getDefaultShareItems() : ShareItems.getCreateImageShareItems())
                .setShareOption(new ShareLinkInfo(String.valueOf(bookDetail.lessonId), "12", null))
                .setTitle(shareUrl).setShareCallback((position, shareItem) -> handleSimpleShareResult(bookDetail, imgUrl, shareUrl, title, activity, holdGift, position, shareItem))
                .build().showDialog(activity);
    }

    /**
     * Mirrors handleShareResult without the EventReporter record. The save-image dialog gets the
     * raw share URL, and it gets the applet URL even for distributors.
     */
    private static void handleSimpleShareResult(SafeAudioBookDetail bookDetail, String imgUrl, String shareUrl, String title,
                                                FragmentActivity activity, boolean holdGift, int rlt, ShareItem shareItem) {
        EventBus.getDefault().post(new ShareRltEvent(true));
        if (shareItem.shareExtra.getCode().equals("1") || shareItem.shareExtra.getCode().equals("2")) {
            // 记录微信分享参数
            WXshareParamsEvent wxshareParamsEvent = new WXshareParamsEvent();
            wxshareParamsEvent.setProductId(bookDetail.lessonId + "");
            wxshareParamsEvent.setProductType(4);
            PrefUtils.putValue("wx_share_param", wxshareParamsEvent);
        } else if (TextUtils.equals(shareItem.shareExtra.getCode(), SharePlatform.CREATE_IMG.getCode())) {
            AudioShareSaveImgDialog.newInstance(new AudioShareBean(imgUrl, shareUrl, title, bookDetail.desc, bookDetail.wechatAppletUrl)).show(activity);
        }

        if (bookDetail.shenceDataInfo != null) {
            String pageName = AudioBookUtils.getShareName(shareItem.shareExtra);
            // Same tracking as handleShareResult, except the free-book event carries the
            // gift-record page label.
            if (holdGift) {
                SensorsEventTracker.trackShareFreeBook(bookDetail.shenceDataInfo.whaleId, bookDetail.title,
                        bookDetail.shenceDataInfo.secondTagNames, pageName, "赠送记录页");
            }
            SensorsEventTracker.trackItemOperate("分享", "听书详情页", bookDetail.shenceDataInfo.whaleId, bookDetail.title,
                    "有声书", bookDetail.shenceDataInfo.secondTagNames, null,
                    pageName, bookDetail.shenceDataInfo.isFreeTry, bookDetail.shenceDataInfo.vipTypeNamesOfFree);
        }

    }
}
