/*
 * Holds one check-in activity's details as public fields with no methods, so other code sets and
 * reads them directly; a nested lesson record hangs off recommendLesson.
 */
package com.alvalia.kt.ktandroid.model.checkin;

import java.util.List;

public class CheckInDetailBean {

    public int punchStatus;
    public long participatePeopleNum;
    public int canShare;
    public String imgUrl;
    public String bangImgUrl;
    public String title;
    public String shareUrl;
    public long feedNum;
    public List<String> userAvatars;
    public String desc;

    public long punchCount;
    public String beginTime;
    public String endTime;
    public int strategy;
    public RecommendLesson recommendLesson;

    /**
     * Nested record with its own title, desc and imgUrl, separate from the outer fields of the
     * same names.
     */
    public static class RecommendLesson{
        public String title;
        public String desc;
        public String imgUrl;
        public long lessonId;
        public int lessonType;
        public int readCount;
    }

}
