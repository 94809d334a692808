/*
 * Abstract page for one seven-day row, built from a given Sunday and drawn through subclass hooks
 * in the same order as MonthView, but with only an x offset. setup refills the inherited mItems
 * list and marks every day as current-month, so week pages never use other-month styling. dayAt
 * maps a touch to a column and ignores y.
 */
package com.sdds.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 一周的日历：一行 7 天，从星期日开始
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * 显示从 firstDay（星期日）开始的一周
     */
    void setup(java.util.Calendar firstDay) {
        mItems.clear();
        // Clones so the loop does not move the caller's calendar.
        java.util.Calendar c = (java.util.Calendar) firstDay.clone();
        for (int i = 0; i < 7; i++) {
            Calendar day = CalendarView.toCalendar(c);
            day.setCurrentMonth(true);
            mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    Calendar getFirstDay() {
        return mItems.isEmpty() ? null : mItems.get(0);
    }

    @Override
    int gridHeight() {
        // One row high, so a week page is measured at a single cell height.
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), gridHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            // Column i starts at paddingLeft + i × mItemWidth. There is no row offset, so the
            // hooks draw from the top of the view.
            int x = getPaddingLeft() + i * mItemWidth;
            boolean hasScheme = applyScheme(calendar);
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                // Same rule as the month page: a marked, selected day gets its mark only when
                // onDrawSelected returns true.
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, true);
                if (drawScheme) {
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    Calendar dayAt(float x, float y) {
        int column = (int) (x / mItemWidth);
        // Only the column matters. Columns outside 0 to 6 give null.
        return column >= 0 && column < mItems.size() ? mItems.get(column) : null;
    }

    /**
     * 画选中背景
     *
     * @return true 时还会再画标记
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
