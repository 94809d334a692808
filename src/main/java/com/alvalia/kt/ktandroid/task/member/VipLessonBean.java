package com.alvalia.kt.ktandroid.task.member;

public class VipLessonBean {
    /**
     * buyCount is text, not a number; parse it before any arithmetic.
     */
    public String buyCount; //已经购买的数量
    public String imageInList; //列表图片地址
    public int lessonId; //课程id
    public int orgPrice; //原价
    public int price; //现价
    public String text; //标签
    public String title; //标题名
    public int vipPrice; //VIP价格
    public int vipRightsType; //vip权益类型
}
