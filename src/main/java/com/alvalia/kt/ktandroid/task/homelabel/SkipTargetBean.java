/*
 * Data holder for the parameters of a jump target: feed and rank types, lesson tag ids, an audio
 * book id with play progress, a punch id, a topic date and an article id.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class SkipTargetBean {
    public int feedType;
    public int rankType;
    public int rankContentType;
    public String lessonPrimaryTagId;
    public String lessonSecondTagId;
    public String audioBookId;
    public int playProcess;
    public String punchInfoId;
    public long topicDate;
    public String title;
    public String articleId;
}
