/*
 * Vertical layout that stacks a weekday bar, a month pager and a week pager, and owns the state
 * they share: today, the selected day, the scheme map and the listeners. Month page positions are
 * (year − 1971) × 12 + month − 1. Week page positions count whole weeks from the Sunday on or
 * before 1 January 1971. Both pagers start on today's page. Each page gets a reference to this
 * view, and getScheme and onDayClicked are package-private entry points for those pages. select
 * records the day, informs the bar, moves the pagers on a tap, redraws every live page and
 * notifies the select listener. Page changes go through reportMonth, which drops repeats of the
 * last reported month.
 */
package com.sdds.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 日历：星期栏、可左右翻月的月视图和可左右翻周的周视图（两者一般只显示一个）。
 * The day views come from the attributes month_view, week_view and week_bar_view (class names
 * with a Context constructor). Tapping a day selects it; paging does not change the selection.
 * Months run from 1971 to 2100, weeks start on Sunday.
 */
public class CalendarView extends LinearLayout {

    /**
     * onCalendarOutOfRange is raised only by scrollToCalendar, for years outside 1971–2100.
     * onCalendarSelect fires after every selection, with isClick true for taps and false for
     * scrollToCalendar.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * Called from page changes of either pager, and only when the year-month differs from the last
     * one reported.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;
    /**
     * java.util.Calendar.SUNDAY, which is 1. It is used to align the first week and is passed to
     * the weekday bar.
     */
    private static final int WEEK_START = java.util.Calendar.SUNDAY;

    private final WeekBar weekBar;
    private final ViewPager monthPager;
    private final ViewPager weekPager;
    private final String monthViewClass;
    private final String weekViewClass;
    /**
     * Sunday on or before 1 January 1971. Week page n starts n × 7 days after it.
     */
    private final java.util.Calendar firstWeekStart;
    /**
     * Number of week pages, fixed at construction.
     */
    private final int weekCount;
    /**
     * Taken once at construction, so it does not roll over if the view outlives midnight.
     */
    private final Calendar today;
    /**
     * Starts as the same object as today. select replaces it with the passed day rather than
     * changing it.
     */
    private Calendar selectedCalendar;
    /**
     * Keyed by yyyyMMdd. setSchemeDate stores the caller's map itself, so later edits to that map
     * show up at the next redraw.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    /**
     * Last year and month passed to reportMonth. They are seeded with today's values so the
     * initial page positions count as already reported.
     */
    private int reportedYear;
    private int reportedMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Missing attributes give null. A null or empty class name falls back to the built-in bar
        // here, or to the built-in pages in the adapters.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        weekViewClass = a.getString(R.styleable.CalendarView_week_view);
        String weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
        a.recycle();

        today = toCalendar(java.util.Calendar.getInstance());
        today.setCurrentDay(true);
        selectedCalendar = today;

