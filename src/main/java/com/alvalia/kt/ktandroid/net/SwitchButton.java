/*
 * A SwitchCompat whose change listener receives the SwitchButton itself rather than a
 * CompoundButton. setOnCheckedChangeListener wraps the app's listener in a framework listener that
 * forwards each state change together with this view.
 */
package com.alvalia.kt.ktandroid.net;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关按钮：点击切换选中状态，状态变化时回调 OnCheckedChangeListener
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            // Null removes the inherited listener, so no further changes are reported.
            super.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            return;
        }
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // SwitchButton.this is the outer view, the same object that arrives here as
                // buttonView.
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
