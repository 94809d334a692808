/*
 * A horizontal tab bar built from a ViewPager's page titles. The tabs share the width equally, and
 * a short bar drawn under them slides with the pager's scroll offset. Page-scroll events store the
 * position and offset and trigger a redraw, and page selection recolors the tab texts. Tab clicks
 * notify the optional IndicatorViewAdapter and then switch the page.
 */
package com.inidicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.inidicator.views.IndicatorViewAdapter;

/**
 * 页面标签栏：标签等分一行，下方一条指示线随翻页滑动，当前页标签高亮
 */
public class TabIndicator extends LinearLayout {

    /**
     * Text colors for unselected and selected tabs.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_COLOR = Color.parseColor("#333333");

    /**
     * Anti-aliased paint for the sliding indicator bar.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorWidth;
    private final float indicatorHeight;
    private IndicatorViewAdapter indicatorViewAdapter;
    /**
     * Index of the page at the pager's left edge, set by the latest scroll event.
     */
    private int position;
    /**
     * Fraction from 0 to 1 of the scroll from that page toward the next.
     */
    private float positionOffset;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears the flag that lets a layout skip its own drawing.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The bar is 20dp wide and 3dp high. At density 3 that is 60 by 9 pixels.
        indicatorWidth = 20 * density;
        indicatorHeight = 3 * density;
        indicatorPaint.setColor(Color.parseColor("#7293CB"));
    }

    public void setGetIndicatorViewAdapter(IndicatorViewAdapter adapter) {
        this.indicatorViewAdapter = adapter;
    }

    /**
     * 按 ViewPager 的页面标题建标签，并跟随翻页
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Clears any earlier tabs, so calling this again rebuilds the tab row.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter yields no tabs, and the loop is skipped.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indicatorViewAdapter != null) {
                        indicatorViewAdapter.onTabClick(index);
                    }
                    // The adapter is notified before the page changes.
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 makes all tabs equally wide, which the indicator math in
            // dispatchDraw relies on.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                position = pos;
                positionOffset = offset;
                // The redraw moves the bar on every scroll frame.
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
                updateTabColors(pos);
            }
        });
        // Sets the bar and colors for the page shown before any scroll event arrives.
        position = viewPager.getCurrentItem();
        updateTabColors(position);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children other than TextViews are skipped, and their indexes still count.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it sits on top of the tab text.
        super.dispatchDraw(canvas);
        // Null when there are no tabs or the position is out of range, and then no bar is drawn.
        View tab = getChildAt(position);
        if (tab == null) {
            return;
        }
        // The bar moves from the current tab's center by offset times one tab width. For example,
        // with a tab at left 200, width 200 and offset 0.5, center = 200 + 100 + 100 = 400,
        // halfway between the centers at 300 and 500.
        float center = tab.getLeft() + tab.getWidth() / 2f + positionOffset * tab.getWidth();
        canvas.drawRect(center - indicatorWidth / 2, getHeight() - indicatorHeight,
                center + indicatorWidth / 2, getHeight(), indicatorPaint);
    }
}
