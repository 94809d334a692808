/*
 * Builds share-menu lists of ShareItem entries. Each entry pairs a label and icon with the
 * SharePlatform value that ShareClickUtil.dispatchShareClick switches on, plus a SHARE_MEDIA
 * target that only the five social platforms use. The fixed presets share the same five platforms
 * in the same order and differ only in which extra entries (copy link, report, save image, create
 * image) come before or after them. getShareItemsByCode builds the list from the digits found in a
 * code string instead.
 */
package com.alvalia.kt.ktandroid.share.util;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.share.SharePlatform;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <p><p>
 * 用于生成分享的各个Item
 */
public class ShareItems {
    /**
     * 默认的分享菜单
     */
    public static List<ShareItem> getDefaultShareItems() {
        // A new list and new items are created on each call, so a caller may reorder or remove
        // entries without affecting later menus.
        List<ShareItem> shareItems = new ArrayList<>();
        // Each ShareItem takes a label, an icon resource, the SharePlatform that decides the tap
        // action and the SHARE_MEDIA target given to ShareContent.share.
        ShareItem SHARE_WECHAT = new ShareItem("微信好友", R.drawable.icon_share_wechat, SharePlatform.WECHAT, SHARE_MEDIA.WEIXIN);
        ShareItem SHARE_WECHAT_CIRCLE = new ShareItem("朋友圈", R.drawable.icon_share_wechat_circle, SharePlatform.WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
        ShareItem SHARE_QQ = new ShareItem("QQ", R.drawable.icon_share_qq, SharePlatform.QQ, SHARE_MEDIA.QQ);
        ShareItem SHARE_QZONE = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SharePlatform.QZONE, SHARE_MEDIA.QZONE);
        ShareItem SHARE_SINA = new ShareItem("微博", R.drawable.icon_share_sina_weibo, SharePlatform.SINA_WEIBO, SHARE_MEDIA.SINA);
        // Non-platform entries pass a null SHARE_MEDIA. dispatchShareClick never reads the
        // platform for COPY_LINK or REPORT, so this null is never handed to share.
        ShareItem COPY_LINK = new ShareItem("复制链接", R.drawable.icon_share_copy_link, SharePlatform.COPY_LINK, null);
        ShareItem REPORT = new ShareItem("举报", R.drawable.icon_share_report, SharePlatform.REPORT, null);
        // Insertion order is the menu order: the five platforms, then copy link, then report.
        shareItems.add(SHARE_WECHAT);
        shareItems.add(SHARE_WECHAT_CIRCLE);
        shareItems.add(SHARE_QQ);
        shareItems.add(SHARE_QZONE);
        shareItems.add(SHARE_SINA);
        shareItems.add(COPY_LINK);
        shareItems.add(REPORT);
        return shareItems;
    }

    /**
     * 带复制链接、不含举报的分享菜单
     * @return
     */
    public static List<ShareItem> getCopyOnlyShareItems() {
        // The same as the default preset without the report entry, so it holds six items and ends
        // with copy link.
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem SHARE_WECHAT = new ShareItem("微信好友", R.drawable.icon_share_wechat, SharePlatform.WECHAT, SHARE_MEDIA.WEIXIN);
        ShareItem SHARE_WECHAT_CIRCLE = new ShareItem("朋友圈", R.drawable.icon_share_wechat_circle, SharePlatform.WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
        ShareItem SHARE_QQ = new ShareItem("QQ", R.drawable.icon_share_qq, SharePlatform.QQ, SHARE_MEDIA.QQ);
        ShareItem SHARE_QZONE = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SharePlatform.QZONE, SHARE_MEDIA.QZONE);
        ShareItem SHARE_SINA = new ShareItem("微博", R.drawable.icon_share_sina_weibo, SharePlatform.SINA_WEIBO, SHARE_MEDIA.SINA);
        ShareItem COPY_LINK = new ShareItem("复制链接", R.drawable.icon_share_copy_link, SharePlatform.COPY_LINK, null);
        shareItems.add(SHARE_WECHAT);
        shareItems.add(SHARE_WECHAT_CIRCLE);
        shareItems.add(SHARE_QQ);
        shareItems.add(SHARE_QZONE);
        shareItems.add(SHARE_SINA);
        shareItems.add(COPY_LINK);
        return shareItems;
    }

