/*
 * Shows book illustrations in a full-screen ViewPager, starting at a given page. launch puts the
 * image list, position, book name, book id and file path into the intent, and onCreate reads them
 * back under the same keys. A single tap on a photo closes the screen, and a long press with a
 * loaded bitmap opens a share dialog whose text names the book. Share activity results are
 * forwarded to ShareManager's delegate.
 */
package com.alvalia.kt.ktandroid.aui.ebook.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lzy.imagepicker.view.ViewPagerFixed;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.preview.adapter.EbookImagePreviewAdapter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.base.screenadapt.ScreenAdapter;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 阅读插图预览页面
 */

public class EbookImagePreviewActivity extends BaseActivity implements EbookImagePreviewAdapter.PhotoActionListener {
    private EbookImagePreviewAdapter previewAdapter;
    private List<String> images;
    private String ebookId;
    private String ebookName;
    private ViewPagerFixed viewPager;
    /**
     * Starts from the intent's position extra and is then updated by the page-change listener to
     * match the visible page.
     */
    private int position;
    private String filePath;

    /**
     * These overrides turn off swipe-to-close, the title and the standard toolbar, leaving the
     * screen to the pager.
     */
    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ebook_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setFullScreen();
        // These keys must match the ones written in launch.
        images = getIntent().getStringArrayListExtra("images");
        position = getIntent().getIntExtra("position", 0);
        ebookName = getIntent().getStringExtra("ebookName");
        ebookId = getIntent().getStringExtra("ebookId");
        filePath = getIntent().getStringExtra("filePath");

        viewPager = findViewById(R.id.vp_content_preview);
        previewAdapter = new EbookImagePreviewAdapter(this, images, filePath);
        previewAdapter.setPhotoListener(this);
        viewPager.setAdapter(previewAdapter);
        // The start page is set before the listener is added, so the listener is not notified for
        // it; the field already holds that value from the intent.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The field is qualified because the callback parameter has the same name and
                // shadows it.
                EbookImagePreviewActivity.this.position = position;
            }
        });
    }

    public static void launch(Context context, List<String> images, int position,
                              String originEbookName, String ebookId, String filePath) {
        Intent intent = new Intent(context, EbookImagePreviewActivity.class);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra("images", (ArrayList<String>) images);
        intent.putExtra("position", position);
        intent.putExtra("ebookName", originEbookName);
        intent.putExtra("ebookId", ebookId);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    private void setFullScreen() {
        ScreenAdapter.adapt(this);
        // The flags are applied only on KitKat and later; on older versions the outer check does
        // nothing further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | 0x00001000
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Any single tap on the photo closes the preview.
     */
    @Override
    public void OnPhotoTapListener(View view, float x, float y) {
        finish();
    }

    @Override
    public void OnPhotoLongClickListener(View view, Bitmap bitmap) {
        if (bitmap != null) {
            shareBitmap(bitmap);
        }
    }

    private void shareBitmap(Bitmap bitmap) {//图片分享

        // Example: a logged-in user with nickname "A" sharing book "B" produces "A推荐给你《B》". A
        // logged-out user's text starts with "你的好友" instead, and a missing book name is appended
        // as "null".
        final StringBuilder shareContent = new StringBuilder();
        shareContent.append(UserInfoUtil.isLoggedIn() ? UserInfoUtil.getAuditNickName() : "你的好友")
                .append("推荐给你《")
                .append(ebookName).append("》");
        if (null == bitmap) {
            return;
        }
        ImageShareContent imageShareContent = new ImageShareContent(shareContent.toString(),
                new UMImage(EbookImagePreviewActivity.this, bitmap));
        // The dialog offers the save-image share items and targets the same bitmap that goes into
        // the UMImage content.
        new ShareNewDialog.ShareDialogBuilder(imageShareContent)
                .setShareItems(ShareItems.getSaveImageShareItems())
                .setShareCallback((platform, shareItem) -> onShareResult(platform, shareItem))
                .setShareTarget(new ShareImageInfo(bitmap))
                .build()
                .showDialog(EbookImagePreviewActivity.this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs every touch that reaches the activity and then falls through to the default
        // handling.
        AppLogger.logError(EbookImagePreviewActivity.class.getSimpleName(), "event");
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share delegate after the base handling so that share flows
        // which returned through an activity result can finish.
        ShareManager.getDelegate().onActivityResult(this, requestCode, resultCode, data);
    }

    private static void onShareResult(int platform, ShareItem shareItem) {

    }
}
