/*
 * Drives an SVProgressHUD showing a GifView, behind the LoadingController interface. The HUD and a
 * Handler are built in the constructor, and each visibility change is posted to that Handler so it
 * runs on the creating thread, checking the HUD's state when the post runs rather than when the
 * method is called.
 */
package com.alvalia.kt.corelibrary.device;

import android.content.Context;
import android.os.Handler;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.alvalia.kt.corelibrary.loading.LoadingController;
import com.alvalia.kt.corelibrary.widget.GifView;

public class ProgressLoading implements LoadingController {
    private SVProgressHUD progressHud;
    private Handler handler;
    private Context context;

    /**
     * new Handler() binds to the calling thread's Looper, so this must be built on a thread that
     * has one.
     */
    public ProgressLoading(Context context) {
        this.context = context;
        initProgressHud();
    }

    private void initProgressHud() {
        progressHud = new SVProgressHUD(context);
        progressHud.setCustomView(new GifView(context));
        handler = new Handler();
    }

    @Override
    public void dismissLoading() {
        if (progressHud == null) return;
        // Fades the HUD out, unlike hideLoading, which uses dismissImmediately.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }
            }
        });
    }

    @Override
    public void clearLoading() {
        clearHud();
    }

    public void clearHud() {
        if (progressHud == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!progressHud.isShowing()) {
                    // Shows the HUD with the Clear mask type only if it isn't already showing.
                    progressHud.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Clear);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        if (progressHud == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressHud.isShowing()) {
                    progressHud.dismissImmediately();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (progressHud == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressHud.isShowing()) {
                    progressHud.show();
                }
            }
        });
    }

    @Override
    public boolean isLoading() {
        if (progressHud == null) return false;
        // Reads visibility directly, so requests still queued on the Handler are not reflected
        // yet.
        return progressHud.isShowing();
    }

    public void show() {
        showLoading();
    }

    public void dismiss() {
        dismissLoading();
    }
}
