/*
 * Wraps the lesson-info list for downloaded lessons. getLessonNetInfos returns the very list held
 * in data.information, not a copy, so edits to that list change this result.
 */
package com.alvalia.kt.ktandroid.task.download.lessoninfolist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.download.LessonNetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载课程的课程信息（名称、封面等），位于 data.information
 */
public class LessonInfoListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<LessonNetInfo> information;
    }

    /**
     * Never null: a missing list gives an empty one.
     */
    public List<LessonNetInfo> getLessonNetInfos() {
        if (data == null || data.information == null) {
            return new ArrayList<>();
        }
        return data.information;
    }
}
