/*
 * Parsed reply of the question-list request, nested as data, then information, then questions.
 * transResult2Bean turns it into an AnswerBookInfo by copying each question and each of its
 * options into new QuestionsBean and OptionsBean objects. Null names become "" during the copy. If
 * data, information or questions is null, the result still gets an empty question list.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class RequestLessonResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {
            private List<QuestionsBean> questions;

            public List<QuestionsBean> getQuestions() {
                return questions;
            }

            public void setQuestions(List<QuestionsBean> questions) {
                this.questions = questions;
            }

        }
    }

    /**
     * Keeps the question order and the option order, and copies ids, sort values and option types
     * as they are. For example, two questions where the second has null options give two
     * QuestionsBeans, the second with an empty options list.
     */
    public AnswerBookInfo transResult2Bean() {
        AnswerBookInfo mAnswerBookInfo = new AnswerBookInfo();//answerbook全部问题
        List<QuestionsBean> questionsBeen = new ArrayList<>();//单个问题集合

        // The list is attached before the null checks, so the returned AnswerBookInfo is given a
        // list even when the reply has no questions.
        mAnswerBookInfo.setQuestions(questionsBeen);//添加问题
        if (this.getData() != null && this.getData().getInformation() != null && this.getData().getInformation().getQuestions() != null) {
            for (QuestionsBean bean : this.getData().getInformation().getQuestions()) {
                QuestionsBean questionsBean = new QuestionsBean();//单个问题结构
                questionsBean.setQuestionId(bean.getQuestionId());
                if (bean.getQuestionName() != null) {
                    questionsBean.setQuestionName(bean.getQuestionName());
                } else {
                    questionsBean.setQuestionName("");
                }
                questionsBean.setQuestionSort(bean.getQuestionSort());

                List<OptionsBean> options = new ArrayList<>();
                questionsBean.setOptions(options);//添加问题选项
                // Each copied question gets a non-null options list, even when the source has
                // none.
                if (bean.getOptions() != null) {
                    for (OptionsBean optionsBean : bean.getOptions()) {
                        OptionsBean choicesBean = new OptionsBean();//单个选项
                        choicesBean.setOptionId(optionsBean.getOptionId());
                        if (optionsBean.getOptionsName() != null) {
                            choicesBean.setOptionsName(optionsBean.getOptionsName());
                        } else {
                            choicesBean.setOptionsName("");
                        }
                        choicesBean.setOptionsType(optionsBean.getOptionsType());
                        options.add(choicesBean);
                    }
                }
                questionsBeen.add(questionsBean);
            }

        }
        return mAnswerBookInfo;
    }


}
