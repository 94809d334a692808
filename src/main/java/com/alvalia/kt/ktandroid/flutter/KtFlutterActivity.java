/*
 * FlutterBoost container activity. withNewEngine builds intents that target this subclass, and
 * onCreate gives it a light, white status bar. Exceptions from the superclass's onCreate, onResume
 * and onPause are swallowed.
 */
package com.alvalia.kt.ktandroid.flutter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

/**
 * 自定义flutter activity
 */
public class KtFlutterActivity extends BoostFlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Exception is caught here, while onResume and onPause catch Throwable. If
        // super.onCreate throws, setupStatusBar is skipped.
        try {
            super.onCreate(savedInstanceState);
            this.setupStatusBar();

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Throwable e) {
        }
    }

    /**
     * The builder names KtFlutterActivity, so the intents FlutterRouter builds open this subclass
     * rather than BoostFlutterActivity.
     */
    public static BoostFlutterActivity.NewEngineIntentBuilder withNewEngine() {
        return new BoostFlutterActivity.NewEngineIntentBuilder(KtFlutterActivity.class);
    }

    /**
     * 设置状态栏样式，并将状态栏颜色设为白色
     */
    private void setupStatusBar() {
        // Window.setStatusBarColor exists only from API 21 (LOLLIPOP), so below that the status
        // bar is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setLightMode(this);
            getWindow().setStatusBarColor(Color.WHITE);
        }


    }
}
