/*
 * Turns an audiobook list response into BookInfo objects for list screens. The response's data
 * holds an information list with one InformationBean per book. convert, the ListHttpResult
 * override, and transResult2BookList each walk that list, skip null entries and copy fields into a
 * new BookInfo, turning numeric codes into booleans and numeric strings into ints. Both return a
 * fresh list, which is empty when data or its list is missing or empty, and the nested beans are
 * plain holders read through their fields and getters.
 */
package com.alvalia.kt.ktandroid.task.audiobook.audiobooklist;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the data payload to ListHttpResult and supplies the list conversion that the base declares;
 * both conversion methods below share one field mapping.
 */
public class AudioBookListResult extends ListHttpResult {

    /**
     * information : [{"lessonId":1,"title":"信息","desc":"简介","imgUrl":"服务端返回的图片url","articleTotal":"文章总数","updateStatus":"0表示无更新 1表示暂未更新 2表示今日已更新","updateTime":"更新时间","type":"0买断 1试读"}]
     */

    private DataBean data;

    /**
     * Returns a List<BookInfo> typed as Object to match the base signature, so callers must cast
     * it; each call builds new BookInfo objects, so two calls give equal but distinct lists.
     */
    @Override
    public Object convert() {
        // Created before any checks so every path returns a non-null list: with null data, a null
        // information list or zero entries the result is empty.
        List<BookInfo> array = new ArrayList<>();
        if (data != null && data.getInformation() != null && data.getInformation().size() > 0) {
            for (DataBean.InformationBean bean : data.getInformation()) {
                // Null entries are skipped instead of producing a blank BookInfo, so the result
                // can be shorter than information; for example [a, null, b] yields two books.
                if (bean != null) {
                    BookInfo info = new BookInfo();
                    // articleTotal arrives as a string and is turned into the int count through
                    // StringUtils.parseIntSafe.
                    info.articleCount = StringUtils.parseIntSafe(bean.articleTotal);
                    // lessonId is an int, so lesson 1 becomes the string "1"; if the field was
                    // never set it keeps Java's default 0 and the id becomes "0".
                    info.bookId = String.valueOf(bean.lessonId);
                    info.desc = bean.desc;
                    info.imageUrl = bean.imgUrl;
                    info.lastUpdateTime = bean.updateTime;
                    // Only updateStatus 2 marks the lesson as updated; the codes 0 and 1, and any
                    // other value, give false.
                    if (bean.getUpdateStatus() == 2) {
                        info.lessonIsUpdated = true;
                    } else {
                        info.lessonIsUpdated = false;
                    }
                    // Only type 1 sets isLessonHeadRead; type 0 and any other value give false.
                    if (bean.getType() == 1) {
                        info.isLessonHeadRead = true;
                    } else {
                        info.isLessonHeadRead = false;
                    }
                    // playCount is kept twice: the raw string as given, and an int parsed the same
                    // way as articleTotal for numeric use.
                    info.listenCountString = bean.playCount;
                    info.listenCount = StringUtils.parseIntSafe(bean.playCount);
                    info.title = bean.title;
                    // The server's price goes into discountPrice and orgPrice into originPrice, so
                    // the names differ between the two models.
                    info.discountPrice = bean.price;
                    info.originPrice = bean.orgPrice;
                    info.authorName = bean.authorName;
                    info.anchorName = bean.anchorName;
                    info.totalAudioDuration = bean.totalAudioDuration;
                    info.presenterAvatar = bean.presenterAvatar;
                    info.presenterName = bean.presenterName;
                    info.tagInfo = bean.tagInfo;
                    info.tagType = bean.tagType;
                    info.vipPriceType = bean.vipPriceType;
                    info.whaleId = bean.whaleId;
                    info.secondTagNames = bean.secondTagNames;
                    // Assigned even when null here, while transResult2BookList only assigns it
                    // when present.
                    info.bookTypeInfo = bean.bookTypeInfo;
                    // With no lessonVipInfo, vipPrice and vipRightsType stay at whatever initial
                    // values BookInfo gives them.
                    if (bean.lessonVipInfo != null) {
                        info.vipPrice = bean.lessonVipInfo.vipPrice;
                        info.vipRightsType = bean.lessonVipInfo.vipRightsType;
                    }
                    array.add(info);
                }
            }
        }
        return array;
    }

