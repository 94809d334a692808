package com.alvalia.kt.ktandroid.event;

/**
 * Asks the square page to switch its tab.
 */
public class TabSwitchEvent {

    public boolean switchTab;

    public TabSwitchEvent(boolean switchTab) {
        this.switchTab = switchTab;
    }
}
