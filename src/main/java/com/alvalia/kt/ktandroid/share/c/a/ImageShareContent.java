/*
 * Shares a text plus one image through the delegate's share2 call. image and listener are
 * transient, so after Java serialization only the text survives.
 */
package com.alvalia.kt.ktandroid.share.c.a;

import android.app.Activity;

import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * <p>描述：图片分享
 */

public class ImageShareContent implements ShareContent {
    private transient UMImage image;
    private String text;
    private transient UMShareListener listener;

    public ImageShareContent(String text, UMImage image) {
        this.text = text;
        this.image = image;
    }

    public void setListener(UMShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void share(Activity activity, SHARE_MEDIA platform) {
        // The same image is passed as both the main image and its thumbnail; a null image, as
        // after deserialization, makes share2 throw ClassCastException.
        ShareManager.getDelegate().share2(activity, text, image, image, platform, listener);
    }
}
