/*
 * Non-cancelable loading dialog with a 48dp animation in a transparent, undimmed window, usable
 * anywhere a LoadingController is expected. Showing and every hide variant check isShowing first,
 * so repeated calls do nothing.
 */
package com.alvalia.kt.corelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.alvalia.kt.corelibrary.loading.LoadingController;
import com.alvalia.kt.corelibrary.widget.GifView;
import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 加载对话框：透明窗口中间一个加载动画，加载中不可取消
 */
public class LoadingDialog extends Dialog implements LoadingController {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(context);
        // dp2px turns 48dp into pixels for the current density, so the square keeps its size
        // across screens.
        int size = DensityUtil2.dp2px(48);
        content.addView(new GifView(context), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // A transparent background and zero dim leave only the animation visible over the
            // page.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        // It closes through dismissLoading and its aliases rather than the back key or outside
        // touches.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void clearLoading() {
        dismissLoading();
    }

    @Override
    public boolean isLoading() {
        return isShowing();
    }
}
