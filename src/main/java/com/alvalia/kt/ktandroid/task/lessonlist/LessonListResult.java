package com.alvalia.kt.ktandroid.task.lessonlist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.List;

/**
 * One page of lessons under data.information, read by the all-course and training-camp lists.
 */
public class LessonListResult extends HttpResult {
    public DataBean data;

    public static class DataBean {
        public List<LessonInfoBean> information;
    }
}
