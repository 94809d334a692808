/*
 * Response body for the purchased-lessons request: a data wrapper whose information list carries
 * the lessons.
 */
package com.alvalia.kt.ktandroid.task.course;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.List;

public class GetLessonPurchasedListResult extends HttpResult {

    public DataBean data;
    public static class DataBean{
        public List<LessonInfoBean> information;

    }
}
