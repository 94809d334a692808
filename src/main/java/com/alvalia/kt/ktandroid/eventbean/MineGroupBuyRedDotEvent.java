/*
 * Event carrying one isShow flag, stored as given by the constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class MineGroupBuyRedDotEvent {
    public boolean isShow;

    public MineGroupBuyRedDotEvent(boolean isShow) {
        this.isShow = isShow;

    }
}
