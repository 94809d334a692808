/*
 * Response model for the lesson history list: data.information holds the page of LessonHistoryBean
 * entries.
 */
package com.alvalia.kt.ktandroid.task.history;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class GetLessonHistoryListResult extends HttpResult {


    public DataBean data;


    public static class DataBean {

        public List<LessonHistoryBean> information;

    }
}
