package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.List;

public class AudioBookBean {
    public int lessonId; // 课程id
    public int vipPriceType; // 免费课程（有声书） 0免费 1收费
    public int tagType; // 标签类型 0无标签 1会员免费 2新书上架
    public String title; // 课程标题
    public String desc; // 课程简介
    public String whaleId;
    public String tagInfo;
    public int price; // 课程价格
    public String imgUrl; //封面图
    /**
     * This BookTypeInfo is the vip package class, not homeblock.BookTypeInfoBean.
     */
    public BookTypeInfo bookTypeInfo;
    public List<String> secondTagNames;
}
