/*
 * Describes one entry in a share dialog: the label and icon drawable that the share adapters show,
 * plus the platform values used when the entry is tapped.
 */
package com.alvalia.kt.ktandroid.share.a;

import com.alvalia.kt.ktandroid.share.SharePlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

/**
 * <p>描述：包含平台、平台名字、平台图标等信息
 */

public class ShareItem implements Serializable {
    public String title;
    public int iconRes;
    /**
     * This field and platform are transient, so after Java serialization only title and iconRes
     * come back, and these two are null.
     */
    public transient SharePlatform shareExtra;
    public transient SHARE_MEDIA platform;

    public ShareItem(String title, int iconRes, SharePlatform shareExtra, SHARE_MEDIA platform) {
        this.title = title;
        this.iconRes = iconRes;
        this.shareExtra = shareExtra;
        this.platform = platform;
    }
}
