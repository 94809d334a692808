/*
 * Parses the head of the person-story section: a title, a subtitle and a list of tags, each with
 * an id and a name. Callers walk getData, getInformation and then getTagList. DataBean and the
 * outer result expose getters only, while InformationBean and TagListBean also have setters, so
 * their values can be changed after parsing.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 首页人物故事模块的标题与分类，位于 data.information
 */
public class HomePersonStoryTabResult extends HttpResult {

    /**
     * Private with only a getter, so no code in this class assigns it; it stays null until filled
     * from outside.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            private String title;
            private String subtitle;
            /**
             * Starts null, and setTagList stores whatever reference it is given, including null,
             * so check it before iterating.
             */
            private List<TagListBean> tagList;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public List<TagListBean> getTagList() {
                return tagList;
            }

            public void setTagList(List<TagListBean> tagList) {
                this.tagList = tagList;
            }

            /**
             * 一个人物故事分类
             */
            public static class TagListBean {

                /**
                 * tagId is the numeric identity of the tag; tagName is its text, and two tags may
                 * share a name while differing in id.
                 */
                private long tagId;
                private String tagName;

                public long getTagId() {
                    return tagId;
                }

                public void setTagId(long tagId) {
                    this.tagId = tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }
            }
        }

    }
}
