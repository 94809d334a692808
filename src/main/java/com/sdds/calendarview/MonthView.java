/*
 * Abstract page that lays out one month as a fixed grid of 42 cells, starting at the Sunday on or
 * before the 1st, and draws it cell by cell through subclass hooks. setup refills the inherited
 * mItems list and flags the cells that belong to the shown month. onDraw uses the inherited
 * applyScheme and isSelected for each cell before calling the hooks. dayAt maps a touch point back
 * to a cell.
 */
package com.sdds.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 一个月的日历：6 行 7 列，从星期日开始，前后用相邻月份的日子补齐。
 * Each day is drawn by the three hooks: the selection background, the scheme mark, then the text.
 */
public abstract class MonthView extends BaseView {

    /**
     * Six rows are enough for any month with Sunday-start weeks. For example, a 31-day month that
     * starts on a Saturday reaches a sixth row on the 30th.
     */
    static final int ROWS = 6;

    private int year;
    private int month;

    public MonthView(Context context) {
        super(context);
    }

    /**
     * 显示 year 年 month 月（从 1 开始）
     */
    void setup(int year, int month) {
        this.year = year;
        this.month = month;
        mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Steps back to Sunday. June 2024 begins on a Saturday (7), so the grid starts 6 days
        // earlier, on 26 May.
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        for (int i = 0; i < ROWS * 7; i++) {
            Calendar day = CalendarView.toCalendar(c);
            // Padding days from the months before and after stay false, which is how the default
            // page picks their paint.
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            mItems.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    int getYear() {
        return year;
    }

    int getMonth() {
        return month;
    }

    @Override
    int gridHeight() {
        // The pager measures each page at exactly this height.
        return ROWS * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height spec and always reports the full grid height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), gridHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            // Cell i sits at column i % 7 and row i / 7. For example, cell 9 is row 1, column 2,
            // at x = paddingLeft + 2 × mItemWidth and y = mItemHeight.
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = applyScheme(calendar);
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                // A marked day that is selected gets its mark only if onDrawSelected returns true.
                // A marked day that is not selected always gets it. Text is drawn last, over both.
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    Calendar dayAt(float x, float y) {
        // Column and row come from integer division by the cell size. Points outside the seven
        // columns or past the last cell give null.
        int column = (int) (x / mItemWidth);
        int row = (int) (y / mItemHeight);
        int index = row * 7 + column;
        if (column < 0 || column >= 7 || index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    /**
     * 画每一天之前调用，x、y 为这一格的左上角
     */
    protected void onLoopStart(int x, int y) {
    }

    /**
     * 画选中背景
     *
     * @return true 时还会再画标记
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
