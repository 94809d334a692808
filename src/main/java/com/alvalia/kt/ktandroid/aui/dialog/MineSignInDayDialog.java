/*
 * Full-screen dialog that builds a reading-stats poster from a ReadModel and a text passed through
 * arguments, plus the nickname and avatar from UserInfoUtil. It follows the same flow as
 * AudioShareSaveImgDialog. init fills the poster and loads images as software bitmaps. The code
 * image falls back to a QR code generated from shareUrl by AudioShareSaveImgDialog.createQrCode.
 * Share captures ll_poster into a bitmap for the save-or-share sheet. formatReadTime builds the
 * time label from hours and minutes.
 */
package com.alvalia.kt.ktandroid.aui.dialog;

import android.graphics.Bitmap;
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
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ActivityUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.a.ShareImageInfo;
import com.alvalia.kt.ktandroid.share.c.a.ImageShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.my.newmine.ReadModel;
import com.alvalia.kt.util.util.BitmapUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.umeng.socialize.media.UMImage;

/**
 * “我的”页分享：把阅读天数、收听时长、读完本数和个人签名做成海报，可保存或分享
 */
public class MineSignInDayDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in init, so the values survive the
     * fragment being recreated.
     */
    private static final String KEY_READ_MODEL = "read_model";
    private static final String KEY_TEXT = "text";

    private View posterView;

    public static MineSignInDayDialog newInstance(ReadModel readModel, String text) {
        MineSignInDayDialog dialog = new MineSignInDayDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_READ_MODEL, readModel);
        args.putString(KEY_TEXT, text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_mine_sign_in_day;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        ReadModel readModel = getArguments().getParcelable(KEY_READ_MODEL);
        // Kept for showShareDialog, which captures this view's current contents.
        posterView = findViewById(R.id.ll_poster);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_nickname)).setText(UserInfoUtil.getNickName());
        ((TextView) findViewById(R.id.tv_text)).setText(getArguments().getString(KEY_TEXT));
        ((TextView) findViewById(R.id.tv_read_days)).setText(readModel.readDays + "天");
        ((TextView) findViewById(R.id.tv_read_time)).setText(formatReadTime(readModel.readHours, readModel.readMinutes));
        ((TextView) findViewById(R.id.tv_read_count)).setText(readModel.readCount + "本");

        // The avatar URL comes from UserInfoUtil rather than the arguments, and an empty one
        // leaves the avatar view unchanged.
        loadSoftwareBitmap(UserInfoUtil.getAvatar(), (ImageView) findViewById(R.id.iv_avatar));
        ImageView codeView = findViewById(R.id.iv_qr_code);
        // 服务端给了二维码图片就用它，否则把分享链接生成二维码
        if (!TextUtils.isEmpty(readModel.codeUrl)) {
            loadSoftwareBitmap(readModel.codeUrl, codeView);
        } else {
            // This reuses the package-visible QR generator. An empty shareUrl yields null, which
            // clears the code view.
            codeView.setImageBitmap(AudioShareSaveImgDialog.createQrCode(readModel.shareUrl, DensityUtil2.dp2px(80f)));
        }
    }

    /**
     * 与“我的”页头部一致：时、分只显示大于0的部分，都不大于0时显示“0分”
     */
    private static String formatReadTime(int hours, int minutes) {
        // Examples: (2, 30) gives 2时30分, (0, 45) gives 45分, (3, 0) gives 3时, and (-1, 20) gives
        // 20分, because each part is shown only when above 0.
        if (hours <= 0 && minutes <= 0) {
            return "0分";
        }
        return (hours > 0 ? hours + "时" : "") + (minutes > 0 ? minutes + "分" : "");
    }

    /**
     * Loads a software bitmap so the image can be drawn when the poster view is captured. An empty
     * URL is skipped.
     */
    private void loadSoftwareBitmap(String url, final ImageView imageView) {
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // dismissAllowingStateLoss avoids the exception dismiss() throws once the activity has
            // saved its state.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_share) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // With no activity or an unmeasured poster of width 0, there is nothing to show on or
        // capture, so the tap is ignored.
        if (getActivity() == null || posterView.getWidth() <= 0) {
            return;
        }
        // Captures only what has loaded so far, so an avatar or code image still loading is absent
        // from the bitmap.
        Bitmap poster = BitmapUtils.captureViewBitmap(posterView, posterView.getWidth(), posterView.getHeight());
        // The bitmap goes into the UMImage content with an empty title, and the same bitmap goes
        // to ShareImageInfo as the share target.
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
        // Stretches the dialog window to the full screen once the window exists.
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
        // Skips adding when the dialog is already attached. commitAllowingStateLoss lets the
        // dialog show even after the activity saved its state.
        if (!isAdded()) {
            ft.add(this, "MineSignInDayDialog");
            ft.commitAllowingStateLoss();
        }
    }
}
