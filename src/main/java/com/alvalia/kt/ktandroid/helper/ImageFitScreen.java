package com.alvalia.kt.ktandroid.helper;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.util.util.ScreenUtil;

/**
 * 缩放图片到屏幕的宽度
 */

public class ImageFitScreen {

    /**
     * 缩放图片到屏幕的宽度
     *
     * @param bitmap        待缩放的Bitmap
     * @param mImageView    显示Bitmap的ImageView
     * @param marginPadding (屏幕宽度 - marginPadding * 2)为缩放后的宽度
     */
    public static void fitToScreenWidth(Bitmap bitmap, ImageView mImageView, int marginPadding) {

        // A null or recycled bitmap or a null view means nothing happens.
        if (bitmap == null || bitmap.isRecycled() || mImageView == null) {
            return;
        }

        int screenWidth = ScreenUtil.getScreenWidth();

        int newWidth = screenWidth - marginPadding * 2;
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        // Without layout params, only the bitmap is set.
        if (layoutParams != null) {
            layoutParams.width = newWidth;
            // Height is scaled from newWidth: a 1080 screen, no margin and an
            // 800×600 bitmap give 810.
            layoutParams.height = newWidth * bitmap.getHeight() / bitmap.getWidth();
            AppLogger.logInfo("ImageFitScreenUtils", "layoutParams.width = " + layoutParams.width + ",layoutParams.height = " + layoutParams.height);
            mImageView.setLayoutParams(layoutParams);
        }
        mImageView.setImageBitmap(bitmap);
    }
}
