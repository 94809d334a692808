/*
 * Contract for the sharing backend that ShareManager forwards to: per-platform registration,
 * handing activity results to the SDK, releasing references, and three ways to build a share.
 */
package com.alvalia.kt.ktandroid.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareDelegate {
    void init(Context context);

    void registerWeixin();

    void registerWeibo();

    void registerQqZone();

    /**
     * Implementations supply this; the default onActivityResult only forwards to it.
     */
    void onActivityResult2(Context context, int requestCode, int resultCode, Intent data);

    /**
     * 宿主Activity的onActivityResult转给分享SDK
     */
    default void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        onActivityResult2(context, requestCode, resultCode, data);
    }

    /**
     * 宿主Activity销毁时释放分享SDK持有的引用
     */
    void release(Context context);

    void share2(Activity activity, String title, Object icon, Object content, SHARE_MEDIA shareMedia, UMShareListener umShareListener);

    void shareDetailed(Activity activity, String id, Object icon, String title, String content, String url, String shareId, SHARE_MEDIA shareMedia, UMShareListener umShareListener);

    /**
     * ShareManager's card methods call this with their title in the id slot and their description
     * in title.
     */
    void shareTitled(Activity activity, String id, String title, Object icon, String url, SHARE_MEDIA shareMedia, UMShareListener umShareListener);
}
