/*
 * Holds the parsed response of the list page's header request and converts it into one of three
 * header models, chosen by the caller: course, e-book or audiobook. Each converter reads the same
 * information bean: headImage becomes the banner, reCommendTitle the heading, and the optional
 * newPageListReCommend bean fills a course item or a BookInfo. All three return a fresh, non-null
 * model; when data or information is missing it comes back empty, and when the recommendation is
 * missing only the banner is set.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudiobookTagInfo;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.RecommendBookInfo;
import com.alvalia.kt.ktandroid.aui.courselist.CourseItem;
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseHeaderInfo;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.BookClickEvent;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.BookClickInfo;
import com.alvalia.kt.ktandroid.util.FormatUtil;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.model.course.RecommandCourseInfo;

/**
 * 课程列表页头部内容推荐页
 */

public class PagerHeaderResult extends HttpResult {

    /**
     * Null until set; each converter checks it before reading.
     */
    private DataBean data;

    /**
     * Builds the course header. FormatUtil.formatCount shapes buyCount into the person count, and
     * the int fields reach the course item either as numbers or through String.valueOf, so a
     * lessonId of 1024 becomes courseId "1024".
     */
    public CourseHeaderInfo transResult2CourseTagInfo() {
        CourseHeaderInfo courseHeaderInfo = new CourseHeaderInfo();


        // Returns the unfilled CourseHeaderInfo rather than null, so the caller always gets an
        // object.
        if (data == null || data.getInformation() == null) {
            return courseHeaderInfo;
        }

        //头部图片
        courseHeaderInfo.setImageUrl(data.getInformation().headImage);

        // Created before the recommendation check below but attached to the header only inside it,
        // so without a recommendation the title set on it is dropped.
        RecommandCourseInfo recommandCourseInfo = new RecommandCourseInfo();
        //头部文字
        recommandCourseInfo.setTitleName(data.getInformation().getReCommendTitle());

        //头部推荐课程信息
        if (data.getInformation().getNewPageListReCommend() != null) {
            // The recommendation bean is fetched again for each setter; every call returns the
            // same field, so the repeated reads are equivalent.
            CourseItem courseItemModel = new CourseItem();
            courseItemModel.setPersonNum(FormatUtil.formatCount(data.getInformation().getNewPageListReCommend().getBuyCount()));
            courseItemModel.setDescription(data.getInformation().getNewPageListReCommend().getDesc());
            courseItemModel.setCourseId(String.valueOf(data.getInformation().getNewPageListReCommend().getLessonId()));
            // price feeds two setters: as text via String.valueOf (price 199 gives "199") and,
            // further down, as the int level; orgPrice becomes the int price.
            courseItemModel.setPriceText(String.valueOf(data.getInformation().getNewPageListReCommend().getPrice()));
            courseItemModel.setTitle(data.getInformation().getNewPageListReCommend().getTitle());
            courseItemModel.setThumbnail(data.getInformation().getNewPageListReCommend().getAuthor());
            courseItemModel.setTeacherDesc(data.getInformation().getNewPageListReCommend().getTeacherDesc());
            courseItemModel.setArticleNum(data.getInformation().getNewPageListReCommend().getArticleTotal());
            courseItemModel.setPrice(data.getInformation().getNewPageListReCommend().getOrgPrice());
            courseItemModel.setLevel(data.getInformation().getNewPageListReCommend().getPrice());
            courseItemModel.setCoverUrl(data.getInformation().getNewPageListReCommend().getImgUrl());
            courseItemModel.setSales(data.getInformation().getNewPageListReCommend().getVipPrice());
            courseItemModel.setViewCount(data.getInformation().getNewPageListReCommend().getVipRightsType());
            // The buy flag is fixed to "1" whatever the response holds.
            courseItemModel.setBuyFlag("1");
            recommandCourseInfo.setCourseInfoModel(courseItemModel);

            // The course info is set only in this branch, so a header without a recommendation
            // carries only its image URL.
            courseHeaderInfo.setCourseInfo(recommandCourseInfo);
        }

        return courseHeaderInfo;
    }

