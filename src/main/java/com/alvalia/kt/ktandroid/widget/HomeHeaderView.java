package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alvalia.kt.ktandroid.eventbean.DaySignDialogShowEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The header of the home page: search, scan and the day-sign gift, as HomeLableHeaderView.
 */
public class HomeHeaderView extends HomeLableHeaderView {

    public HomeHeaderView(Context context) {
        super(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declared here as well because the EventBus index lists this handler under this class.
     */
    @Override
    @Subscribe
    public void onDaySignDialogShowEvent(DaySignDialogShowEvent daySignDialogShowEvent) {
        super.onDaySignDialogShowEvent(daySignDialogShowEvent);
    }
}
