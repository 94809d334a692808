package com.alvalia.kt.ktandroid.event;

/**
 * Posted after a successful payment.
 */
public class PaymentSuccessEvent {

    /**
     * The product the purchase was for.
     */
    public String lessonId;

    public PaymentSuccessEvent() {
    }

    public PaymentSuccessEvent(String lessonId) {
        this.lessonId = lessonId;
    }
}
