/*
 * Controls reading brightness and the day/night skin from the e-book settings panel. Brightness is
 * a value from 0 to 255, taken from the seek bar or stepped by the buttons, and applied to the
 * hosting window as a fraction. Each application also stores the value under
 * "SP_KEY_EBOOK_BRIGHTNESS". The day and night rows switch the app skin through SkinCompatManager
 * and persist the flag under "is_open_night_mode". The context is cast to Activity, so the view
 * must be created with an Activity context.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import skin.support.content.res.SkinCompatResources;

public class EBookSettingLightView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout dayModeLayout;
    private RelativeLayout nightModeLayout;
    private ImageView reduceButton;
    private ImageView increaseButton;
    private ImageView moonIcon;
    private SeekBar brightnessSeekBar;
    /**
     * Replaced in initView by the stored flag; the field value of false is only the default passed
     * for that read.
     */
    private boolean nightMode = false;
    /**
     * Last value applied to the window; the seek bar callback and both buttons read and write it.
     */
    private int brightness;

    public EBookSettingLightView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public EBookSettingLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EBookSettingLightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_ebook_setting_light, this);
        dayModeLayout = findViewById(R.id.rl_view_ebook_setting_light_day_mode);
        nightModeLayout = findViewById(R.id.rl_view_ebook_setting_light_night_mode);
        moonIcon = findViewById(R.id.iv_view_ebook_setting_light_moon);
        reduceButton = findViewById(R.id.iv_view_ebook_setting_light_reduce);
        increaseButton = findViewById(R.id.iv_view_ebook_setting_light_increase);
        dayModeLayout.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        brightnessSeekBar = findViewById(R.id.seek_bar_view_ebook_setting_light);
        // A maximum of 255 matches the 255 divisor in setWindowBrightness, so a full bar gives a
        // window brightness of 1.0.
        brightnessSeekBar.setMax(255);
        // Runs before the change listener is attached, so the initial setProgress does not go
        // through the listener; initBrightness applies the value itself.
        initBrightness(context);
        nightMode = PrefUtils.getBoolean("is_open_night_mode", nightMode);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppLogger.logDebug("light", "" + progress);
                // Progress 0 is never applied: the bar is pushed back to 1, and that nested
                // callback applies 1 instead.
                if (progress == 0) {
                    seekBar.setProgress(1);
                }
                if (progress > 0) {
                    // Also runs for programmatic setProgress calls from the buttons, so each
                    // change writes the preference again.
                    setWindowBrightness((Activity) context, progress);
                    brightness = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * A stored 0 is treated as "nothing saved", and the system screen-brightness setting is used
     * instead, with 125 if it cannot be read. For example, with nothing saved and a system value
     * of 200, the result is 200.
     */
    private int getSavedBrightness(Context context) {
        if (PrefUtils.getInt("SP_KEY_EBOOK_BRIGHTNESS", 0) == 0) {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    125);
        } else {
            return PrefUtils.getInt("SP_KEY_EBOOK_BRIGHTNESS", 0);
        }
    }

    /**
     * 初始化亮度
     */
    private void initBrightness(Context context) {
        brightness = getSavedBrightness(context);
        setWindowBrightness((Activity) context, brightness);
        brightnessSeekBar.setProgress(brightness);
    }

    /**
     * Maps 0..255 onto 0..1 for this window only; for example, 125 becomes about 0.49. Every
     * caller, this view included, also persists the value.
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        window.setAttributes(lp);
        PrefUtils.putValue("SP_KEY_EBOOK_BRIGHTNESS", brightness);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_view_ebook_setting_light_day_mode:
                // Only switching modes does anything; tapping the row of the mode already active
                // is ignored.
                if (nightMode) {
                    skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
                    nightMode = !nightMode;
                    // The drawables are re-fetched through SkinCompatResources after the skin
                    // switch so they resolve from the skin that is now active.
                    dayModeLayout.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_rect_ebook_setting_day_mode));
                    nightModeLayout.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_rect_ebook_setting_night_mode));
                    moonIcon.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_light_progress_night_moon));
                    PrefUtils.putValue("is_open_night_mode", nightMode);
                }
                break;
            case R.id.rl_view_ebook_setting_light_night_mode:
                if (!nightMode) {
                    // Loads the skin named "night"; the row backgrounds and moon icon are then
                    // reloaded from it.
                    skin.support.SkinCompatManager.getInstance().loadSkin("night", null, 1);
                    nightMode = !nightMode;
                    dayModeLayout.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_rect_ebook_setting_day_mode));
                    nightModeLayout.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_rect_ebook_setting_night_mode));
                    moonIcon.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_light_progress_night_moon));
                    PrefUtils.putValue("is_open_night_mode", nightMode);

                }
                break;
            case R.id.iv_view_ebook_setting_light_reduce:
                // Steps of 50, clamped at 0; for example, 30 becomes 0. The setProgress(0) that
                // follows is pushed to 1 by the seek bar listener, so the window and the field end
                // at 1.
                if (brightness > 0) {
                    brightness = brightness - 50;
                    if (brightness < 0) {
                        brightness = 0;
                    }
                    setWindowBrightness((Activity) getContext(), brightness);
                    brightnessSeekBar.setProgress(brightness);
                }
                break;
            case R.id.iv_view_ebook_setting_light_increase:
                // Steps of 50, clamped at 255; for example, 230 becomes 255.
                if (brightness < 255) {
                    brightness = brightness + 50;
                    if (brightness > 255) {
                        brightness = 255;
                    }
                    setWindowBrightness((Activity) getContext(), brightness);
                    brightnessSeekBar.setProgress(brightness);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
