// Stand-in for Android-PickerView (not served by any registry): wheel pickers built from android.widget.NumberPicker in a dialog.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar selected;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end,
                          boolean[] type, String[] labels, int layoutRes, CustomListener customListener,
                          boolean isDialog, int textSizeSp) {
        super(context, layoutRes, customListener, isDialog, textSizeSp);
        this.listener = listener;
        this.selected = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        this.start = start;
        this.end = end;
        int firstYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int lastYear = end != null ? end.get(Calendar.YEAR) : 2100;
        // Only the year wheel follows the range here; the month, day and time wheels keep their
        // full spans and returnData clamps the result, whereas Android-PickerView narrows each
        // wheel at the range's first and last year.
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || type[i]) {
                int value = selected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                value = Math.max(ranges[i][0], Math.min(ranges[i][1], value));
                wheels[i] = addWheel(ranges[i][0], ranges[i][1], value, labels != null ? labels[i] : null);
            }
        }
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldVal, newVal) -> updateDays();
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(monthChanged);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(monthChanged);
        updateDays();
    }

    private Calendar current() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                c.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2] != null ? wheels[2].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
        return c;
    }

    private void updateDays() {
        if (wheels[2] != null) {
            wheels[2].setMaxValue(current().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    // Hands the chosen time, kept within the range, to the listener.
    public void returnData() {
        Calendar c = current();
        if (start != null && c.before(start)) c = (Calendar) start.clone();
        if (end != null && c.after(end)) c = (Calendar) end.clone();
        listener.onTimeSelect(c.getTime(), null);
    }
}
