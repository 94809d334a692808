/*
 * Holds a parsed book-list response and converts it into BookInfoBean objects. The nested
 * DataBean, InformationBean and ListBean classes mirror the reply, and every ListBean value except
 * bookTypeInfo is kept as a String. transResult2Bean walks information.list in order and copies
 * selected fields into a new BookInfoBean for each entry. Along the way it turns null text into
 * empty strings and parses the two numeric strings; other ListBean fields such as price and
 * tagInfo are not carried over.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class LifeBookListResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Returns a new list with one BookInfoBean per list entry, in the same order; it reads the
     * private fields of the nested classes directly, which Java allows inside the same top-level
     * class.
     */
    public List<BookInfoBean> transResult2Bean() {
        List<BookInfoBean> resultList = new ArrayList<>();
        // If data, information or list is null, the loop is skipped and an empty list comes back,
        // never null; a null element inside the list would throw NullPointerException at the first
        // getter call.
        if (data != null && data.information != null && data.information.list != null) {
            for (int i = 0; i < data.information.list.size(); i++) {
                BookInfoBean bookBean = new BookInfoBean();
                ListBean bean = data.information.list.get(i);

                bookBean.title = StringUtils.nullToEmpty(bean.getTitle());
                bookBean.imageUrl = StringUtils.nullToEmpty(bean.getImgUrl());
                bookBean.desc = StringUtils.nullToEmpty(bean.getDesc());
                bookBean.authorName = StringUtils.nullToEmpty(bean.getPresenterName());
                // Both of these conversions throw NumberFormatException on a null or non-numeric
                // string, which ends the whole conversion. For example, lessonId "1024" gives id
                // 1024, while a value beyond int range throws even though id is a long.
                bookBean.vipType = Integer.valueOf(bean.vipPriceType);
                bookBean.id = Integer.valueOf(bean.lessonId);
                // whaleId is copied without the null-to-empty step, and bookTypeInfo is the same
                // object reference, not a copy, so a change to it shows in both beans.
                bookBean.whaleId = bean.whaleId;
                bookBean.bookTypeInfo = bean.bookTypeInfo;
                resultList.add(bookBean);
            }
        }
        return resultList;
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

            private int count;
            private List<ListBean> list;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }
        }
    }

    /**
     * One entry of the reply as received; numeric values such as lessonId and vipPriceType arrive
     * as text and are parsed only in transResult2Bean.
     */
    public static class ListBean {

        private String lessonId;
        private String imgUrl;
        private String vipPriceType;
        private String price;
        private String title;
        private String desc;
        private String presenterName;
        private String presenterAvatar;
        private String tagInfo;//综合推荐标签
        private String tagType;

        private String whaleId;
        private BookTypeInfo bookTypeInfo;

        public BookTypeInfo getBookTypeInfo() {
            return bookTypeInfo;
        }

        public void setBookTypeInfo(BookTypeInfo bookTypeInfo) {
            this.bookTypeInfo = bookTypeInfo;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }


        public String getVipPriceType() {
            return vipPriceType;
        }

        public void setVipPriceType(String vipPriceType) {
            this.vipPriceType = vipPriceType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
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

        public String getPresenterName() {
            return presenterName;
        }

        public void setPresenterName(String presenterName) {
            this.presenterName = presenterName;
        }

        public String getPresenterAvatar() {
            return presenterAvatar;
        }

        public void setPresenterAvatar(String presenterAvatar) {
            this.presenterAvatar = presenterAvatar;
        }

        public String getTagInfo() {
            return tagInfo;
        }

        public void setTagInfo(String tagInfo) {
            this.tagInfo = tagInfo;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }
    }

}
