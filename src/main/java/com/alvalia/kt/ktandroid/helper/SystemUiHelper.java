/*
 * Adjusts the window and system bars of one activity for fullscreen, skinned or immersive display.
 * applyFullscreen adds its flags to those already set. applyNavigationBarStyle and hideSystemUi
 * replace the whole flag set, so calling either one drops flags set by an earlier call.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.ktandroid.R;

public class SystemUiHelper {

    private Activity activity;

    public SystemUiHelper(Activity activity) {
        this.activity = activity;
    }

    public void applyFullscreen() {
        if (activity == null) {
            return;
        }
        // Android accepts this only before the content view is set; called later, it throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, the window may draw into the display cutout along the short
            // edges.
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        activity.getWindow().setAttributes(attr);

        int uiOption = activity.getWindow().getDecorView().getSystemUiVisibility();
        uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }

    public void applyNavigationBarStyle() {

        // API 12 to 18 clears all flags, since STATUS_BAR_VISIBLE is 0; API 19 and 20 change
        // nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setNavigationBarColor(skin.support.content.res.SkinCompatResources.getColor(activity, R.color.ebook_menu_bg_color));
                // The night skin gets StatusBarUtil.setDarkMode and only LAYOUT_STABLE; any other
                // skin gets setLightMode and the light status bar flag.
                if ("night".equals(skin.support.SkinCompatManager.getInstance().getCurSkinName())) {
                    StatusBarUtil.setDarkMode(activity);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    return;
                }
                StatusBarUtil.setLightMode(activity);
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public void hideSystemUi() {
        // On API 11 and below only this flag stays. Newer levels overwrite it below, so API 28
        // ends with hide navigation, fullscreen and immersive sticky.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
