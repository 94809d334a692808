/*
 * Blurs a bitmap on the CPU, working on a shrunk, mutable ARGB_8888 copy held as an int array.
 * boxBlur keeps running per-channel sums, so one pass costs the same for any radius. clamp and
 * index turn a position along a row or column into an array slot.
 */
package com.alvalia.kt.util.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片高斯模糊（背景虚化）。
 * The bitmap is scaled down first, then blurred with three box-blur passes, which comes close to a
 * Gaussian blur of the given radius.
 */
public final class BitmapBlurUtil {

    private BitmapBlurUtil() {
    }

    /**
     * 读取本应用的图片资源
     */
    public static Bitmap getBitmap(int resId) {
        // Needs AppContextHolder.init to have run; BitmapFactory returns null when the resource
        // cannot be decoded.
        return BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), resId);
    }

    /**
     * @param scale  先缩放的比例，如 0.4 表示缩小到 40%
     * @param radius 模糊半径（像素，作用在缩放后的图上）
     * @return 新的模糊图片；原图不变。A null bitmap gives null.
     */
    public static Bitmap blur(Bitmap source, float scale, float radius) {
        if (source == null) {
            return null;
        }
        // For example, 1000x500 at scale 0.4 gives 400x200. The floor of 1 keeps a tiny scale from
        // asking for a zero-sized bitmap.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // The mutable copy is what setPixels writes into later, which leaves source untouched.
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.round(radius);
        // A radius below 0.5 rounds to 0, so only the scaled copy is returned.
        if (r < 1) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so the final result ends up in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, averaging 2r+1 pixels per channel with
     * the edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha within 0 to 255 even when the top bit makes the
                // int negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            // The window slides: after writing position i, the sum drops the pixel at i-r and adds
            // the one at i+r+1, both clamped. With r=2 the first window reads positions -2 to 2,
            // so the edge pixel counts three times.
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int outP = in[index(line, clamp(i - r, length), width, horizontal)];
                int inP = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (inP >>> 24) - (outP >>> 24);
                red += ((inP >> 16) & 0xff) - ((outP >> 16) & 0xff);
                green += ((inP >> 8) & 0xff) - ((outP >> 8) & 0xff);
                blue += (inP & 0xff) - (outP & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
