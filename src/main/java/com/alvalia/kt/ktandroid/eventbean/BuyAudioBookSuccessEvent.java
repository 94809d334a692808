/*
 * Event naming a purchased lesson; the no-argument constructor leaves lessonId null.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 购买音频书成功事件
 */
public class BuyAudioBookSuccessEvent {


    public String lessonId;

    public BuyAudioBookSuccessEvent(){}

    public BuyAudioBookSuccessEvent(String lessonId){
        this.lessonId = lessonId;
    }

}
