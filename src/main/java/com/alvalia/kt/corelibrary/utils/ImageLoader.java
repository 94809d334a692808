/*
 * Gives the app one set of image-loading names, each forwarding straight to an inherited
 * ImageLoaderUtils method chosen by its arguments: plain address, resource id, placeholder,
 * rounded corners, avatar or container background. Only loadBitmap builds its own Glide request,
 * and it checks the context before doing so. Several overloads differ only in argument order yet
 * reach the same call, so reordering a parameter changes which overload a caller hits.
 */
package com.alvalia.kt.corelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载入口。Every load goes through the Glide calls of {@link ImageLoaderUtils}; the int
 * after the ImageView is the placeholder resource.
 */
public class ImageLoader extends ImageLoaderUtils {

    public static void load(String url, ImageView imageView) {
        // The context comes from the view itself, so imageView must not be null here.
        loadSimple(imageView.getContext(), url, imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadSimple(context, url, imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        loadWithPlaceholderOnly(context, url, imageView, placeholder);
    }

    /**
     * 圆角图：先居中裁剪，再按 radius（像素）切圆角
     */
    public static void load(Context context, String url, int placeholder, int radius, ImageView imageView) {
        loadTransformed(context, url, placeholder, radius, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadSimple(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        loadWithPlaceholderOnly(context, url, imageView, placeholder);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        // Same call as the overload above, with the placeholder and the view swapped in the
        // argument list.
        loadWithPlaceholderOnly(context, url, imageView, placeholder);
    }

    /**
     * 圆形头像
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, int placeholder) {
        loadWithPlaceholder(context, url, imageView, placeholder);
    }

    public static void loadRoundedImage(Context context, String url, int placeholder, int radius, ImageView imageView) {
        loadTransformed(context, url, placeholder, radius, imageView);
    }

    public static void loadRoundedImage(Context context, String url, int radius, ImageView imageView) {
        // Without a placeholder argument this goes to loadTransformedRounded rather than
        // loadTransformed.
        loadTransformedRounded(context, url, radius, imageView);
    }

    public static void loadRoundImage(Context context, String url, int placeholder, int radius, ImageView imageView) {
        loadTransformed(context, url, placeholder, radius, imageView);
    }

    public static void loadBackground(Context context, String url, ViewGroup container) {
        loadAsBackground(context, url, container);
    }

    public static void loadDrawable(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    /**
     * 以 Bitmap 形式交给 target（例如生成分享图）
     */
    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        // When isContextInvalid reports the context unusable, the request is skipped after a debug
        // log and target gets no callback at all.
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoader", "context为Null或者已销毁");
            return;
        }
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk, so a
        // later load of the same address need not fetch the source again.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(target);
    }
}
