/*
 * Event carrying one isSuccess flag set by its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class ShareRltEvent {
    public boolean isSuccess;

    public ShareRltEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;

    }
}
