/*
 * Event pairing a lessonId with an isGroupBuySuccess flag; the empty constructor leaves them null
 * and false.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class BuyGroupPurchaseSuccessEvent {

    public String lessonId;
    public boolean isGroupBuySuccess;

    public BuyGroupPurchaseSuccessEvent() { }

    public BuyGroupPurchaseSuccessEvent(String lessonId, boolean isGroupBuySuccess) {
        this.lessonId = lessonId;
        this.isGroupBuySuccess = isGroupBuySuccess;
    }

}
