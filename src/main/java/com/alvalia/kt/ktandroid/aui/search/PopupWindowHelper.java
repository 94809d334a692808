/*
 * Shows a popup inflated from a layout resource below an anchor view and dims the host Activity's
 * window while it is open. A Builder collects the Activity, layout, size and dim level, and
 * build() hands them to the constructor. The constructor creates the PopupWindow and registers the
 * helper as its dismiss listener. show() places the popup and then lowers the window alpha. When
 * the popup closes, by dismiss() or any other way, onDismiss() sets the alpha back to 1.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 显示弹框的工具类
 **/
public class PopupWindowHelper implements PopupWindow.OnDismissListener {

    /**
     * Set from the Builder that created this helper, so each helper uses its own Builder's Activity.
     */
    private Activity activity;

    /**
     * Root of the inflated layout; findViewById looks up child views here, so callers can bind the
     * popup's content after build().
     */
    private View contentView;
    private PopupWindow popupWindow;
    //背景透明度
    private float backgroundAlpha;

    // 弹框的布局参数
    public PopupWindowHelper(Builder builder) {
        this.backgroundAlpha = builder.backgroundAlpha;
        this.activity = builder.activity;
        // Inflated with a null parent, so the layout root's own size params are not applied; the
        // popup's size comes only from the Builder width and height passed below.
        this.contentView = LayoutInflater.from(activity).inflate(builder.layoutId, null);
        popupWindow = new PopupWindow(contentView, builder.width, builder.height);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画，注意设置必须在 showAsDropDown or showAtLocation前才生效
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        // Registering here lets onDismiss restore the window alpha whichever way the popup closes.
        popupWindow.setOnDismissListener(this);
        // These two calls repeat the input settings made above; the later soft-input call wins, so
        // SOFT_INPUT_ADJUST_PAN is the mode in effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void dismiss() {
        // Guarded so that calling dismiss on a popup that was never shown, or is already closed,
        // does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示popwindow
     */
    public PopupWindowHelper show(View rootView, int xoff, int yoff) {

        if (popupWindow != null) {
            try {

                // From Android N on, the popup is placed by absolute screen coordinates: x is 0
                // and y is the anchor's top on screen plus its height plus yoff. Example: anchor
                // top at 200 px, height 100 and yoff 10 give y = 310.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int[] location = new int[2];
                    rootView.getLocationOnScreen(location);
                    popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, location[1] +
                            rootView
                                    .getHeight() + yoff);
                } else {
                    // Older versions place the popup relative to the anchor, using both offsets.
                    popupWindow.showAsDropDown(rootView, xoff, yoff);
                }

                // Dimming runs only after the show call returns without throwing.
                setBackgroundAlpha(backgroundAlpha);
            } catch (Exception e) {

            }
        }

        return this;
    }

    public View findViewById(int resId) {
        if (popupWindow != null) {
            return contentView.findViewById(resId);
        }
        return null;
    }


    /**
     * 设置window的背景透明度
     */
    public void setBackgroundAlpha(float alpha) {
        // Changes the whole Activity window's attributes, not the popup's; alpha runs from 0
        // (fully transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full opacity, undoing the dim that show applied.
        setBackgroundAlpha(1f);
    }

    /**
     * 内部处理弹框参数
     */
    public static class Builder {
        //背景透明度
        private float backgroundAlpha = 0.5f;
        private Activity activity;
        //弹框布局
        private int layoutId;
        //动画
        private int animationStyle;
        //弹框的宽度
        private int width;
        //弹框的高度
        private int height;

        /**
         * The Activity given here is used both to inflate the content and as the window that gets
         * dimmed; the dim level defaults to 0.5 unless setBackgroundAlpha is called.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }


        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }


        public Builder setBackgroundAlpha(float backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
            return this;
        }


        public PopupWindowHelper build() {

            return new PopupWindowHelper(this);
        }
    }
}
