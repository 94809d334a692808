/*
 * Turns a nested public-course list response into a flat List of PublicCourseItem objects. The
 * response is held in three nested holder levels, DataBean, InformationBean and CommonLessonsBean,
 * each reached through plain getters and setters. convert walks data.information.commonLessons and
 * copies each lesson into one item, mapping the numeric article type onto an item type. The data
 * field must be set before convert is called, because convert reads it as it stands.
 */
package com.alvalia.kt.ktandroid.task.publiccourse;

import com.alvalia.kt.ktandroid.aui.publiccourse.PublicCourseItem;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListResult;

import java.util.ArrayList;
import java.util.List;

public class PublicCourseListResult extends BaseListResult {

    /**
     * Root of the payload; convert treats a null value as having no lessons.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Never returns null. It returns an empty ArrayList when any level is missing, otherwise one
     * item per lesson in list order. The return type is Object to match the base class, so the
     * caller receives a List<PublicCourseItem> typed as Object.
     */
    @Override
    public Object convert() {
        List<PublicCourseItem> ctems = new ArrayList<>();
        // Each level can be absent on its own, so all three are checked. The short-circuit ||
        // stops at the first null, so no deeper field is read through it. A present but empty list
        // falls through and also yields an empty result.
        if (data == null || data.information == null || data.information.commonLessons == null) {
            return ctems;
        }
        List<PublicCourseListResult.DataBean.InformationBean.CommonLessonsBean> items = data.information.commonLessons;
        for (PublicCourseListResult.DataBean.InformationBean.CommonLessonsBean bean : items) {
            PublicCourseItem item = new PublicCourseItem();
            // Integer ids become strings, so articleId 57 gives "57". An id that was never set
            // keeps its int default and gives "0".
            item.setArticleId(String.valueOf(bean.articleId));
            item.setTitle(bean.title);
            item.setCommentCount(bean.commentCount);
            // Only articleType 2 maps to AUDIO and 3 to VIDEO. Any other value, such as 0 or 1,
            // skips setType and leaves the item's type as PublicCourseItem initializes it.
            switch (bean.articleType) {
                case 2:
                    item.setType(PublicCourseItem.ItemType.AUDIO);
                    break;
                case 3:
                    item.setType(PublicCourseItem.ItemType.VIDEO);
                    break;
            }
            item.setImgUrl(bean.imgUrl);
            item.setLessonId(String.valueOf(bean.lessonId));
            item.setPlayCount(bean.playCount);
            item.setTeacherDesc(bean.teacherDesc);
            item.setPublishTime(bean.publishTime);
            item.setPeriods(bean.periods);
            ctems.add(item);
        }
        return ctems;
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
            private List<CommonLessonsBean> commonLessons;

            public List<CommonLessonsBean> getCommonLessons() {
                return commonLessons;
            }

            public void setCommonLessons(List<CommonLessonsBean> commonLessons) {
                this.commonLessons = commonLessons;
            }

            /**
             * One lesson as delivered. articleId and lessonId are ints that convert turns into
             * strings, while playCount and commentCount are already strings and are copied
             * unchanged.
             */
            public static class CommonLessonsBean {

                private int periods;
                private int articleId;
                private int lessonId;
                private int articleType;
                private String publishTime;
                private String imgUrl;
                private String teacherDesc;
                private String title;
                private String playCount ;
                private String commentCount;

                public int getPeriods() {
                    return periods;
                }

                public void setPeriods(int periods) {
                    this.periods = periods;
                }

                public int getArticleId() {
                    return articleId;
                }

                public void setArticleId(int articleId) {
                    this.articleId = articleId;
                }

                public int getLessonId() {
                    return lessonId;
                }

                public void setLessonId(int lessonId) {
                    this.lessonId = lessonId;
                }

                public int getArticleType() {
                    return articleType;
                }

                public void setArticleType(int articleType) {
                    this.articleType = articleType;
                }

                public String getPublishTime() {
                    return publishTime;
                }

                public void setPublishTime(String publishTime) {
                    this.publishTime = publishTime;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getTeacherDesc() {
                    return teacherDesc;
                }

                public void setTeacherDesc(String teacherDesc) {
                    this.teacherDesc = teacherDesc;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(String playCount) {
                    this.playCount = playCount;
                }

                public String getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(String commentCount) {
                    this.commentCount = commentCount;
                }
            }
        }
    }
}
