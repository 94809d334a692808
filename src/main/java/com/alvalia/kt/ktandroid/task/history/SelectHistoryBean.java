/*
 * Pairs a lesson id with its int type; both are set in the constructor and stay publicly mutable.
 */
package com.alvalia.kt.ktandroid.task.history;

public class SelectHistoryBean {

    public String lessonId;
    public int type;

    public SelectHistoryBean(String lessonId, int type) {
        this.lessonId = lessonId;
        this.type = type;
    }

}
