/*
 * Glide transformation whose equals, hashCode and updateDiskCacheKey all derive from ID, radius
 * and sampling, so Glide reuses a cached blurred result only for the same settings.
 */
package com.alvalia.kt.corelibrary.util.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alvalia.kt.util.util.BitmapBlurUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 模糊变换：先按 sampling 缩小（2 即缩到一半），再以 radius 模糊
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.alvalia.kt.corelibrary.util.transform.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // A sampling of zero or less becomes 1, so the scale later passed on, 1f / sampling, is
        // never above 1; sampling 4 gives 0.25.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapBlurUtil.blur(toTransform, 1f / sampling, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // For radius 25 and sampling 2 this is ID.hashCode() + 25000 + 20.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
