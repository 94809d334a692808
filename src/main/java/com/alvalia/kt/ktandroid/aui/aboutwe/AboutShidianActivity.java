/*
 * Shows one bundled asset image in a zoomable image view, fixed at a single scale that fits the
 * image's width to the screen. initView asks getInitImageScale for that scale, then uses it as the
 * minimum, the maximum and the starting zoom, so the user can pan but not zoom. The static launch
 * method is how other screens open it.
 */
package com.alvalia.kt.ktandroid.aui.aboutwe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.WindowManager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class AboutShidianActivity extends BaseActivity {
    private SubsamplingScaleImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutShidianActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        imageView = (SubsamplingScaleImageView) findViewById(R.id.iv_about_we);
        float scale = getInitImageScale("about_we.png");
        // Min and max scale are set to the same value, which locks the zoom level. The initial
        // state puts the image's top-left corner at the origin with no rotation.
        imageView.setMaxScale(scale);
        imageView.setMinScale(scale);
        imageView.setImage(ImageSource.asset("about_we.png"), new ImageViewState(scale, new PointF(0, 0), 0));
    }

    /**
     * Decodes the full asset only to read its pixel size, then recycles the bitmap. Every branch
     * except the last returns window width divided by image width. A 720-pixel-wide image on a
     * 1080-pixel-wide window gives 1.5, and a 2160-wide one gives 0.5. The last branch, scale 1.0,
     * is reached only in two cases: image width equals window width with the height not above the
     * window's, or the width is below the window's with the height equal.
     */
    public float getInitImageScale(String imageName) {
        float scale;
        InputStream is = null;
        try {
            is = getResources().getAssets().open(imageName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        WindowManager wm = getWindowManager();
        int winWidth = wm.getDefaultDisplay().getWidth();
        int winHeight = wm.getDefaultDisplay().getHeight();

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        bitmap.recycle();

        if (imageWidth > winWidth && imageHeight > winHeight) {
            scale = winWidth * 1.0f / imageWidth;
        } else if (imageWidth < winWidth && imageHeight < winHeight) {
            scale = winWidth * 1.0f / imageWidth;
        } else if (imageWidth <= winWidth && imageHeight > winHeight) {
            scale = winWidth * 1.0f / imageWidth;
        } else if (imageWidth > winWidth && imageHeight <= winHeight) {
            scale = winWidth * 1.0f / imageWidth;
        } else {
            scale = 1.0f;
        }
        return scale;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_about_shidian;
    }

    @Override
    protected CharSequence getTitleText() {
        return "关于我们";
    }
}
