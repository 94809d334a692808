/*
 * Event naming a purchased lesson; the no-argument constructor leaves lessonId null.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 购买电子书成功事件
 */
public class BuyEBookSuccessEvent {

    public String lessonId;

    public BuyEBookSuccessEvent(){}

    public BuyEBookSuccessEvent(String lessonId){
        this.lessonId = lessonId;
    }

}
