/*
 * FrameLayout with just the three standard view constructors, each passing straight to the parent,
 * so it can be built from code or XML and adds no behaviour of its own.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AudioBookBarBase extends FrameLayout {

    public AudioBookBarBase(@NonNull Context context) {
        super(context);
    }

    public AudioBookBarBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioBookBarBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
