/*
 * A TextView that only adds an integer position field with a getter and setter; otherwise it
 * behaves as a plain TextView.
 */
package com.alvalia.kt.ktandroid.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class RingItemView extends TextView {
    /**
     * Stays 0 until setPosition is called.
     */
    private int position;

    public RingItemView(Context context) {
        super(context);
    }

    public RingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
