/*
 * Static entry point for sharing that wraps a single ShareDelegate, an UmengShareImpl created on
 * the first getDelegate call. configure registers the requested channels with that delegate once
 * per process. The instance methods are thin forwards: web-card shares go to shareTitled, image
 * and text shares go to share2, and plain text is built directly with a Umeng ShareAction. Several
 * methods have identical bodies and differ only in name or parameter order.
 */
package com.alvalia.kt.ktandroid.share;

import android.app.Activity;
import android.content.Intent;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.share.b.UmengShareImpl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareManager {

    public static ShareDelegate getDelegate() {
        return ShareManager.DelegateHolder.instance;
    }



    /**
     * Set after the first configure call and never cleared.
     */
    private static volatile boolean configured = false;

    /**
     * Only the first call registers anything, so configure(WEIXIN) followed by configure(WEIBO)
     * never registers Weibo. An empty call still marks the class configured, and PYQ has no case,
     * so it is skipped.
     */
    public static synchronized void configure(ShareChannel... channels) {
        if (!configured) {
            AppLogger.logError("ShareManager", "config");
            ShareChannel[] channelArray = channels;
            int count = channels.length;

            for (int index = 0; index < count; ++index) {
                ShareChannel channel = channelArray[index];
                switch (channel) {
                    case WEIXIN:
                        ShareManager.getDelegate().registerWeixin();
                        break;
                    case WEIBO:
                        ShareManager.getDelegate().registerWeibo();
                        break;
                    case QQZONE:
                        ShareManager.getDelegate().registerQqZone();
                }
            }
        }

        configured = true;
    }

    /**
     * The JVM initialises this nested class on first use, once across threads, so every
     * getDelegate call returns the same instance.
     */
    private static class DelegateHolder {
        private static final ShareDelegate instance = new UmengShareImpl();

    }

    /**
     * ShareManager holds no state of its own; the instance only groups the forwarding methods.
     */
    private static final ShareManager instance = new ShareManager();

    /**
     * 分享弹窗使用的入口，各种分享形式都转给ShareDelegate
     */
    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Asks the Umeng API whether the client app for the platform is installed on the device.
     */
    public boolean isInstalled(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    public boolean isPlatformInstalled(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity, platform);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getDelegate().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void release(Activity activity) {
        getDelegate().release(activity);
    }

    /**
     * 网页链接卡片
     */
    public void shareWebPage(Activity activity, String title, Object url, Object thumb, SHARE_MEDIA platform, UMShareListener listener) {
        // No description is sent, and String.valueOf turns a null url into the text "null".
        getDelegate().shareTitled(activity, title, "", thumb, String.valueOf(url), platform, listener);
    }

    public void shareWebPageWithDes(Activity activity, String title, String des, Object thumb, String url, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().shareTitled(activity, title, des, thumb, url, platform, listener);
    }

    public void shareWebPageWithDesc(Activity activity, String title, String des, Object thumb, String url, SHARE_MEDIA platform, UMShareListener listener) {
        shareWebPageWithDes(activity, title, des, thumb, url, platform, listener);
    }

    /**
     * 网页卡片，点开的是url
     */
    public void shareWebPageNoTarget(Activity activity, String title, String url, Object thumb, String des, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().shareTitled(activity, title, des, thumb, url, platform, listener);
    }

    /**
     * 网页卡片，点开的是targetUrl
     */
    public void shareWebPage(Activity activity, String title, String url, Object thumb, String des, String targetUrl, SHARE_MEDIA platform, UMShareListener listener) {
        // Passes url into shareTarget's targetUrl slot, which shareTarget does not forward, so the
        // card opens targetUrl.
        shareTarget(activity, title, url, thumb, des, targetUrl, platform, listener);
    }

    public void shareImageText(Activity activity, String title, String des, Object thumb, String url, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().shareTitled(activity, title, des, thumb, url, platform, listener);
    }

    /**
     * 以网页卡片分享，点开的是shareUrl
     */
    public void shareWebUrl(Activity activity, String title, String targetUrl, Object thumb, String des, String shareUrl, SHARE_MEDIA platform, UMShareListener listener) {
        // The targetUrl argument is not forwarded; the card carries shareUrl.
        getDelegate().shareTitled(activity, title, des, thumb, shareUrl, platform, listener);
    }

    public void shareTarget(Activity activity, String title, String targetUrl, Object thumb, String des, String shareUrl, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().shareTitled(activity, title, des, thumb, shareUrl, platform, listener);
    }

    public void shareMusic(Activity activity, String title, String url, Object thumb, String des, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().shareTitled(activity, title, des, thumb, url, platform, listener);
    }

    /**
     * 小程序信息不全时以网页卡片分享url
     */
    public void shareMiniProgram(Activity activity, String title, String url, Object thumb, String des, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().shareTitled(activity, title, des, thumb, url, platform, listener);
    }

    /**
     * 分享一张图片
     */
    public void shareImage(Activity activity, String image, SHARE_MEDIA platform, UMShareListener listener) {
        // The image string goes in the icon slot, with an empty title and null content.
        getDelegate().share2(activity, "", image, null, platform, listener);
    }

    /**
     * 图片加文字，thumb为图片的缩略图
     */
    public void shareImage(Activity activity, String text, Object image, Object thumb, SHARE_MEDIA platform, UMShareListener listener) {
        // thumb travels in share2's content slot.
        getDelegate().share2(activity, text, image, thumb, platform, listener);
    }

    public void shareWeibo(Activity activity, String text, Object image, Object thumb, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().share2(activity, text, image, thumb, platform, listener);
    }

    /**
     * 文字加图片，同shareImage
     */
    public void share(Activity activity, String text, Object image, Object thumb, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().share2(activity, text, image, thumb, platform, listener);
    }

    public void shareWebLink(Activity activity, String text, Object image, Object thumb, SHARE_MEDIA platform, UMShareListener listener) {
        getDelegate().share2(activity, text, image, thumb, platform, listener);
    }

    public void shareText(Activity activity, String text, SHARE_MEDIA platform, UMShareListener listener) {
        // Bypasses the delegate; with a null listener, a ShareResultListener shows the success,
        // failure or cancel toasts.
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(text)
                .setCallback(listener == null ? new ShareResultListener(activity) : listener).share();
    }

    /**
     * 纯文本，同shareText
     */
    public void shareTitleOnly(Activity activity, String title, SHARE_MEDIA platform, UMShareListener listener) {
        // The title is sent as the share text.
        shareText(activity, title, platform, listener);
    }
}
