/*
 * Wraps the list of questions of one quiz; the getter returns the stored list itself, which is
 * null until set.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import java.util.List;

/**
 * 答题送书的全部问题
 */
public class AnswerBookInfo {

    private List<QuestionsBean> questions;

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }
}
