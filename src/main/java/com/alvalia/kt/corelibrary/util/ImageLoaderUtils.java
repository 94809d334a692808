/*
 * Wraps Glide so a call site can load a URL, a resource id or a decoded bitmap into an ImageView,
 * a ViewGroup background or a caller's target with one call. Every public loader first asks
 * isContextInvalid whether the context is null or a destroyed Activity; if so, it logs and returns
 * without starting a request. Otherwise it builds RequestOptions (disk cache, decode format,
 * placeholder, transforms) and hands the asynchronous request to Glide. Several loaders wrap the
 * request in a try block whose catch does nothing, so a throw while starting it leaves the view as
 * it was. downloadBitmap is the one blocking path: it waits for Glide's file download on a new
 * worker thread, decodes the file itself and reports through BitmapLoadCallback, which
 * loadScaledBitmap uses to size a view before showing the bitmap.
 */
package com.alvalia.kt.corelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.util.transform.BlurTransformation;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;

import java.io.File;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtils {

    private static float defaultScale = 0.7f;

    /**
     * 基础图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param placeholder 占位图
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        // Glide.with throws for a destroyed Activity, so this guard, repeated at the top of each
        // loader, turns that case into a logged no-op.
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // CircleCrop crops the result to a circle; dontAnimate drops Glide's default
            // transition, so the placeholder is replaced directly by the result.
            RequestOptions requestOptions = new RequestOptions()
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .priority(Priority.NORMAL);

            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 带监听器的图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param placeholder 占位图
     * @param listener    加载监听器
     */
    public static void loadWithListener(Context context, String url, ImageView imageView,
                                        int placeholder, RequestListener<Drawable> listener) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // Same options as loadWithPlaceholder; the caller's listener sees success and failure
            // first, and if it returns true Glide does not put the result or error into the view
            // itself.
            RequestOptions requestOptions = new RequestOptions()
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .priority(Priority.NORMAL);

            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 模糊处理图片加载
     *
     * @param context    上下文
     * @param url        图片URL
     * @param imageView  目标ImageView
     * @param blurRadius 模糊半径
     * @param sampling   像素采样
     */
    public static void loadBlurred(Context context, String url, ImageView imageView,
                                   int blurRadius, int sampling) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // blurRadius and sampling go straight to BlurTransformation with no range check here.
            BlurTransformation blurTransformation = new BlurTransformation(blurRadius, sampling);
            // PREFER_RGB_565 asks for 2 bytes per pixel instead of the 4 of ARGB_8888, halving
            // memory for the blurred bitmap where Glide can honor it.
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(blurTransformation))
                    .format(DecodeFormat.PREFER_RGB_565);

            // thumbnail(0.1F) runs a second request at a tenth of the target size and shows it
            // until the full one is ready; for a 400×300 view that is about 40×30 pixels.
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .thumbnail(0.1F)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadBlurredWithPlaceholder(Context context, String url, ImageView imageView,
                                                  int sampling, int placeholderRes) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // The radius is fixed at 25 here, while loadBlurred lets the caller choose it; only
            // sampling is a parameter.
            BlurTransformation blurTransformation = new BlurTransformation(25, sampling);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholderRes)
                    .dontAnimate()
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(blurTransformation))
                    .format(DecodeFormat.PREFER_RGB_565);

            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .thumbnail(0.1F)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 背景图片加载
     *
     * @param context   上下文
     * @param url       图片URL
     * @param container 目标容器
     */
    public static void loadAsBackground(Context context, String url, ViewGroup container) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // A SimpleTarget built without a size asks Glide for the source's original dimensions,
        // since there is no view to measure; the drawable replaces the container's whole
        // background. No try block surrounds this request.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                container.setBackground(resource);
            }
        };

        Glide.with(context)
                .load(url)
                .into(target);
    }

    /**
     * 中心裁剪加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param placeholder 占位图
     */
    public static void loadCenterCrop(Context context, String url, ImageView imageView, int placeholder) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            RequestOptions requestOptions = new RequestOptions();
            // These RequestOptions calls change and return the same unlocked instance, so the
            // ignored return values still configure requestOptions.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.format(DecodeFormat.PREFER_RGB_565);

            // With asBitmap and a SimpleTarget, Glide never touches the view: the callback sets
            // CENTER_CROP and the bitmap itself. Because the target has no size, the bitmap is
            // decoded at the full source size.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource == null) {
                                AppLogger.logError("ImageLoaderUtils", "下载失败");
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 带错误回退的图片加载
     *
     * @param context  上下文
     * @param url      图片URL
     * @param imageView 目标ImageView
     * @param errorRes 错误图片资源ID
     */
    public static void loadWithErrorFallback(Context context, String url, ImageView imageView, int errorRes) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // skipMemoryCache(true) makes every call go back to the disk cache or the network
            // instead of reusing a decoded copy held in memory.
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return applyResource((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // The listener sets the error image itself. Returning true keeps
                            // Glide's own failure handling from clearing the view afterwards.
                            imageView.setImageResource(errorRes);
                            return true;
                        }

                        // Returning false lets Glide go on to place the drawable in imageView as
                        // usual.
                        public boolean applyResource(Drawable resource, Object model, Target<Drawable> target,
                                                     DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 跳过内存缓存的图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param placeholder 占位图
     */
    public static void loadSkipMemoryCache(Context context, String url, ImageView imageView, int placeholder) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.skipMemoryCache(true);
            requestOptions.centerCrop();

            // The placeholder set on the builder survives the later apply, because requestOptions
            // sets no placeholder of its own and apply copies only the fields that were set.
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholder)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 中心裁剪并淡入的图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param imageView   目标ImageView
     * @param placeholder 占位图
     */
    public static void loadCircle(Context context, String url, ImageView imageView, int placeholder) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // Center-crops and cross-fades from the placeholder to the result; no circle
            // transformation is applied here.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 带错误处理的图片加载
     *
     * @param context  上下文
     * @param url      图片URL
     * @param imageView 目标ImageView
     * @param errorRes 错误图片资源ID
     */
    public static void loadWithError(Context context, String url, ImageView imageView, int errorRes) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        try {
            // error(errorRes) is shown only if the load fails; with no placeholder set, the view
            // shows no image while the load runs.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .error(errorRes)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .centerCrop()
                            .priority(Priority.NORMAL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 仅占位图加载
     *
     * @param context  上下文
     * @param url      图片URL
     * @param imageView 目标ImageView
     * @param drawable 占位图资源
     */
    public static void loadWithPlaceholderOnly(Context context, String url, ImageView imageView, int drawable) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // From here down to preload, loaders start their request outside any try block, so an
        // exception thrown while starting it propagates to the caller.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .into(imageView);
    }

    /**
     * 简单图片加载
     *
     * @param context  上下文
     * @param url      图片URL
     * @param imageView 目标ImageView
     */
    public static void loadSimple(Context context, String url, ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .into(imageView);
    }

    /**
     * 资源图片加载
     *
     * @param context     上下文
     * @param resourceId  资源ID
     * @param imageView   目标ImageView
     */
    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // An int model is loaded as an Android resource id rather than a URL.
        Glide.with(context)
                .load(resourceId)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .into(imageView);
    }

    /**
     * 中心裁剪资源图片加载
     *
     * @param context    上下文
     * @param resourceId 资源ID
     * @param imageView  目标ImageView
     */
    public static void loadResourceCenterCrop(Context context, int resourceId, ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(resourceId)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 安全的图片加载（带参数校验）
     *
     * @param context  上下文
     * @param url      图片URL
     * @param imageView 目标ImageView
     */
    public static void loadIfValid(Context context, String url, ImageView imageView) {
        // The only loader that also rejects a null or empty url and a null imageView; any of these
        // logs at error level and returns.
        if (isContextInvalid(context) || TextUtils.isEmpty(url) || imageView == null) {
            AppLogger.logError("ImageLoaderUtils", "input params is null");
            return;
        }

        // asBitmap is what lets BitmapTransitionOptions supply the cross-fade; a request that was
        // not narrowed would need DrawableTransitionOptions instead.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .priority(Priority.NORMAL))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Bitmap加载
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     * @param listener  加载监听器
     */
    public static void loadBitmap(Context context, String url, ImageView imageView,
                                  RequestListener<Bitmap> listener) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .listener(listener)
                .into(imageView);
    }

    /**
     * 带占位图的Bitmap加载
     *
     * @param context    上下文
     * @param url        图片URL
     * @param imageView  目标ImageView
     * @param placeholder 占位图
     * @param listener   加载监听器
     */
    public static void loadBitmapWithPlaceholder(Context context, String url, ImageView imageView,
                                                 int placeholder, RequestListener<Bitmap> listener) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // The placeholder is set on the builder after apply, so it takes effect alongside the
        // cache options.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .placeholder(placeholder)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 资源Bitmap加载
     *
     * @param context     上下文
     * @param resourceId  资源ID
     * @param imageView   目标ImageView
     * @param listener    加载监听器
     */
    public static void loadResourceBitmap(Context context, int resourceId, ImageView imageView,
                                          RequestListener<Bitmap> listener) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(resourceId)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .listener(listener)
                .into(imageView);
    }

    /**
     * Bitmap淡入加载
     *
     * @param context   上下文
     * @param url       图片URL
     * @param imageView 目标ImageView
     */
    public static void loadBitmapCircle(Context context, String url, ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 加载到自定义目标
     *
     * @param context  上下文
     * @param url      图片URL
     * @param target   自定义加载目标
     */
    public static void loadInto(Context context, String url, SimpleTarget<Bitmap> target) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // PREFER_RGB_565 is requested for the bitmap handed to the caller's target; the decode
        // size follows however the caller built that target.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(target);
    }

    /**
     * GIF加载
     *
     * @param context   上下文
     * @param imageView 目标ImageView
     * @param resourceId GIF资源ID
     */
    public static void loadGif(Context context, ImageView imageView, int resourceId) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // asGif needs the resource to decode as a GIF; a still image makes the load fail.
        Glide.with(context)
                .asGif()
                .load(resourceId)
                .apply(new RequestOptions()
                        .priority(Priority.NORMAL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 变换图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param placeholder 占位图
     * @param radius      圆角半径
     * @param imageView   目标ImageView
     */
    public static void loadTransformed(Context context, String url, int placeholder,
                                       int radius, ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // CenterCrop runs before RoundedCorners, so the corners, with radius in pixels, are
        // rounded on the already cropped image and are not cut off by the crop.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius))
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 带监听的变换图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param placeholder 占位图
     * @param radius      圆角半径
     * @param imageView   目标ImageView
     * @param listener    加载监听器
     */
    public static void loadTransformedWithListener(Context context, String url, int placeholder,
                                                   int radius, ImageView imageView,
                                                   RequestListener<Drawable> listener) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius))
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(listener)
                .into(imageView);
    }

    /**
     * 跳过内存缓存的变换图片加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param placeholder 占位图
     * @param radius      圆角半径
     * @param imageView   目标ImageView
     */
    public static void loadTransformedSkipMemory(Context context, String url, int placeholder,
                                                 int radius, ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // Same as loadTransformed, but it skips the memory cache, so each call decodes again from
        // disk or the network.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius))
                        .placeholder(placeholder)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 仅占位图加载
     *
     * @param context     上下文
     * @param url         图片URL
     * @param placeholder 占位图
     * @param imageView   目标ImageView
     */
    public static void loadPlaceholderOnly(Context context, String url, int placeholder,
                                           ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // Only a placeholder is set; with no cache strategy given, Glide's default disk caching
        // applies.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder))
                .into(imageView);
    }

    /**
     * 圆角变换图片加载
     *
     * @param context    上下文
     * @param url        图片URL
     * @param radius     圆角半径
     * @param imageView  目标ImageView
     */
    public static void loadTransformedRounded(Context context, String url, int radius,
                                              ImageView imageView) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(radius))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 安全的Bitmap加载（限制大小）
     *
     * @param context    上下文
     * @param url        图片URL
     * @param target     自定义目标
     * @param size       最大尺寸
     */
    public static void loadBitmapResized(Context context, String url,
                                         SimpleTarget<Bitmap> target, int size) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // Non-positive sizes fall back to 1000: size 0 gives override(1000, 1000) and size 512
        // gives override(512, 512). Either way, Glide decodes the bitmap for those bounds instead
        // of the target's own size.
        int safeSize = size > 0 ? size : 1000;

        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(safeSize, safeSize)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(target);
    }

    /**
     * Bitmap加载（不使用硬件位图）
     *
     * @param context  上下文
     * @param url      图片URL
     * @param target   自定义目标
     */
    public static void loadBitmapNoHardware(Context context, String url,
                                            SimpleTarget<Bitmap> target) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // With both caches off, every call downloads and decodes anew; disallowHardwareConfig
        // keeps the bitmap in ordinary memory, so the target can read or change its pixels, which
        // hardware bitmaps do not allow.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig())
                .into(target);
    }

    /**
     * 预加载图片
     *
     * @param context 上下文
     * @param url     图片URL
     */
    public static void preload(Context context, String url) {
        if (isContextInvalid(context)) {
            AppLogger.logDebug("ImageLoaderUtils", "context为Null或者已销毁");
            return;
        }

        // The application context keeps the preload from being tied to, or cancelled with, the
        // calling Activity; preload() fills the caches without any target view.
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .preload();
    }

    /**
     * 安全的Context检查
     *
     * @param context 上下文
     * @return 是否无效
     */
    public static boolean isContextInvalid(Context context) {
        // null counts as invalid; any context that is not an Activity, such as an Application or a
        // Service, counts as valid.
        if (context == null) {
            return true;
        }
        // 检查Activity是否已销毁
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); below that an
            // Activity is always treated as valid.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
        }
        return false;
    }

    /**
     * 下载Bitmap回调接口
     */
    public interface BitmapLoadCallback {
        /**
         * Both methods are called on downloadBitmap's worker thread, not the main thread, so
         * implementations must post any view work themselves.
         */
        void onLoaded(Bitmap bitmap);

        /**
         * downloadBitmap only ever passes -1.
         */
        void onError(int code);
    }

    /**
     * 异步下载Bitmap
     */
    public static void downloadBitmap(final Context context, final String url, final BitmapLoadCallback callback) {
        // Each call starts its own Thread, because the get() below blocks and must not run on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // submit().get() blocks until Glide has the file in its disk cache and returns
                // that File; any failure, including an OutOfMemoryError while decoding, is caught
                // below as a Throwable.
                try {
                    // 1. 同步获取图片文件
                    File imageFile = Glide.with(context)
                            .downloadOnly().load(url)
                            .submit().get();

                    // 2. 先只读取尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds-only pass fills outWidth and outHeight without allocating pixels,
                    // so the size can be checked before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    AppLogger.logInfo("ImageLoaderUtils", "width and height:" + width + "," + height);
                    // Example: 4000×3000 is 12,000,000 pixels, over the limit, so inSampleSize 2
                    // decodes 2000×1500, a quarter of the pixels; 1920×1080 is 2,073,600 pixels
                    // and decodes at full size. Images above the limit are halved only once,
                    // however large they are.
                    if (width * height > 3000000) { // 大于300万像素时
                        options.inSampleSize = 2;   // 缩小到1/2
                    }
                    // Without this reset the second decodeFile would again fill in only the bounds
                    // and return no bitmap.
                    options.inJustDecodeBounds = false;
                    // RGB_565 uses 2 bytes per pixel, so the 2000×1500 example needs about
                    // 6,000,000 bytes instead of 12,000,000.
                    options.inPreferredConfig = Bitmap.Config.RGB_565; // 内存占用减半

                    // 最终解码
                    final Bitmap result = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, so
                    // onLoaded may receive null.
                    if (callback != null) {
                        callback.onLoaded(result);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // -1 is the only error code; the cause is printed above but is not passed
                        // on.
                        callback.onError(-1);
                    }
                }
            }
        }).start();
    }

    /**
     * 异步下载Bitmap，并按屏幕宽度等比调整ImageView高度后显示
     */
    public static void loadScaledBitmap(final Activity host, final String url, final ImageView target) {
        downloadBitmap(host, url, new BitmapLoadCallback() {

            @Override
            public void onLoaded(final Bitmap bitmap) {
                // Display is skipped once the Activity is finishing; the callback arrives on the
                // worker thread, so the view work is posted with runOnUiThread.
                if (!host.isFinishing()) {
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The cast requires target to sit in a LinearLayout; if it does
                                // not, or if the bitmap is null, the exception is caught and the
                                // view is left unchanged.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
                                // The height keeps the bitmap's aspect ratio at the screen width
                                // minus a 30dp margin. Example: a screen width of 1080 and a
                                // dp2px(30) of 90 give 990, and a 2000×1500 bitmap yields 990 ×
                                // 1500 / 2000 = 742 after integer division.
                                layoutParams.height = ((ScreenUtil.getScreenWidth() - DensityUtil.dp2px(30.0F)) * bitmap.getHeight()) / bitmap.getWidth();
                                target.setLayoutParams(layoutParams);
                                // Glide is given the bitmap that was already decoded, so there is
                                // no second download.
                                Glide.with(host).load(bitmap).into(target);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            // Failures are ignored, and target keeps whatever it showed before.
            @Override
            public void onError(int code) {

            }
        });
    }

    /**
     * These two methods only reorder arguments: loadDrawableResource calls loadResource, and
     * loadRoundImage calls loadTransformed.
     */
    public static void loadDrawableResource(Context context, ImageView imageView, int resourceId) {
        loadResource(context, resourceId, imageView);
    }

    public static void loadRoundImage(Context context, String url, int placeholder, int radius, ImageView imageView) {
        loadTransformed(context, url, placeholder, radius, imageView);
    }
}
