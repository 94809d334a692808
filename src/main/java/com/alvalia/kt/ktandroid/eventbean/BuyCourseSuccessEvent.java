/*
 * Immutable event: the bought lesson's id is set once in the constructor and afterwards only read.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 购买课程成功事件
 */
public class BuyCourseSuccessEvent {

    private String lessonId;

    public BuyCourseSuccessEvent(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonId() {
        return lessonId;
    }
}
