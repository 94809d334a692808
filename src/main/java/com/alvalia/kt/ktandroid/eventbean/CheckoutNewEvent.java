/*
 * Event pairing a status code, meant to be REFRESH or CLOSE, with a message string.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class CheckoutNewEvent {

    public final static int REFRESH = 1;
    public final static int CLOSE = 2;

    public CheckoutNewEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int status;
    public String message;


}
