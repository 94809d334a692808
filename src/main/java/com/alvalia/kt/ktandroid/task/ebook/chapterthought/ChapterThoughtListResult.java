/*
 * Wraps one chapter's thoughts as ThoughtModel objects read straight from data.information.
 * transResult2ThoughtList hands back that same list object, not a copy, so edits to it change this
 * result.
 */
package com.alvalia.kt.ktandroid.task.ebook.chapterthought;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节内的想法列表，位于 data.information
 */
public class ChapterThoughtListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<ThoughtModel> information;
    }

    /**
     * Never null: a missing list gives an empty one.
     */
    public List<ThoughtModel> transResult2ThoughtList() {
        if (data == null || data.information == null) {
            return new ArrayList<>();
        }
        return data.information;
    }
}
