package com.alvalia.kt.ktandroid.task.homelabel;

public class AnswerBookListBean {
    public String img;
    public String title; // 标题
    public String lessonDesc; // 简介
    /**
     * price and sale are Strings and are shown as sent; lessonId is an int.
     */
    public String price;
    public String sale;
    public boolean isBuy; // 是否购买 true 已购买 false 未购买
    public int lessonId;
    public int lessonType;
}
