/*
 * Response model for a filtered book list, with the items and an overall total under
 * data.information. As a ListHttpResult it provides convert, which hands back the items after
 * copying the shared total onto each one. Each item can then report that total without a reference
 * to its parent. All state is private behind getters and setters, and convert is the only logic.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.task.homeblock.BookTypeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人传 筛选数据
 */
public class HomePersonStoryFilteResult extends ListHttpResult {


    private DataBean data;

    /**
     * Returns the same list object it received, changed in place, not a copy. For example, a total
     * of 57 with three items sets each item's total to 57. When data, information or list is null,
     * it returns a new empty ArrayList, so the result is never null. An empty list from the server
     * is returned as it is.
     */
    @Override
    public Object convert() {
        if (data != null && data.information != null && data.information.list != null) {
            for (DataBean.InformationBean.ListBean item : data.information.list) {
                // This overwrites any per-item total that the response carried.
                item.total = data.information.total;
            }
            // The declared return type is Object, so callers need a cast to see the list's element
            // type.
            return data.information.list;
        } else return new ArrayList<DataBean.InformationBean.ListBean>();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when the response has no information object; convert checks for that before reading
         * it.
         */
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {

            /**
             * convert copies this onto every item; nothing else in this class reads it.
             */
            private int total;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One book in the result; its total field is written by convert, not only by parsing.
             */
            public static class ListBean {
                private int total;
                private int lessonId;
                private String imgUrl;
                private String title;
                private String desc;
                private int articleTotal;
                /**
                 * This is the BookTypeInfoBean from the homeblock package, not the nested one in
                 * HomeAudioBookCommon.
                 */
                private BookTypeInfoBean bookTypeInfo;
                private String whaleId;
                /**
                 * Kept as a string, so the count is shown in whatever form it arrives.
                 */
                private String playCount;
                /**
                 * 音频课节时长总和
                 */
                private long totalAudioDuration;

                /**
                 * 标签信息
                 */
                private String tagInfo;

                /**
                 * 标签类型
                 */
                private int tagType;

                /**
                 * 书籍二级书籍标签
                 */
                private List<String> secondTagNames;


                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public int getLessonId() {
                    return lessonId;
                }

                public void setLessonId(int lessonId) {
                    this.lessonId = lessonId;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public int getArticleTotal() {
                    return articleTotal;
                }

                public void setArticleTotal(int articleTotal) {
                    this.articleTotal = articleTotal;
                }

                public String getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(String playCount) {
                    this.playCount = playCount;
                }

                public long getTotalAudioDuration() {
                    return totalAudioDuration;
                }

                public void setTotalAudioDuration(long totalAudioDuration) {
                    this.totalAudioDuration = totalAudioDuration;
                }

                public String getTagInfo() {
                    return tagInfo;
                }

                public void setTagInfo(String tagInfo) {
                    this.tagInfo = tagInfo;
                }

                public int getTagType() {
                    return tagType;
                }

                public void setTagType(int tagType) {
                    this.tagType = tagType;
                }


                public String getWhaleId() {
                    return whaleId;
                }

                public void setWhaleId(String whaleId) {
                    this.whaleId = whaleId;
                }

                public BookTypeInfoBean getBookTypeInfo() {
                    return bookTypeInfo;
                }

                public void setBookTypeInfo(BookTypeInfoBean bookTypeInfo) {
                    this.bookTypeInfo = bookTypeInfo;
                }

                /**
                 * Declared among the accessors rather than with the other fields; its position has
                 * no effect.
                 */
                private int bookType;

                public int getBookType() {
                    return bookType;
                }

                public void setBookType(int bookType) {
                    this.bookType = bookType;
                }

                /**
                 * Can return null when no second-level tags were set; nothing here substitutes an
                 * empty list.
                 */
                public List<String> getSecondTagNames() {
                    return secondTagNames;
                }

                public void setSecondTagNames(List<String> secondTagNames) {
                    this.secondTagNames = secondTagNames;
                }
            }
        }
    }
}
