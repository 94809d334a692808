/*
 * Read-only holder: nothing in the class assigns the three fields, so each getter returns null
 * until they are filled from outside.
 */
package com.alvalia.kt.ktandroid.model.download;

/**
 * 从服务器补充的课程信息：课程 id、标题和封面
 */
public class LessonNetInfo {

    private String lessonId;
    private String lessonTitle;
    private String poster;

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public String getPoster() {
        return poster;
    }
}
