/*
 * Holds the lesson list reply, where data.information is the list of LessonInfoBean entries.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

//首页真人公开课列表
public class HomeGetLessonListResult extends HttpResult {
    public DataBean data;

    public static class DataBean{
        public List<LessonInfoBean> information;
    }
}
