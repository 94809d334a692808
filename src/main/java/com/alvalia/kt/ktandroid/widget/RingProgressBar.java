package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ring progress for the audio bar, as CircleProgress, set in whole percent.
 */
public class RingProgressBar extends CircleProgress {

    public RingProgressBar(Context context) {
        super(context);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setValue(progress);
    }
}