        firstWeekStart = java.util.Calendar.getInstance();
        firstWeekStart.clear();
        firstWeekStart.set(MIN_YEAR, 0, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so stepping back DAY_OF_WEEK − 1 days lands on
        // Sunday. 1 January 1971 was a Friday (6), so this moves 5 days back to 27 December 1970.
        firstWeekStart.add(java.util.Calendar.DAY_OF_MONTH, -(firstWeekStart.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START));
        java.util.Calendar last = java.util.Calendar.getInstance();
        last.clear();
        last.set(MAX_YEAR, 11, 31);
        // Index of 31 December 2100, plus one, so the last page still contains that day.
        weekCount = weekIndex(last) + 1;

        // A custom class must extend WeekBar and have a public constructor taking a Context.
        // Otherwise create throws, or the cast fails.
        weekBar = TextUtils.isEmpty(weekBarClass) ? new WeekBar(context) : (WeekBar) create(weekBarClass);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(WEEK_START);

        monthPager = new WrapHeightViewPager(context);
        monthPager.setId(View.generateViewId());
        monthPager.setAdapter(new MonthAdapter());
        addView(monthPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekPager = new WrapHeightViewPager(context);
        weekPager.setId(View.generateViewId());
        weekPager.setAdapter(new WeekAdapter());
        addView(weekPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The pagers are placed on today before their page-change listeners are added, so this
        // first positioning reports nothing.
        monthPager.setCurrentItem(monthIndex(today.getYear(), today.getMonth()), false);
        weekPager.setCurrentItem(weekIndex(today), false);
        reportedYear = today.getYear();
        reportedMonth = today.getMonth();
        monthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, position 641 gives 1971 + 641 / 12 = 2024 and 641 % 12 + 1 = 6,
                // which is June 2024.
                reportMonth(MIN_YEAR + position / 12, position % 12 + 1);
            }
        });
        weekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A week is reported by the month of its Sunday, so a week that spans two months
                // reports the earlier one.
                java.util.Calendar first = (java.util.Calendar) firstWeekStart.clone();
                first.add(java.util.Calendar.DAY_OF_MONTH, position * 7);
                reportMonth(first.get(java.util.Calendar.YEAR), first.get(java.util.Calendar.MONTH) + 1);
            }
        });
        // Gives the bar the starting selection, which is today, with isClick false.
        weekBar.onDateSelected(selectedCalendar, WEEK_START, false);
    }

    /**
     * Loads the class through the context's class loader and calls its public Context constructor.
     * Any reflection failure becomes an IllegalStateException, so a bad attribute throws when the
     * bar or a page is built.
     */
    private Object create(String className) {
        try {
            return getContext().getClassLoader().loadClass(className).getConstructor(Context.class)
                    .newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create calendar view " + className, e);
        }
    }

    /**
     * Converts the zero-based month to 1-based and sets currentDay against a fresh clock reading.
     * currentMonth is left false for the caller to set.
     */
    static Calendar toCalendar(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        java.util.Calendar now = java.util.Calendar.getInstance();
        day.setCurrentDay(day.getYear() == now.get(java.util.Calendar.YEAR)
                && day.getMonth() == now.get(java.util.Calendar.MONTH) + 1
                && day.getDay() == now.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    private int monthIndex(int year, int month) {
        // For example, June 2024 gives (2024 − 1971) × 12 + 6 − 1 = 641, the inverse of the page
        // listener's arithmetic.
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    private int weekIndex(java.util.Calendar day) {
        // Counts whole days since firstWeekStart. Half a day is added before the integer division
        // so that 23- or 25-hour days at daylight-saving changes still round to the right count.
        // For example, 10 January 1971 is 14 days after 27 December 1970, which is week 2.
        long days = (day.getTimeInMillis() - firstWeekStart.getTimeInMillis() + 12 * 3600 * 1000L) / (24 * 3600 * 1000L);
        return (int) (days / 7);
    }

    /**
     * Uses local midnight of the given date. The day's flags and marks play no part.
     */
    private int weekIndex(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return weekIndex(c);
    }

    /**
     * Both pagers report here, so when select or scrollToCalendar moves both to the same month,
     * the listener is called at most once.
     */
    private void reportMonth(int year, int month) {
        if (year == reportedYear && month == reportedMonth) {
            return;
        }
        reportedYear = year;
        reportedMonth = month;
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public ViewPager getMonthViewPager() {
        return monthPager;
    }

    public ViewPager getWeekViewPager() {
        return weekPager;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /**
     * 标记：键为 yyyyMMdd（Calendar.toString），值带标记文字和颜色
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // Null becomes an empty map, so getScheme can look up keys without a null check.
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        update();
    }

    Calendar getScheme(Calendar day) {
        // Returns the entry whose key equals this day's yyyyMMdd string, or null when none exists.
        // Only the date decides the match.
        return schemes.get(day.toString());
    }

    /**
     * 重画所有页
     */
    public void update() {
        invalidatePages(monthPager);
        invalidatePages(weekPager);
    }

    /**
     * Only pages currently attached to the pager are invalidated. Pages created later are drawn
     * from the current state when they are added.
     */
    private void invalidatePages(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).invalidate();
        }
    }

    /**
     * Entry point for page views when a day is tapped. It always counts as a click.
     */
    void onDayClicked(Calendar day) {
        select(day, true);
    }

    /**
     * 选中某天，并把两个视图翻到该天所在的月和周
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // A new object rather than a grid cell. Pages still highlight it because selection
        // matching compares the date alone.
        Calendar target = new Calendar();
        target.setYear(year);
        target.setMonth(month);
        target.setDay(day);
        java.util.Calendar now = java.util.Calendar.getInstance();
        target.setCurrentDay(year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH));
        target.setCurrentMonth(true);
        // Only the year is checked. An out-of-range year goes to onCalendarOutOfRange and leaves
        // the selection and pages as they were.
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(target);
            }
            return;
        }
        // Pages first, then select with isClick false, so select does not move the pagers a second
        // time.
        monthPager.setCurrentItem(monthIndex(year, month), smoothScroll);
        weekPager.setCurrentItem(weekIndex(target), smoothScroll);
        select(target, false);
    }

    private void select(Calendar day, boolean isClick) {
        selectedCalendar = day;
        weekBar.onDateSelected(day, WEEK_START, isClick);
        if (isClick) {
            // A tap in the month view may hit a neighbouring month's day; both views follow it.
            monthPager.setCurrentItem(monthIndex(day.getYear(), day.getMonth()), true);
            weekPager.setCurrentItem(weekIndex(day), false);
        }
        // Redraws every live page in both pagers, so the old highlight disappears and the new one
        // appears.
        update();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(day, isClick);
        }
    }

    public void scrollToNext() {
        // Only the month pager's visibility is checked: if it is VISIBLE it is stepped, otherwise
        // the week pager is. ViewPager clamps targets before the first or after the last page.
        ViewPager pager = monthPager.getVisibility() == VISIBLE ? monthPager : weekPager;
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    public void scrollToPre() {
        ViewPager pager = monthPager.getVisibility() == VISIBLE ? monthPager : weekPager;
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // (2100 − 1971 + 1) × 12 = 1560 month pages.
            return (MAX_YEAR - MIN_YEAR + 1) * 12;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new view. A custom class must extend MonthView, and the
            // back-reference is set before the page is filled and added.
            MonthView view = TextUtils.isEmpty(monthViewClass) ? new DefaultMonthView(getContext()) : (MonthView) create(monthViewClass);
            view.calendarView = CalendarView.this;
            view.setup(MIN_YEAR + position / 12, position % 12 + 1);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Nothing is reused; instantiateItem builds each page again.
            container.removeView((View) object);
        }
    }

    private class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return weekCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            WeekView view = TextUtils.isEmpty(weekViewClass) ? new DefaultWeekView(getContext()) : (WeekView) create(weekViewClass);
            view.calendarView = CalendarView.this;
            // Clones so the shared firstWeekStart is never shifted. Page n starts 7n days after
            // it.
            java.util.Calendar first = (java.util.Calendar) firstWeekStart.clone();
            first.add(java.util.Calendar.DAY_OF_MONTH, position * 7);
            view.setup(first);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * ViewPager as tall as its tallest page.
     */
    private static class WrapHeightViewPager extends ViewPager {
        WrapHeightViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The pager makes its pages in its own onMeasure, so let it run before they are measured.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseView) {
                    // Each BaseView page is measured at exactly its gridHeight (six rows for a
                    // month, one for a week), and the tallest result wins. Other children are
                    // skipped, and with no pages the height is 0.
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((BaseView) child).gridHeight(),
                            MeasureSpec.EXACTLY));
                    height = Math.max(height, child.getMeasuredHeight());
                }
            }
            // Measures the pager again at that exact height, so it is as tall as its tallest page.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Plain month page: the day number, a dot under marked days and a filled circle on the
     * selected day.
     */
    private static class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            // Circle centred in the cell, with a radius of a third of the shorter side. Returning
            // true lets the mark dot still be drawn on a selected day.
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            // Dot centred one eighth of the cell height above the cell's bottom, with a radius of
            // one sixteenth of that height.
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            // Paint priority: selected first, then today, then days of the shown month, then
            // padding days from neighbouring months.
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Plain week page, drawn like {@link DefaultMonthView}.
     */
    private static class DefaultWeekView extends WeekView {
        DefaultWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            // The same circle as on the month page, with the row's top at y = 0.
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            // No other-month paint is needed, because WeekView.setup marks all seven days as
            // current-month.
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
