/*
 * Holds one image to share as either a path or a Bitmap; each constructor sets one field and
 * leaves the other null.
 */
package com.alvalia.kt.ktandroid.share.a;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * <p>描述：需要加载的图片，包括图片路径或者bitmap
 */

public class ShareImageInfo implements Serializable{
    public String imagePath;
    public Bitmap bitmap;

    public ShareImageInfo(String imagePath){
        this.imagePath = imagePath;
    }

    public ShareImageInfo(Bitmap bitmap){
        this.bitmap = bitmap;
    }
}
