/*
 * Supplies the image picker's thumbnails and previews from local file paths through Glide, turning
 * each path into a file URI; thumbnails are resized and cropped, while previews load at Glide's
 * default size.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the pictures of the image picker (local files) with Glide.
 */
public class ImagePickerGlideLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Resizes to the cell's width and height, then crops the centre so the image fills the
        // view without stretching.
        Glide.with(activity).load(Uri.fromFile(new File(path))).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
