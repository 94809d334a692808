/*
 * Event carrying whether a red dot should show, in isShow.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class HomeMineRedDotEvent {

    public boolean isShow;

    public HomeMineRedDotEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
