/*
 * Holds one question with its id, text, sort position and options, as plain getters and setters
 * that do no checks or sorting.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import java.util.List;

/**
 * 单个问题及其选项
 */
public class QuestionsBean {

    private int questionId;
    private String questionName;
    private int questionSort;//题目顺序
    /**
     * Kept in the order given; null until set, so callers reading options must handle that.
     */
    private List<OptionsBean> options;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public int getQuestionSort() {
        return questionSort;
    }

    public void setQuestionSort(int questionSort) {
        this.questionSort = questionSort;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }
}
