/*
 * Holds an audiobook's details, including share text and a page of related audiobooks; each
 * lessonList entry pairs recommendContent with a BookInfoBean.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import java.util.List;

public class ListennerBookDetailBean {
    public int id;
    /**
     * title, subTitle and imgUrl start as empty strings, so they read non-null unless null is
     * assigned; the other String fields start as null.
     */
    public String title = "";
    public String subTitle = "";
    public String imgUrl = "";
    public String presenterName;
    public String presenterAvatar;
    public String introduction;//简介
    public String summary;//内容介绍
    public String recommend;//名人推荐
    public String foreword;//书籍前言
    public int type;
    public String whaleId;
    public String identification;//标识
    public RelationAudioBookBean relationAudioBook;//相关有声书
    public String shareImg;
    public String shareTitle;
    public String shareSubTitle;
    public int totalCount;

    public static class RelationAudioBookBean {
        public int totalCount;
        public List<LessonListBean> lessonList;

        @Override
        public String toString() {
            return "RelationAudioBookBean{" +
                    "totalCount=" + totalCount +
                    ", lessonList=" + lessonList +
                    '}';
        }

        public static class LessonListBean {
            public String recommendContent; //推荐内容（包括标签和编辑推荐）
            public BookInfoBean bookInfoBean;
        }

    }

    /**
     * Prints only id, title and relationAudioBook. The nested toString prints lessonList, and
     * since LessonListBean has no toString, each entry shows in Object's class-and-hash form.
     */
    @Override
    public String toString() {
        return "ListennerBookDetailBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", relationAudioBook=" + relationAudioBook +
                '}';
    }
}
