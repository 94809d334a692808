package com.alvalia.kt.ktandroid.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvalia.kt.ktandroid.helper.ImageDownloader;

/**
 * Saves a picture to the photo album and reports the outcome, as ImageDownloader does.
 */
public class ImageSaver extends ImageDownloader {

    /**
     * Listener for the saves of the share pages.
     */
    public interface OnSaveListener extends ImageSaveListener {
    }

    public ImageSaver setListener(ImageSaveListener listener) {
        setSaveListener(listener);
        return this;
    }

    /**
     * Lets release() stop saves still running, for a screen that may close before they end.
     */
    public void init() {
        initDisposables();
    }

    public void release() {
        disposeAll();
    }

    public void save(Context context, String name, Bitmap bitmap) {
        saveBitmap(context, name, bitmap);
    }
}
