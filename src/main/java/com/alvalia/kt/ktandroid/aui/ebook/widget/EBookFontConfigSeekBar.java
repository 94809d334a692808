/*
 * Wraps an EBookFontSizeSeekBar, inflated from layout_gear_seek_bar, in a LinearLayout and exposes
 * its progress as a font level from 0 to maxLevel. The inner bar reports touches to this view. The
 * registered LevelChangeListener hears a level only when the user lifts the finger, not during the
 * drag. setLevel moves the bar without notifying the listener, because onProgressChanged does
 * nothing.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import skin.support.content.res.SkinCompatResources;

public class EBookFontConfigSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private LevelChangeListener listener;
    private EBookFontSizeSeekBar seekBar;
    /**
     * Upper bound of the bar, so levels run 0 to 8. That gives nine positions, matching the nine
     * ticks the inner bar draws.
     */
    private int maxLevel=8;

    public EBookFontConfigSeekBar(Context context) {
        this(context, null);
    }

    public EBookFontConfigSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EBookFontConfigSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public EBookFontConfigSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_gear_seek_bar, this);
        seekBar = (EBookFontSizeSeekBar) findViewById(R.id.seekbar);
        // Thumb and track drawables come through the skin library so they follow the current skin.
        // The inner bar's own init has already set these same drawables.
        seekBar.setThumb(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_setting_dialog_progress_indicator));
        seekBar.setProgressDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.bg_ebook_progress_or_font_seekbar));
        seekBar.setMax(maxLevel);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    /**
     * Does nothing if init has not yet found the bar. SeekBar.setProgress clamps out-of-range
     * values to 0..maxLevel.
     */
    public void setLevel(int level) {
        if (seekBar == null) {
            return;
        }
        seekBar.setProgress(level);
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fires once per drag with the final position; a listener is optional. The touch is then
        // recorded as a click for Sensors Data analytics.
        if (listener != null) {
            listener.onLevelChanged(seekBar.getProgress());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Replaces any earlier listener; passing null stops level reports.
     */
    public void setOnASeekBarListener(LevelChangeListener listener) {
        this.listener = listener;
    }

    public interface LevelChangeListener {
        void onLevelChanged(int level);
    }
}
