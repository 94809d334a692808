/*
 * Holds one recommended lesson's title, image address, play count text, user icon list and numeric
 * id as public fields.
 */
package com.alvalia.kt.ktandroid.task.pinterestvideo;

import java.util.ArrayList;

public class RecommendLessonBean {
    public String title;
    public String imgUrl;
    public String playCount;
    public ArrayList<String> userIconList;
    public int lessonId;
}
