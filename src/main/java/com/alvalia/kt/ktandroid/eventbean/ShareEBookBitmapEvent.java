/*
 * Event holding a Bitmap reference; receivers get the same instance the sender passed, not a copy.
 */
package com.alvalia.kt.ktandroid.eventbean;

import android.graphics.Bitmap;

/**
 * 分享电子书
 * <p>
 * 传递分享过程中生成的bitmap
 */
public class ShareEBookBitmapEvent {
    public Bitmap bitmap;

    public ShareEBookBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
