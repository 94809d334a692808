/*
 * Default Umeng share callback that manages a loading dialog and shows a toast for each outcome.
 * The context is held only weakly, while toasts use the application context, so they still show
 * after the activity is gone.
 */
package com.alvalia.kt.ktandroid.share;

import android.content.Context;
import android.widget.Toast;

import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class ShareResultListener implements UMShareListener {

    private WeakReference<Context> contextRef;
    private ProgressLoading dialog;

    public ShareResultListener(Context context) {
        contextRef = new WeakReference<>(context);
        dialog = new ProgressLoading(contextRef.get());
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // For WeChat and WeChat Moments, onStart leaves the dialog untouched.
        if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return;
        }
        dialog.dismissLoading();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Success, failure and cancel each hide the dialog and show a matching toast.
        dialog.hideLoading();
        Toast.makeText(BaseApplication.mAppContext, "分享成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(BaseApplication.mAppContext, "分享失败", Toast.LENGTH_LONG).show();
        dialog.hideLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(BaseApplication.mAppContext, "分享取消", Toast.LENGTH_LONG).show();
        dialog.hideLoading();
    }
}
