/*
 * Event describing a bookshelf change as an int state, meant to be REFRESH_STATE or
 * REFRESH_FROM_NETWORK_STATE, plus an optional lessonId and isAdded flag.
 */
package com.alvalia.kt.ktandroid.eventbean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc :书架变化事件
 */
public class BookShelfEvent {

    /**
     * Retained only in source, so this annotation leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    private @interface BookShelfState{}

    public static final int REFRESH_STATE = 1;//刷新书架列表
    public static final int REFRESH_FROM_NETWORK_STATE = 2;//网络刷新
    private int state;

    public boolean isAdded;//增加电子书到书架轻染状态

    public String lessonId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * With this constructor, lessonId stays null and isAdded stays false.
     */
    public BookShelfEvent(int state){
        setState(state);
    }

    public BookShelfEvent(int state, String lessonId, boolean isAdded){
        setState(state);
        this.lessonId = lessonId;
        this.isAdded = isAdded;
    }
}
