/*
 * Event carrying one boolean canPay flag from its constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class HuaweiCanPayEvent {

    public boolean canPay;

    public HuaweiCanPayEvent(boolean canPay){
        this.canPay = canPay;
    }


}
