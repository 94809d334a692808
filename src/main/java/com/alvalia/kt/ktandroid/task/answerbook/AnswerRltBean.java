/*
 * Turns a parsed AnswerResultGetResult into a local result whose strings and lists start out
 * non-null. The constructor is private, so converNetRlt2LocalBean is the only way to build one. It
 * walks data, then information, copies the scalar fields with "" in place of null, and wraps each
 * lessonList entry in a BookItem. BookItem's private constructor applies the same null
 * substitution to each lesson.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import java.util.ArrayList;
import java.util.List;

/**
 * Note：答题结果本地数据载体
 */

public class AnswerRltBean {
    private AnswerRltBean(){}
    public String userAvatar = "";
    public String resultDesc = "";

    public List<String> resultTags = new ArrayList<>();
    public long remainTime = 0;
    public List<BookItem> bookList = new ArrayList<>();

    public static final int LESSION_TYPE_AUDIO = 3;
    public static final int LESSION_TYPE_EBOOK = 4;

    /**
     * If rlt, its data or its information is null, the result keeps its defaults: empty strings,
     * empty lists and remainTime 0. For example, information with resultTags null and a lessonList
     * of two entries gives an empty resultTags and two BookItems in the same order.
     */
    public static AnswerRltBean converNetRlt2LocalBean(AnswerResultGetResult rlt){
        AnswerRltBean rltBean = new AnswerRltBean();
        if(rlt != null && rlt.getData() != null && rlt.getData().getInformation() != null){
            AnswerResultGetResult.InformationBean information = rlt.getData().getInformation();
            rltBean.userAvatar = information.userAvatar != null? information.userAvatar:"";
            rltBean.resultDesc = information.resultDesc != null?information.resultDesc:"";
            rltBean.remainTime = information.remainTime;
            if(information.resultTags != null){
                rltBean.resultTags.addAll(information.resultTags);
            }
            // The null check sits in the loop condition, so a null lessonList simply adds no
            // books. Null elements still become BookItems filled with defaults.
            for(int idx = 0; information.lessonList != null && idx < information.lessonList.size() ; idx ++){
                BookItem book = new BookItem(information.lessonList.get(idx));
                rltBean.bookList.add(book);
            }
        }
        return rltBean;
    }
    public static class BookItem{
        public int lessonType;
        public String lessonId;
        public String title;
        public String lessonDesc;
        public String img;
        public int orgPrice;
        public String price;
        public String sale;
        public int viewCount;
        public boolean isBuy;
        /**
         * Defaults are set first, so a null item yields empty strings, sale "0.5", a null price,
         * zero numbers and isBuy false. For a non-null item, a null sale becomes "" rather than
         * "0.5", and a null price becomes "".
         */
        private BookItem(AnswerResultGetResult.LessionItem item){
            this.lessonId = "";
            this.title = "";
            this.lessonDesc = "";
            this.img = "";
            this.sale = "0.5";
            if(item != null){
                this.lessonType = item.lessonType;
                this.lessonId = item.lessonId != null?item.lessonId : "";
                this.title = item.title != null?item.title : "";
                this.lessonDesc = item.lessonDesc != null?item.lessonDesc : "";
                this.img = item.img != null?item.img : "";
                this.orgPrice = item.orgPrice;
                this.price = item.price != null?item.price : "";
                this.sale = item.sale != null?item.sale : "";
                this.viewCount = item.viewCount;
                this.isBuy = item.isBuy;
            }
        }
    }
}
