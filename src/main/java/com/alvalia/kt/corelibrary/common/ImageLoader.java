/*
 * Loads cover images for the play page through shared helpers: a Bitmap into a Glide target, a
 * rounded cover, or a blurred background. The two load overloads differ only by where the int
 * sits: before the ImageView it is a corner radius, after it a blur radius.
 */
package com.alvalia.kt.corelibrary.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.bumptech.glide.request.target.Target;

/**
 * 播放页封面加载：圆角封面、模糊背景和 Bitmap 回调
 */
public final class ImageLoader {

    /**
     * 模糊背景的降采样倍数
     */
    private static final int BLUR_SAMPLING = 4;

    private ImageLoader() {
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        com.alvalia.kt.corelibrary.utils.ImageLoader.loadBitmap(context, url, target);
    }

    /**
     * 圆角封面，radius 为像素
     */
    public static void load(Context context, String url, int radius, ImageView imageView) {
        ImageLoaderUtils.loadTransformedRounded(context, url, radius, imageView);
    }

    /**
     * 模糊背景，blurRadius 为模糊半径
     */
    public static void load(Context context, String url, ImageView imageView, int blurRadius) {
        ImageLoaderUtils.loadBlurred(context, url, imageView, blurRadius, BLUR_SAMPLING);
    }
}
