/*
 * Event whose status is 1 when built without arguments, so the plain constructor always means the
 * non-zero case.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 购买听书会员成功事件。status 为 0 时购买页直接返回，其他值时刷新购买页
 */
public class BuyListenBookMemberSuccessEvent {

    private int status = 1;

    public BuyListenBookMemberSuccessEvent() {
    }

    public BuyListenBookMemberSuccessEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
