package com.alvalia.kt.ktandroid.event;

/**
 * Posted when a login started from a purchase has finished.
 */
public class LoginFinishEvent {

    /**
     * The product the purchase was for.
     */
    public String lessonId;

    public LoginFinishEvent() {
    }

    public LoginFinishEvent(String lessonId) {
        this.lessonId = lessonId;
    }
}
