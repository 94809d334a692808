/*
 * Event naming a purchased lesson; the no-argument constructor leaves lessonId null.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 购买会员的主题课程成功事件
 */
public class BuyMemberSuccessEvent {

    public String lessonId;

    public BuyMemberSuccessEvent(){}

    public BuyMemberSuccessEvent(String lessonId){
        this.lessonId = lessonId;
    }

}
