/*
 * Mutable event carrying an integer type code and a success flag, which stay 0 and false until
 * they are set.
 */
package com.allenliu.versionchecklib.v2.event;

/**
 * 通过 EventBus 发出的版本检查事件
 */
public class VersionEvent<T> {
    private boolean successful;
    private int eventType;

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
