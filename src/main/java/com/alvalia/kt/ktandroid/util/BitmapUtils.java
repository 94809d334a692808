package com.alvalia.kt.ktandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Bitmap work of the share posters.
 */
public class BitmapUtils {

    /**
     * Draws overlay (such as a QR code) at the bottom right of a copy of background, keeping a
     * margin of 1/30 of the background's width.
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap overlay) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay == null) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        int margin = result.getWidth() / 30;
        canvas.drawBitmap(overlay, result.getWidth() - overlay.getWidth() - margin,
                result.getHeight() - overlay.getHeight() - margin, null);
        return result;
    }

    /**
     * Shows the bitmap in the view's full width, the view's height following the bitmap's
     * aspect ratio.
     */
    public static void displayBitmap(Bitmap bitmap, ImageView imageView) {
        int width = imageView.getWidth();
        if (width > 0 && bitmap.getWidth() > 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = width * bitmap.getHeight() / bitmap.getWidth();
            imageView.setLayoutParams(params);
        }
        imageView.setImageBitmap(bitmap);
    }
}
