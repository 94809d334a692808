/*
 * Shares a titled link card through the delegate's shareTitled call, filled from the fields given
 * to the constructor.
 */
package com.alvalia.kt.ktandroid.share.c.a;

import android.app.Activity;

import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * <p>描述：WebShare
 */

public class WebShareContent implements ShareContent {

    private String title;
    private String url;
    private String description;
    /**
     * Transient, as is listener: after deserialization both are null, so the card has no thumbnail
     * and shareTitled falls back to its default ShareResultListener.
     */
    private transient UMImage image;
    private transient UMShareListener listener;

    public WebShareContent(String title, String url, String description, UMImage image) {
        this.title = title;
        this.url = url;
        this.description = description;
        this.image = image;
    }

    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void share(Activity activity, SHARE_MEDIA platform) {
        // description is passed through ShareClickUtil.buildShareUrl with the platform, and the
        // result goes into the share-URL parameter.
        ShareManager.getDelegate().shareTitled(activity, title, url, image, ShareClickUtil.buildShareUrl(description, platform), platform, listener);
    }

}
