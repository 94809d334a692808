/*
 * Mutable event built empty; lessonId stays null until setLessonId is called.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 会员购买信息变化事件，lessonId 为购买的商品 id
 */
public class MemberBuyInfoChangeEvent {

    private String lessonId;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }
}
