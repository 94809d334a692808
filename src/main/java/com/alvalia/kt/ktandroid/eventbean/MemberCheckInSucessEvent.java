/*
 * Event carrying one punchId string, stored as given by the constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 社群打卡成功后发送所属事件bean
 */
public class MemberCheckInSucessEvent {
    public String punchId;

    public MemberCheckInSucessEvent(String punchId) {
        this.punchId = punchId;
    }
}
