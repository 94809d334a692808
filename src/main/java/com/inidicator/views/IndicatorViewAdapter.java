package com.inidicator.views;

import com.inidicator.TabIndicator;

/**
 * Connects a {@link TabIndicator} to its host: the host returns the indicator and hears tab taps.
 */
public interface IndicatorViewAdapter {

    TabIndicator getTabIndicator();

    void onTabClick(int pos);
}
