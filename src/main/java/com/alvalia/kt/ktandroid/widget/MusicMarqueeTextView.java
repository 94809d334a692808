/*
 * Text view that always reports itself focused, so a marquee ellipsize keeps scrolling without the
 * view holding real input focus.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MusicMarqueeTextView extends AppCompatTextView {

    public MusicMarqueeTextView(Context context) {
        super(context);
    }

    public MusicMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MusicMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs its marquee only while focused or selected; returning true meets that
     * condition for every instance.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
