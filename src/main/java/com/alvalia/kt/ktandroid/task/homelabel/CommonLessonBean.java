package com.alvalia.kt.ktandroid.task.homelabel;

public class CommonLessonBean {

    public String imgUrl; // 封面
    public String title; // 标题
    public String teacherDesc; // 负责人描述
    public int articleType; // 文章类型 1音频 2 视频
    public int articleId;
    /**
     * playCount and commentCount are Strings and are shown as sent, not counted.
     */
    public String playCount;
    public String commentCount;
    public int periods; // 文章期数（服务端根据id计算出来的）； 计算规则：‘期数期’ 或 第1节

}
