/*
 * Carries one entry of the square-chose response: a type string and public lists of accounts,
 * activity banners, audio books, lessons and chips, each null until assigned.
 */
package com.alvalia.kt.ktandroid.task.squarechose;

import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookInfoBean;

import java.util.ArrayList;

public class SquareChoseInfo {
    public String type;
    public ArrayList<SquareAccountBean> accountList;
    public ArrayList<SafeActivityBanner> activityList;
    public ArrayList<AudioBookInfoBean> audioBookList;
    public ArrayList<LessonInfoBean> lessonList;
    public ArrayList<SquareChipBean> chipList;
}
