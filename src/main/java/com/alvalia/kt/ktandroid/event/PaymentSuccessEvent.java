package com.alvalia.kt.ktandroid.event;

/**
 * Posted after a successful payment.
 */
public class PaymentSuccessEvent {
}
