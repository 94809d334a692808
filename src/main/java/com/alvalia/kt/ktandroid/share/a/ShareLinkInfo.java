/*
 * Holds the URL, title and description of a link share.
 */
package com.alvalia.kt.ktandroid.share.a;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * <p>描述：分享的链接
 */

public class ShareLinkInfo implements Serializable{
    public String url;
    public String title;
    public String description;

    public ShareLinkInfo(String url, String title, String description) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    /**
     * Returns true when url or title is null or empty, for example url "" with any title;
     * description is not checked and may be empty.
     */
    public boolean isInvalid() {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return true;
        }

        return false;
    }
}
