package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator of the floating audio bar while a track loads.
 */
public class AudioBarLoadingView extends ProgressBar {

    public AudioBarLoadingView(Context context) {
        this(context, null);
    }

    public AudioBarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