    /**
     * Builds the e-book header event: headImage goes into the event's label, reCommendTitle into
     * the BookClickInfo label, and the recommendation fills a BookInfo by direct field assignment.
     */
    public BookClickEvent transResult2EbookTagInfo() {
        BookClickEvent bookClickEvent = new BookClickEvent();
        // Missing data or information yields an empty BookClickEvent, not null.
        if (data == null || data.getInformation() == null) {
            return bookClickEvent;
        }

        bookClickEvent.setLabel(data.getInformation().headImage);

        // Carries the title; it reaches the event only inside the branch below, so without a
        // recommendation the title is dropped.
        BookClickInfo audiobookClickInfo = new BookClickInfo();
        audiobookClickInfo.setLabel(data.getInformation().getReCommendTitle());

        if (data.getInformation().getNewPageListReCommend() != null) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookId = String.valueOf(data.getInformation().getNewPageListReCommend().getLessonId());
            bookInfo.title = data.getInformation().getNewPageListReCommend().getTitle();
            bookInfo.listenCountString = data.getInformation().getNewPageListReCommend().getPlayCount();
            bookInfo.desc = data.getInformation().getNewPageListReCommend().getDesc();
            bookInfo.articleCount = data.getInformation().getNewPageListReCommend().getArticleTotal();
            bookInfo.originPrice = data.getInformation().getNewPageListReCommend().getOrgPrice();
            bookInfo.discountPrice = data.getInformation().getNewPageListReCommend().getPrice();
            bookInfo.authorName = data.getInformation().getNewPageListReCommend().getAuthor();
            // String.valueOf on the int duration means this field is never null; a duration of 0
            // gives "0".
            bookInfo.totalAudioDuration = String.valueOf(data.getInformation().getNewPageListReCommend().getDuraTion());
            bookInfo.anchorName = data.getInformation().getNewPageListReCommend().getStudio();
            bookInfo.imageUrl = data.getInformation().getNewPageListReCommend().getImgUrl();
            // wordCount and readCount are copied only into the e-book BookInfo; the audiobook
            // converter copies vipPrice and vipRightsType instead.
            bookInfo.wordsCountString = data.getInformation().getNewPageListReCommend().getWordCount();
            // This assignment runs after the playCount one above, so listenCountString ends up
            // holding readCount.
            bookInfo.listenCountString = data.getInformation().getNewPageListReCommend().getReadCount();
            audiobookClickInfo.setBook(bookInfo);
            // The event's info is set only when a recommendation exists.
            bookClickEvent.setInfo(audiobookClickInfo);
        }

