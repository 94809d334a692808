/*
 * Full-screen dialog that lays out an audio share poster from an AudioShareBean and, on share,
 * snapshots it into a bitmap for the share sheet. newInstance stores the bean in the arguments,
 * and init reads it back, fills the title and text, and starts async loads of the cover and code
 * images as software bitmaps. When appletUrl is empty, init generates a QR code from shareUrl
 * instead. onClick routes close and share, and showShareDialog captures ll_poster at its current
 * size. createQrCode is package-visible so MineSignInDayDialog can reuse it.
 */
package com.alvalia.kt.ktandroid.aui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.dialog.bean.AudioShareBean;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.util.util.BitmapUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.umeng.socialize.media.UMImage;

/**
 * 音频分享“生成图片”：封面、标题、简介和二维码拼成一张海报，可保存到相册或分享到微信
 */
public class AudioShareSaveImgDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Argument key shared by newInstance and init. Passing the bean through arguments lets it
     * survive the fragment being recreated.
     */
    private static final String KEY_SHARE_BEAN = "share_bean";

    /**
     * The poster container captured by showShareDialog, assigned in init.
     */
    private View posterView;

    public static AudioShareSaveImgDialog newInstance(AudioShareBean shareBean) {
        AudioShareSaveImgDialog dialog = new AudioShareSaveImgDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_SHARE_BEAN, shareBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_audio_share_save_img;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        AudioShareBean bean = getArguments().getParcelable(KEY_SHARE_BEAN);
        posterView = findViewById(R.id.ll_poster);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) findViewById(R.id.tv_content)).setText(bean.content);

        // The cover arrives asynchronously, so sharing before it loads captures the poster without
        // it.
        loadSoftwareBitmap(bean.imageUrl, (ImageView) findViewById(R.id.iv_cover));
        ImageView codeView = findViewById(R.id.iv_qr_code);
        // 有小程序码时用小程序码，否则把分享链接生成二维码
        if (!TextUtils.isEmpty(bean.appletUrl)) {
            loadSoftwareBitmap(bean.appletUrl, codeView);
        } else {
            // 80 dp converted to pixels serves as both the width and the height requested for the
            // QR bitmap.
            codeView.setImageBitmap(createQrCode(bean.shareUrl, DensityUtil2.dp2px(80f)));
        }
    }

    /**
     * 海报要画到软件 Canvas 上，所以图片按软件位图加载
     */
    private void loadSoftwareBitmap(String url, final ImageView imageView) {
        // An empty or null URL leaves the ImageView as laid out.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoaderUtils.loadBitmapNoHardware(getActivity(), url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * 黑白二维码，链接为空或编码失败时返回 null
     */
    static Bitmap createQrCode(String content, int size) {
        // Empty content or a non-positive size returns null before encoding, and
        // setImageBitmap(null) then clears the code view.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // Width and height are read back from the matrix instead of being taken from size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major fill puts pixel (x, y) at y*width+x. For example, x=3, y=2 in a
                    // 240-wide matrix lands at index 483. Set modules become black and the rest
                    // white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 keeps the opaque black and white values exactly as written into the array.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // dismissAllowingStateLoss lets closing work even after the activity has saved its
            // state.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_share) {
            showShareDialog();
        }
    }

    /**
     * 按海报当前的样子生成图片，交给分享面板保存或分享
     */
    private void showShareDialog() {
        // A width of 0 means the poster has not been laid out yet, so there is nothing to capture.
        // Without an activity, there is nowhere to show the sheet.
        if (getActivity() == null || posterView.getWidth() <= 0) {
            return;
        }
        // The capture uses the view's current size and content, so images still loading are
        // missing from the bitmap.
        Bitmap poster = BitmapUtils.captureViewBitmap(posterView, posterView.getWidth(), posterView.getHeight());
        // The same bitmap goes into ImageShareContent with an empty title and into ShareImageInfo
        // as the share target.
        ImageShareContent shareContent = new ImageShareContent("", new UMImage(getActivity(), poster));
        new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getSaveImageShareItems())
                .setShareTarget(new ShareImageInfo(poster))
                .build()
                .showDialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog window exists, so the dialog fills
        // the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    public void show(FragmentActivity activity) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The isAdded check keeps an attached dialog from being added again.
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved.
        if (!isAdded()) {
            ft.add(this, "AudioShareSaveImgDialog");
            ft.commitAllowingStateLoss();
        }
    }
}
