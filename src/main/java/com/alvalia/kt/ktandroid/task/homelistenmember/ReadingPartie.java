/*
 * Data holder for one reading party item: id, image, title, lesson description and a selection
 * flag.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

public class ReadingPartie {

    public long id;
    public String imgUrl;
    public String title;
    public String lessonDesc;
    public boolean isSelect;
}