        return bookClickEvent;
    }

    /**
     * Builds the audiobook header; it repeats the e-book mapping into BookInfo but stores the
     * banner and title on AudiobookTagInfo and RecommendBookInfo, and adds the VIP fields.
     */
    public AudiobookTagInfo transResult2AudiobookTagInfo() {
        AudiobookTagInfo audiobookTagInfo = new AudiobookTagInfo();

        // Empty AudiobookTagInfo on missing data or information, never null.
        if (data == null || data.getInformation() == null) {
            return audiobookTagInfo;
        }

        // Reads the private headImage field directly, which Java permits inside the enclosing
        // class; the value is the same as getHeadImage().
        audiobookTagInfo.setBannerUrl(data.getInformation().headImage);

        RecommendBookInfo recommendBookInfo = new RecommendBookInfo();
        recommendBookInfo.setTitle(data.getInformation().getReCommendTitle());

        if (data.getInformation().getNewPageListReCommend() != null) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookId = String.valueOf(data.getInformation().getNewPageListReCommend().getLessonId());
            bookInfo.title = data.getInformation().getNewPageListReCommend().getTitle();
            // listenCountString comes from playCount here, with no later overwrite as in the
            // e-book path.
            bookInfo.listenCountString = data.getInformation().getNewPageListReCommend().getPlayCount();
            bookInfo.desc = data.getInformation().getNewPageListReCommend().getDesc();
            bookInfo.articleCount = data.getInformation().getNewPageListReCommend().getArticleTotal();
            bookInfo.originPrice = data.getInformation().getNewPageListReCommend().getOrgPrice();
            bookInfo.discountPrice = data.getInformation().getNewPageListReCommend().getPrice();
            bookInfo.authorName = data.getInformation().getNewPageListReCommend().getAuthor();
            bookInfo.totalAudioDuration = String.valueOf(data.getInformation().getNewPageListReCommend().getDuraTion());
            bookInfo.anchorName = data.getInformation().getNewPageListReCommend().getStudio();
            bookInfo.imageUrl = data.getInformation().getNewPageListReCommend().getImgUrl();
            // vipPrice and vipRightsType are ints, so they stay 0 when the bean never received
            // them.
            bookInfo.vipPrice = data.getInformation().getNewPageListReCommend().getVipPrice();
            bookInfo.vipRightsType = data.getInformation().getNewPageListReCommend().getVipRightsType();
            recommendBookInfo.setBook(bookInfo);

            // The recommendation, with its title, is attached only in this branch.
            audiobookTagInfo.setRecommend(recommendBookInfo);
        }


        return audiobookTagInfo;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Top-level wrapper matching the response's data object; only information is read by the
     * converters.
     */
    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Shared by all three converters; headImage and reCommendTitle are copied as they are,
         * with null passed through.
         */
        public static class InformationBean {

            private String headImage;
            private String reCommendTitle;
            /**
             * Optional; each converter skips the whole recommendation mapping when it is null.
             */
            private NewPageListReCommendBean newPageListReCommend;

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public NewPageListReCommendBean getNewPageListReCommend() {
                return newPageListReCommend;
            }

            public void setNewPageListReCommend(NewPageListReCommendBean newPageListReCommend) {
                this.newPageListReCommend = newPageListReCommend;
            }

            public String getReCommendTitle() {
                return reCommendTitle;
            }

            public void setReCommendTitle(String reCommendTitle) {
                this.reCommendTitle = reCommendTitle;
            }

            /**
             * One recommended item of any content type; each converter copies a different subset
             * of these fields.
             */
            public static class NewPageListReCommendBean {

                /**
                 * Numeric fields are Java ints, so any not set keep the default 0, and the
                 * converters turn some of them into text with String.valueOf.
                 */
                private int lessonId;
                private String title;
                private String desc;
                private String imgUrl;
                /**
                 * The count fields buyCount, playCount, readCount and wordCount are strings and
                 * pass through unchanged, except buyCount, which goes through
                 * FormatUtil.formatCount.
                 */
                private String buyCount;
                private int price;
                private int orgPrice;
                private int articleTotal;
                private String author;
                private String studio;
                private String playCount;
                private int duraTion;
                private String teacherDesc;
                private String readCount;
                private String wordCount;
                private int vipRightsType;
                private int vipPrice;

                public int getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(int vipPrice) {
                    this.vipPrice = vipPrice;
                }

                public int getVipRightsType() {
                    return vipRightsType;
                }

                public void setVipRightsType(int vipRightsType) {
                    this.vipRightsType = vipRightsType;
                }

                public String getWordCount() {
                    return wordCount;
                }

                public void setWordCount(String wordCount) {
                    this.wordCount = wordCount;
                }

                public String getReadCount() {
                    return readCount;
                }

                public void setReadCount(String readCount) {
                    this.readCount = readCount;
                }

                public String getTeacherDesc() {
                    return teacherDesc;
                }

                public void setTeacherDesc(String teacherDesc) {
                    this.teacherDesc = teacherDesc;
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

                public String getBuyCount() {
                    return buyCount;
                }

                public void setBuyCount(String buyCount) {
                    this.buyCount = buyCount;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getOrgPrice() {
                    return orgPrice;
                }

                public void setOrgPrice(int orgPrice) {
                    this.orgPrice = orgPrice;
                }

                public int getArticleTotal() {
                    return articleTotal;
                }

                public void setArticleTotal(int articleTotal) {
                    this.articleTotal = articleTotal;
                }

                public String getAuthor() {
                    return author;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                public String getStudio() {
                    return studio;
                }

                public void setStudio(String studio) {
                    this.studio = studio;
                }

                public String getPlayCount() {
                    return playCount;
                }

                public void setPlayCount(String playCount) {
                    this.playCount = playCount;
                }

                public int getDuraTion() {
                    return duraTion;
                }

                public void setDuraTion(int duraTion) {
                    this.duraTion = duraTion;
                }
            }
        }
    }
}
