/*
 * Provides the font part of the e-book settings panel, with a font-size level control and a
 * typeface row. The level is held in fontSize and kept in step across the seek bar callback, the
 * reduce and increase buttons and FontSizeChangeListener. The view only reads the stored level and
 * typeface to set its initial state, and every later change is reported through the listener. Taps
 * on the typeface row are forwarded to the listener as onTypefaceClick.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.layout.PageTextUtils;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.widget.ebook.TypeFaceItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EBookSettingFontView extends FrameLayout implements View.OnClickListener {

    private ImageView reduceButton;
    private ImageView increaseButton;
    private EBookFontConfigSeekBar seekBar;
    /**
     * Current font-size level, written both by the seek bar callback and by the buttons; the
     * buttons keep it within 0..8.
     */
    private int fontSize;
    private TextView typefaceText;
    /**
     * May be null, so every notification below checks it first.
     */
    private FontSizeChangeListener listener;
    private LinearLayout typefaceLayout;

    public EBookSettingFontView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public EBookSettingFontView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EBookSettingFontView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_ebook_setting_font, this);
        seekBar = findViewById(R.id.seekbar_ebook_font_size);
        reduceButton = findViewById(R.id.iv_view_ebook_setting_font_reduce);
        increaseButton = findViewById(R.id.iv_view_ebook_setting_font_increase);
        typefaceLayout = findViewById(R.id.typeface_ll);
        typefaceText = findViewById(R.id.tv_view_ebook_setting_font_typeface);

        reduceButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        // A level of 4 is used when nothing is stored; the stored value is not range-checked here.
        fontSize = PrefUtils.getInt("ebook_font_size", 4);
        seekBar.setLevel(fontSize);
        // Updating fontSize here means a later button press steps from the dragged level; for
        // example, dragging to 6 and then pressing reduce gives 5.
        seekBar.setOnASeekBarListener(new EBookFontConfigSeekBar.LevelChangeListener() {
            @Override
            public void onLevelChanged(int level) {
                fontSize = level;
                if (listener != null) {
                    listener.onFontSizeChanged(level);
                }
            }
        });
        typefaceLayout.setOnClickListener(this);
        // The stored item only supplies the label text; the typeface itself is taken from
        // PageTextUtils.getTypeface().
        TypeFaceItem ti = (TypeFaceItem) PrefUtils.getObject("ebook_type_face",
                TypeFaceItem.class);
        if (ti == null) {
            // With no stored item, the fixed system-font label is shown and the default typeface
            // is kept.
            typefaceText.setText("系统字体");
        } else {
            typefaceText.setText(ti.typefaceName);
            typefaceText.setTypeface(PageTextUtils.getTypeface());
        }
    }

    /**
     * Shows the given name and reapplies PageTextUtils.getTypeface(), so PageTextUtils should
     * already hold the newly chosen typeface when this is called.
     */
    public void setTypefaceText(String typefaceName) {
        typefaceText.setText(typefaceName);
        typefaceText.setTypeface(PageTextUtils.getTypeface());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_view_ebook_setting_font_reduce:
                // Lower bound 0: a press at level 0 changes nothing and does not notify the
                // listener.
                if (fontSize > 0) {
                    fontSize--;
                    seekBar.setLevel(fontSize);
                    if (listener != null) {
                        listener.onFontSizeChanged(fontSize);
                    }
                }
                break;
            case R.id.iv_view_ebook_setting_font_increase:
                // Upper bound 8: for example, 7 becomes 8, and the next press is ignored.
                if (fontSize < 8) {
                    fontSize++;
                    seekBar.setLevel(fontSize);
                    if (listener != null) {
                        listener.onFontSizeChanged(fontSize);
                    }
                }
                break;
            case R.id.typeface_ll:
                if (listener != null) {
                    listener.onTypefaceClick();
                }
                break;
        }
        // Click tracking runs for every click, including presses ignored at a bound.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setFontSizeChangeListener(FontSizeChangeListener listener) {
        this.listener = listener;
    }

    interface FontSizeChangeListener {
        void onTypefaceClick();

        void onFontSizeChanged(int level);
    }

}
