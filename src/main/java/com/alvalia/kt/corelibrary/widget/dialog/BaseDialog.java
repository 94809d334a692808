/*
 * Wraps one Dialog with no title and a clear window background. showBaseDialog swaps in a content
 * view, clips it to rounded corners when the radius is above zero, sets the cancel behavior and
 * shows the dialog if it is not already up.
 */
package com.alvalia.kt.corelibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;

import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 弹窗外壳：一个无标题、透明背景的 Dialog，内容视图按给定圆角裁剪。
 * The same Dialog is reused by every showBaseDialog call.
 */
public class BaseDialog {

    private final Dialog dialog;

    public BaseDialog(Context context) {
        dialog = new Dialog(context);
        // A window feature must be requested before any content is set, so this runs in the
        // constructor, ahead of every showBaseDialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static View getLayout(Context context, int layoutResId) {
        // With a null root, the layout's own root layout_ attributes are not applied, since there
        // is no parent to build them for.
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 以 view 为内容显示弹窗
     *
     * @param cornerSizeInDp 内容的圆角半径（dp），0 为直角
     */
    public void showBaseDialog(View view, boolean isCancelable, float cornerSizeInDp) {
        final int radius = DensityUtil2.dp2px(cornerSizeInDp);
        // A radius that converts to 0 px leaves the view unclipped.
        if (radius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    // The outline is taken from the view's current size each time it is requested,
                    // so it follows later resizing.
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
        // setContentView replaces any view from an earlier call on the reused dialog.
        dialog.setContentView(view);
        dialog.setCancelable(isCancelable);
        // One flag drives both back-button cancel and tap-outside cancel.
        dialog.setCanceledOnTouchOutside(isCancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
