package com.alvalia.kt.ktandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Builds the day-sign poster: the picture with the app's logo at the bottom left and its QR code
 * at the bottom right.
 */
public class PosterComposer {

    public static Bitmap compose(Bitmap picture, Bitmap qrCode, Bitmap logo) {
        Bitmap poster = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(poster);
        int margin = poster.getWidth() / 30;
        if (logo != null) {
            canvas.drawBitmap(logo, margin, poster.getHeight() - logo.getHeight() - margin, null);
        }
        if (qrCode != null) {
            canvas.drawBitmap(qrCode, poster.getWidth() - qrCode.getWidth() - margin,
                    poster.getHeight() - qrCode.getHeight() - margin, null);
        }
        return poster;
    }
}