    /**
     * 带保存图片、不含举报的分享菜单
     * @return
     */
    public static List<ShareItem> getSaveImageShareItems() {
        // The same five platforms followed by a save-image entry instead of copy link or report.
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem SHARE_WECHAT = new ShareItem("微信好友", R.drawable.icon_share_wechat, SharePlatform.WECHAT, SHARE_MEDIA.WEIXIN);
        ShareItem SHARE_WECHAT_CIRCLE = new ShareItem("朋友圈", R.drawable.icon_share_wechat_circle, SharePlatform.WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
        ShareItem SHARE_QQ = new ShareItem("QQ", R.drawable.icon_share_qq, SharePlatform.QQ, SHARE_MEDIA.QQ);
        ShareItem SHARE_QZONE = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SharePlatform.QZONE, SHARE_MEDIA.QZONE);
        ShareItem SHARE_SINA = new ShareItem("微博", R.drawable.icon_share_sina_weibo, SharePlatform.SINA_WEIBO, SHARE_MEDIA.SINA);
        // SAVE_IMG routes to ShareClickUtil.saveImage. That method needs a ShareImageInfo passed
        // to dispatchShareClick; otherwise it only logs and returns.
        ShareItem SAVE_IMG = new ShareItem("保存图片", R.drawable.icon_share_download_new, SharePlatform.SAVE_IMG, null);
        shareItems.add(SHARE_WECHAT);
        shareItems.add(SHARE_WECHAT_CIRCLE);
        shareItems.add(SHARE_QQ);
        shareItems.add(SHARE_QZONE);
        shareItems.add(SHARE_SINA);
        shareItems.add(SAVE_IMG);
        return shareItems;
    }

    /**
     * 不要复制链接和举报
     */
    public static List<ShareItem> getQqShareItems() {
        // Only the five platform entries, in the same order as the other presets.
        List<ShareItem> shareItems = new ArrayList<>();
        ShareItem SHARE_WECHAT = new ShareItem("微信好友", R.drawable.icon_share_wechat, SharePlatform.WECHAT, SHARE_MEDIA.WEIXIN);
        ShareItem SHARE_WECHAT_CIRCLE = new ShareItem("朋友圈", R.drawable.icon_share_wechat_circle, SharePlatform.WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
        ShareItem SHARE_QQ = new ShareItem("QQ", R.drawable.icon_share_qq, SharePlatform.QQ, SHARE_MEDIA.QQ);
        ShareItem SHARE_QZONE = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SharePlatform.QZONE, SHARE_MEDIA.QZONE);
        ShareItem SHARE_SINA = new ShareItem("微博", R.drawable.icon_share_sina_weibo, SharePlatform.SINA_WEIBO, SHARE_MEDIA.SINA);
        shareItems.add(SHARE_WECHAT);
        shareItems.add(SHARE_WECHAT_CIRCLE);
        shareItems.add(SHARE_QQ);
        shareItems.add(SHARE_QZONE);
        shareItems.add(SHARE_SINA);
        return shareItems;
    }

