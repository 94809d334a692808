/*
 * Data holder for a trial lesson, holding only its id and cover image.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class TrialVipLessonBean {
    public String lessonId;
    public String coverImg;
}
