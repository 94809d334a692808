/*
 * Pairs a question id with the chosen option id for one answer, stored through plain setters
 * without any range check.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

/**
 * 一道题的作答，提交时按字段名序列化
 */
public class AnswerBean {

    private int questionId;//问题id
    private int optionId;//所选选项id，0 为未作答

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }
}
