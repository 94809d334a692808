/*
 * Shared drawing state and tap handling for a grid of days seven cells wide. The constructor sets
 * up the paints with centred 15sp text and a 46dp row height. onSizeChanged then derives the cell
 * width and the text baseline, and afterwards calls onPreviewHook. isSelected and applyScheme look
 * things up in the attached calendarView. A tap that ends on a cell is mapped through dayAt and
 * passed to calendarView.onDayClicked.
 */
package com.sdds.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 月视图与周视图的共同部分：一行 7 格的日子、画笔与点击选择。
 * Subclasses draw each day through the onDraw hooks of MonthView and WeekView.
 */
public abstract class BaseView extends View {

    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    /**
     * Days shown by this view, row by row.
     */
    protected final List<Calendar> mItems = new ArrayList<>();
    CalendarView calendarView;

    public BaseView(Context context) {
        super(context);
        // Scaled density follows the user's font size setting; at a scaledDensity of 2 the text is
        // 30px.
        float textSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint,
                mSchemeTextPaint, mSelectTextPaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
        }
        mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        mOtherMonthTextPaint.setColor(Color.parseColor("#CCCCCC"));
        mCurDayTextPaint.setColor(Color.parseColor("#F29C91"));
        mSchemeTextPaint.setColor(Color.parseColor("#333333"));
        mSelectTextPaint.setColor(Color.WHITE);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#88B8FF"));
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.parseColor("#F0AAA1"));
        // The int cast truncates, so at a density of 2.625 the row is 120px, not 120.75px.
        mItemHeight = (int) (46 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Cell sizes are known; a subclass may prepare its own sizes here.
     */
    protected void onPreviewHook() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division drops the remainder: a width of 1080 with no padding gives cells of
        // 154px, leaving 2px unused.
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centres the text vertically in the row; with a height of 138, a descent of 8 and a
        // bottom minus top of 36, the baseline is 69 - 8 + 18 = 79.
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        // Runs last, so the hook sees the new mItemWidth and mTextBaseLine.
        onPreviewHook();
    }

    boolean isSelected(Calendar calendar) {
        // This is false whenever no calendarView is attached.
        return calendarView != null && calendar.isSameDay(calendarView.getSelectedCalendar());
    }

    /**
     * Copies the scheme text and colour of the day from the calendar's scheme map.
     */
    boolean applyScheme(Calendar calendar) {
        Calendar scheme = calendarView == null ? null : calendarView.getScheme(calendar);
        // When no scheme is found, the day is reset to a null text and colour 0, so it keeps no
        // earlier mark.
        calendar.setScheme(scheme == null ? null : scheme.getScheme());
        calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
        return scheme != null;
    }

    /**
     * Height of the day grid without anything a subclass adds.
     */
    abstract int gridHeight();

    /**
     * The day in the touched cell, or null.
     */
    abstract Calendar dayAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
            return true;
        }
        // Taps are ignored until onSizeChanged has given the cells a width.
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            // Only x is shifted, by the left padding, so dayAt gets a column position measured
            // from the grid.
            Calendar day = dayAt(event.getX() - getPaddingLeft(), event.getY());
            if (day != null && calendarView != null) {
                calendarView.onDayClicked(day);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
