/*
 * Glide bitmap transformation that redraws the source through a shader clipped to a rounded
 * rectangle and, when a border width is set, strokes a rounded outline over it. The three
 * constructor values also feed equals, hashCode and the disk cache key, so Glide reuses a cached
 * result only for equal settings.
 */
package com.alvalia.kt.ktandroid.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Glide transformation giving an image rounded corners (radii for top left, top right, bottom
 * right and bottom left, in pixels) and a border of the given width and colour.
 */
public class RoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.alvalia.kt.ktandroid.helper.RoundCornerTransform";

    /**
     * One radius per corner; entries past the fourth are ignored and missing ones count as 0.
     */
    private final int[] radii;
    private final int borderWidth;
    private final int borderColor;

    public RoundCornerTransform(int[] radii, int borderWidth, int borderColor) {
        this.radii = radii;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size, not outWidth and outHeight, and its bitmap comes from
        // Glide's pool.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            // Each radius fills both the x and y slot of the corner, so corners are circular;
            // radii {8, 8} give 8, 8, 8, 8, 0, 0, 0, 0, rounding only the top two corners.
            float radius = i < radii.length ? radii[i] : 0;
            corners[2 * i] = radius;
            corners[2 * i + 1] = radius;
        }
        Path path = new Path();
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, corners, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would repeat edge pixels beyond the bitmap, though here the path and the bitmap
        // share one size.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the border rectangle is inset by half the width
            // to keep the whole stroke inside the bitmap; width 4 gives an inset of 2.
            float inset = borderWidth / 2f;
            Path borderPath = new Path();
            borderPath.addRoundRect(new RectF(inset, inset, width - inset, height - inset), corners, Path.Direction.CW);
            canvas.drawPath(borderPath, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundCornerTransform)) {
            return false;
        }
        RoundCornerTransform other = (RoundCornerTransform) o;
        // Radii are compared by content, so two transforms built from separate but equal arrays
        // count as the same.
        return Arrays.equals(radii, other.radii) && borderWidth == other.borderWidth && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk cache key, so equal objects hash alike.
        return (ID + Arrays.toString(radii) + borderWidth + borderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class id plus all three settings form the key; changing any setting gives a
        // different cache entry.
        messageDigest.update((ID + Arrays.toString(radii) + borderWidth + borderColor).getBytes(Charset.forName("UTF-8")));
    }
}
