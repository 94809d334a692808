/*
 * Header that inflates a tab strip and a search row into itself. After construction, callers must
 * pass a ViewPager to setViewPager so the tabs follow its pages. A tap on the search row goes to
 * the registered ViewClickListener. Every click this view handles is also reported to SensorsData
 * tracking.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SquareHeaderView extends RelativeLayout implements View.OnClickListener {

    private PagerSlidingTabStrip tabLayout;
    private LinearLayout mLineSearch;
    private ViewClickListener mViewClickListener;


    public void setViewClickListener(ViewClickListener listener) {
        this.mViewClickListener = listener;

    }


    public SquareHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SquareHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Both constructors run this, so the tab strip and search row exist before any setter is
     * called.
     */
    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_square_head, this);
        tabLayout = findViewById(R.id.tab_tab);
        mLineSearch = this.findViewById(R.id.ll_search);
        mLineSearch.setOnClickListener(this);
    }

    /**
     * Delegates to the tab strip found in init, which then follows and drives the pager's pages.
     */
    public void setViewPager(ViewPager pager) {
        tabLayout.setViewPager(pager);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The search row is the only view that uses this class as its click listener. The row
        // itself is passed on as the view that was tapped.
        if (v.getId() == R.id.ll_search) {
            mViewClickListener.goSearch(mLineSearch);

        }
        // Runs after the id check, so each click is tracked, whatever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Implemented by the host screen to open search.
     */
    public interface ViewClickListener {
        void goSearch(View view);
    }

}
