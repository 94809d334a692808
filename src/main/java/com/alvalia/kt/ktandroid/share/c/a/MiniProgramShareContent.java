/*
 * Chooses the form of the share by platform: WeChat gets a mini-program card through
 * shareDetailed, and every other platform gets a titled web link through shareTitled. image and
 * listener are transient and are supplied separately from the info fields.
 */
package com.alvalia.kt.ktandroid.share.c.a;

import android.app.Activity;

import com.alvalia.kt.ktandroid.share.a.ShareMiniProgramInfo;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * <p>描述：小程序分享
 */

public class MiniProgramShareContent implements ShareContent {
    private transient UMImage image;
    private transient UMShareListener listener;
    private ShareMiniProgramInfo info;

    public MiniProgramShareContent(ShareMiniProgramInfo info, UMImage image) {
        this.image = image;
        this.info = info;
    }

    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void share(Activity activity, SHARE_MEDIA platform) {
        // platform must not be null, because equals is called on it.
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            // thumbUrl and coverUrl pass through ShareClickUtil.buildShareUrl with the platform
            // before they are handed to the delegate.
            ShareManager.getDelegate().shareDetailed(activity, ShareClickUtil.buildShareUrl(info.thumbUrl, platform), image,info.path, info.userName, ShareClickUtil.buildShareUrl(info.coverUrl, platform), "YOUR_MINI_PROGRAM_ID", platform, listener);
        } else {
            // Here only thumbUrl goes through buildShareUrl; title and url are passed unchanged.
            ShareManager.getDelegate().shareTitled(activity, info.title, info.url, image, ShareClickUtil.buildShareUrl(info.thumbUrl, platform), platform, listener);
        }
    }
}
