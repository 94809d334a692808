// Stand-in for Android-PickerView (not served by any registry): wheel pickers built from android.widget.NumberPicker in a dialog.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener) {
        super(context, layoutRes, customListener, false, 0);
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        clearWheels();
        wheel = null;
        if (options == null || options.isEmpty()) {
            return;
        }
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }
        wheel = addWheel(0, texts.length - 1, 0, null);
        wheel.setDisplayedValues(texts);
    }

    // Hands the chosen option's index to the listener; there is nothing to choose before setPicker.
    public void returnData() {
        if (wheel != null) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }
}