    /**
     * Builds the same list as convert but returns it as List<BookInfo>, so no cast is needed; the
     * field mapping mirrors convert line for line, so a field added to one needs adding to the
     * other to keep both outputs alike.
     */
    public List<BookInfo> transResult2BookList() {
        List<BookInfo> array = new ArrayList<>();
        if (data != null && data.getInformation() != null && data.getInformation().size() > 0) {
            for (DataBean.InformationBean bean : data.getInformation()) {
                if (bean != null) {
                    BookInfo info = new BookInfo();
                    info.articleCount = StringUtils.parseIntSafe(bean.articleTotal);
                    info.bookId = String.valueOf(bean.lessonId);
                    info.desc = bean.desc;
                    info.imageUrl = bean.imgUrl;
                    info.lastUpdateTime = bean.updateTime;
                    if (bean.getUpdateStatus() == 2) {
                        info.lessonIsUpdated = true;
                    } else {
                        info.lessonIsUpdated = false;
                    }
                    if (bean.getType() == 1) {
                        info.isLessonHeadRead = true;
                    } else {
                        info.isLessonHeadRead = false;
                    }
                    info.listenCountString = bean.playCount;
                    info.listenCount = StringUtils.parseIntSafe(bean.playCount);
                    info.title = bean.title;
                    info.discountPrice = bean.price;
                    info.originPrice = bean.orgPrice;
                    info.authorName = bean.authorName;
                    info.anchorName = bean.anchorName;
                    info.totalAudioDuration = bean.totalAudioDuration;
                    info.presenterAvatar = bean.presenterAvatar;
                    info.presenterName = bean.presenterName;
                    info.tagInfo = bean.tagInfo;
                    info.tagType = bean.tagType;
                    info.vipPriceType = bean.vipPriceType;
                    info.whaleId = bean.whaleId;
                    info.secondTagNames = bean.secondTagNames;
                    // The one difference from convert: a null bookTypeInfo is not written, so
                    // BookInfo keeps its own initial value for it.
                    if (bean.bookTypeInfo != null) {
                        info.bookTypeInfo = bean.bookTypeInfo;
                    }

                    if (bean.lessonVipInfo != null) {
                        info.vipPrice = bean.lessonVipInfo.vipPrice;
                        info.vipRightsType = bean.lessonVipInfo.vipRightsType;
                    }
                    array.add(info);
                }
            }
        }
        return array;
    }

    /**
     * May return null when no payload was set; both conversion methods guard against that case.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper for the response's data object, whose only content is the information list of books.
     */
    public static class DataBean {
        /**
         * May be null or empty; both conversion methods treat either case as no books.
         */
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        /**
         * One book entry as the server sends it. Article total and play count are strings while
         * status, type, prices and tag type are ints, which is why the conversions parse some
         * fields and compare others directly.
         */
        public static class InformationBean {
            /**
             * lessonId : 1
             * title : 信息
             * desc : 简介
             * imgUrl : 服务端返回的图片url
             * articleTotal : 文章总数
             * updateStatus : 0表示无更新 1表示暂未更新 2表示今日已更新
             * updateTime : 更新时间
             * type : 0买断 1试读
             */

            private int lessonId;
            private String title;
            private String desc;
            private String imgUrl;
            private String articleTotal;
            private int updateStatus;
            private String updateTime;
            private int type;
            /**
             * Parsed to an int by the conversions and also copied as the raw string.
             */
            private String playCount; // 听书播放量
            /**
             * Null when the entry has no VIP block; the conversions then leave the VIP price
             * fields of BookInfo untouched.
             */
            private LessonVipInfoBean lessonVipInfo;
            private String presenterName; //主播名称
            private String presenterAvatar; //主播头像
            private String tagInfo; //标签内容
            private int tagType; //标签类型
            /**
             * Prices are plain ints with no unit given here; both are copied into BookInfo without
             * change.
             */
            private int price;// 听书专辑的优惠价
            private int orgPrice;// 听书专辑的原价
            private String totalAudioDuration;// 总音频时长
            private String anchorName;// 主播名
            private String authorName;// 作者信息
            private int lessonSort; // 课程的排序字段
            private String whaleId;
            private int vipPriceType; //vip价格显示类型

            /**
             * Assigned as the same list object, so the resulting BookInfo and this bean share one
             * list.
             */
            private List<String> secondTagNames;
            private BookTypeInfo bookTypeInfo;

            public BookTypeInfo getBookTypeInfo() {
                return bookTypeInfo;
            }

            public void setBookTypeInfo(BookTypeInfo bookTypeInfo) {
                this.bookTypeInfo = bookTypeInfo;
            }

            public int getVipPriceType() {
                return vipPriceType;
            }

            public void setVipPriceType(int vipPriceType) {
                this.vipPriceType = vipPriceType;
            }

            public String getWhaleId() {
                return whaleId;
            }

            public void setWhaleId(String whaleId) {
                this.whaleId = whaleId;
            }

            public int getLessonSort() {
                return lessonSort;
            }

            public void setLessonSort(int lessonSort) {
                this.lessonSort = lessonSort;
            }

            public int getOrgPrice() {
                return orgPrice;
            }

            public void setOrgPrice(int orgPrice) {
                this.orgPrice = orgPrice;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getAnchorName() {
                return anchorName;
            }

            public void setAnchorName(String anchorName) {
                this.anchorName = anchorName;
            }

            public String getTotalAudioDuration() {
                return totalAudioDuration;
            }

            public void setTotalAudioDuration(String totalAudioDuration) {
                this.totalAudioDuration = totalAudioDuration;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUpdateStatus() {
                return updateStatus;
            }

            public void setUpdateStatus(int updateStatus) {
                this.updateStatus = updateStatus;
            }

            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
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

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getArticleTotal() {
                return articleTotal;
            }

            public void setArticleTotal(String articleTotal) {
                this.articleTotal = articleTotal;
            }


            public String getPlayCount() {
                return playCount;
            }

            public void setPlayCount(String playCount) {
                this.playCount = playCount;
            }

            public LessonVipInfoBean getLessonVipInfo() {
                return lessonVipInfo;
            }

            public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
                this.lessonVipInfo = lessonVipInfo;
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

            public int getTagType() {
                return tagType;
            }

            public void setTagType(int tagType) {
                this.tagType = tagType;
            }
        }
    }
}
