/*
 * Shows the week-day header row: it inflates its labels into itself, moves the selected state to
 * the label for the chosen day, and relabels every child TextView when the week start changes.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sdds.calendarview.Calendar;
import com.sdds.calendarview.WeekBar;
import com.alvalia.kt.ktandroid.R;

public class PunchWeekBar extends WeekBar {

    private int mPreSelectedIndex;
    public PunchWeekBar(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * mPreSelectedIndex starts at 0. The previous label is cleared before the new one is set, so
     * only one label stays selected.
     */
    @Override
    protected void onDateSelected(Calendar calendar, int week, boolean isClick) {
        getChildAt(mPreSelectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, week);
        getChildAt(index).setSelected(true);
        mPreSelectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView tv = (TextView) this.getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }

    }

    /**
     * A start of 1 keeps the index, 2 shifts it forward with 6 wrapping to 0, and any other value
     * shifts it back with 0 wrapping to 6. For example, start 2 with index 0 gives element 1.
     */
    private String getWeekString(int index, int start) {
        String[] mWeekString = getContext().getResources()
                .getStringArray(R.array.chinese_week_string_array);

        // 按周起始日偏移星期文字
        if (start == 1) {
            return mWeekString[index];
        } else if (start == 2) {
            return mWeekString[index == 6 ? 0 : index + 1];
        }

        return mWeekString[index == 0 ? 6 : index - 1];
    }
}
