/*
 * Carries no fields, so only its type conveys the signal.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class HuaweiRechargeSuccessEvent {

    public HuaweiRechargeSuccessEvent(){}


}