    /**
     * 生成图片
     * @return
     */
    public static List<ShareItem> getCreateImageShareItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        // CREATE_IMG has no case in dispatchShareClick, so a tap on it starts no share action
        // there and only reaches the item click listener. It is placed first in this list.
        ShareItem CREATE_IMG = new ShareItem("生成图片", R.drawable.icon_share_creat_img, SharePlatform.CREATE_IMG, null);
        ShareItem SHARE_WECHAT = new ShareItem("微信好友", R.drawable.icon_share_wechat, SharePlatform.WECHAT, SHARE_MEDIA.WEIXIN);
        ShareItem SHARE_WECHAT_CIRCLE = new ShareItem("朋友圈", R.drawable.icon_share_wechat_circle, SharePlatform.WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
        ShareItem SHARE_QQ = new ShareItem("QQ", R.drawable.icon_share_qq, SharePlatform.QQ, SHARE_MEDIA.QQ);
        ShareItem SHARE_QZONE = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SharePlatform.QZONE, SHARE_MEDIA.QZONE);
        ShareItem SHARE_SINA = new ShareItem("微博", R.drawable.icon_share_sina_weibo, SharePlatform.SINA_WEIBO, SHARE_MEDIA.SINA);
        ShareItem COPY_LINK = new ShareItem("复制链接", R.drawable.icon_share_copy_link, SharePlatform.COPY_LINK, null);
        ShareItem REPORT = new ShareItem("举报", R.drawable.icon_share_report, SharePlatform.REPORT, null);
        shareItems.add(CREATE_IMG);
        shareItems.add(SHARE_WECHAT);
        shareItems.add(SHARE_WECHAT_CIRCLE);
        shareItems.add(SHARE_QQ);
        shareItems.add(SHARE_QZONE);
        shareItems.add(SHARE_SINA);
        shareItems.add(COPY_LINK);
        shareItems.add(REPORT);
        return shareItems;
    }

    /**
     * 保存到手机
     */
    public static List<ShareItem> getSaveToPhoneShareItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        // The label differs from the save-image preset, but the entry carries
        // SharePlatform.SAVE_IMG, so a tap takes the same save path in dispatchShareClick. It is
        // placed first.
        ShareItem SAVE_TO_PHONE = new ShareItem("保存到手机", R.drawable.icon_share_save_phone, SharePlatform.SAVE_IMG, null);
        ShareItem SHARE_WECHAT = new ShareItem("微信好友", R.drawable.icon_share_wechat, SharePlatform.WECHAT, SHARE_MEDIA.WEIXIN);
        ShareItem SHARE_WECHAT_CIRCLE = new ShareItem("朋友圈", R.drawable.icon_share_wechat_circle, SharePlatform.WECHAT_CIRCLE, SHARE_MEDIA.WEIXIN_CIRCLE);
        ShareItem SHARE_QQ = new ShareItem("QQ", R.drawable.icon_share_qq, SharePlatform.QQ, SHARE_MEDIA.QQ);
        ShareItem SHARE_QZONE = new ShareItem("QQ空间", R.drawable.icon_share_qzone, SharePlatform.QZONE, SHARE_MEDIA.QZONE);
        ShareItem SHARE_SINA = new ShareItem("微博", R.drawable.icon_share_sina_weibo, SharePlatform.SINA_WEIBO, SHARE_MEDIA.SINA);
        shareItems.add(SAVE_TO_PHONE);
        shareItems.add(SHARE_WECHAT);
        shareItems.add(SHARE_WECHAT_CIRCLE);
        shareItems.add(SHARE_QQ);
        shareItems.add(SHARE_QZONE);
        shareItems.add(SHARE_SINA);
        return shareItems;
    }

    /**
     * 根据code生成ShareItem列表
     */
    public static List<ShareItem> getShareItemsByCode(String code) {
        // A null code returns an empty list, not null.
        List<ShareItem> shareItems = new ArrayList<>();
        // Each entry is chosen by a substring match and appended in a fixed order (WeChat,
        // moments, QQ, Qzone, Weibo, copy link, report), whatever the order of the digits, so
        // "5,1" yields WeChat before Weibo. A digit inside a longer number also matches, so "12"
        // adds both WeChat and moments.
        if (code != null) {
            //微信
            if (code.replace("10", "").contains("1")) {
                // The check ignores "10", so a code of "10" alone yields only report.
                ShareItem shareItem = new ShareItem("微信好友",
                        R.drawable.icon_share_wechat,
                        SharePlatform.WECHAT,
                        SHARE_MEDIA.WEIXIN);
                // "10" is removed only for this test, so a code such as "1,10" still adds WeChat:
                // "1,10" becomes "1,", which still contains "1".
                shareItems.add(shareItem);
            }
            //微信朋友圈
            if (code.contains("2")) {
                ShareItem shareItem = new ShareItem("朋友圈",
                        R.drawable.icon_share_wechat_circle,
                        SharePlatform.WECHAT_CIRCLE,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                shareItems.add(shareItem);
            }
            //qq
            if (code.contains("3")) {
                ShareItem shareItem = new ShareItem("QQ",
                        R.drawable.icon_share_qq,
                        SharePlatform.QQ,
                        SHARE_MEDIA.QQ);
                shareItems.add(shareItem);
            }
            //Qzone
            if (code.contains("4")) {
                ShareItem shareItem = new ShareItem("QQ空间",
                        R.drawable.icon_share_qzone,
                        SharePlatform.QZONE,
                        SHARE_MEDIA.QZONE);
                shareItems.add(shareItem);
            }
            //新浪
            if (code.contains("5")) {
                ShareItem shareItem = new ShareItem("微博",
                        R.drawable.icon_share_sina_weibo,
                        SharePlatform.SINA_WEIBO,
                        SHARE_MEDIA.SINA);
                shareItems.add(shareItem);
            }
            //复制链接
            if (code.contains("6")) {
                // A code can produce at most these seven entries; no digit adds a save-image or
                // create-image entry.
                ShareItem shareItem = new ShareItem("复制链接",
                        R.drawable.icon_share_copy_link,
                        SharePlatform.COPY_LINK,
                        null);
                shareItems.add(shareItem);
            }
            //举报
            if (code.contains("10")) {
                // For example, "3,6,10" yields QQ, copy link and report, in that order.
                ShareItem shareItem = new ShareItem("举报",
                        R.drawable.icon_share_report,
                        SharePlatform.REPORT,
                        null);
                shareItems.add(shareItem);
            }
        }
        // A code with none of the checked digits, such as "7" or "", gives an empty list.
        return shareItems;
    }
}
