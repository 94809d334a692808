/*
 * Event carrying the ebookId string given to its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class ScribeSuccessEvent {
    public String ebookId;

    public ScribeSuccessEvent(String ebookId) {
        this.ebookId = ebookId;
    }
}
