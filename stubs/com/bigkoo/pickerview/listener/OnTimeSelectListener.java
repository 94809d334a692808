// Stand-in for Android-PickerView (not served by any registry): wheel pickers built from android.widget.NumberPicker in a dialog.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
