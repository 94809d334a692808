package com.alvalia.kt.ktandroid.helper.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Stores one grey byte per pixel, row by row, with width * height bytes in all.
 */
public final class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Briefly holds width * height ints as well as the bytes, so large bitmaps need about five
        // bytes per pixel.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // RGB转换成灰度
        luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                // Alpha is ignored; only the RGB channels are read.
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                if (r == g && g == b) {
                    // Image is already greyscale, so pick any channel.
                    luminances[offset + x] = (byte) r;
                } else {
                    // Calculate luminance cheaply, favoring green.
                    luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }

    /**
     * Reuses the caller's row when it is long enough, so the returned array may be longer than getWidth()
     * bytes.
     */
    @Override
    public byte[] getRow(int y, byte[] row) {
        // Only y from 0 to getHeight() - 1 is accepted.
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    /**
     * Returns the internal array itself, so writes into it change this source.
     */
    @Override
    public byte[] getMatrix() {
        return luminances;
    }
}
