/*
 * Models the reply to GetTendayDetailTask and turns its articles into player and list models. The
 * reply nests as data, then information, which holds the book's tenBookInfo, a userInfo,
 * todayArticle, the catalogue of daily entries and a pastCatalog of TendayListBean items. The
 * static converters at the bottom read the beans' private fields directly, which Java permits
 * because all of them sit in one top-level class. toMusicModel builds a MusicModel for playback,
 * and the two toTenDayReadCatalogModel overloads map today's article or one catalogue entry to a
 * TendayReadArticleModel under identical rules.
 */
package com.alvalia.kt.ktandroid.task.tendaylist.detail;

import com.alvalia.kt.corelibrary.util.TimeUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.tendayread.TendayReadArticleModel;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;

import java.util.List;

public class TenDaysDetailResult extends HttpResult {

    /**
     * Null until set; getData returns it as is, so a caller must check for null before reaching
     * information.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean does not override toString, so this text shows its default class-and-hash form
     * rather than the nested fields.
     */
    @Override
    public String toString() {
        return "TenDaysDetailResult{" +
                "data=" + data +
                '}';
    }

    /**
     * Wrapper level between the result and InformationBean; it holds nothing else.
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
         * Any of the five fields may be null when unset, and the list getters return the stored
         * lists themselves, so changes made through them change this bean.
         */
        public static class InformationBean {
            private TenBookInfoBean tenBookInfo;
            private UserInfoBean userInfo;
            private TodayArticleBean todayArticle;
            private List<CatalogueBean> catalogue;
            /**
             * Holds the older issues, typed with the list bean from the tendaylist package rather
             * than CatalogueBean.
             */
            private List<TendayListBean> pastCatalog;

            public List<TendayListBean> getPastCatalog() {
                return pastCatalog;
            }

            /**
             * Despite its name this writes pastCatalog; no method named setPastCatalog exists, and
             * catalogue has its own setter, setCatalogue.
             */
            public void setCatalog(List<TendayListBean> pastCatalog) {
                this.pastCatalog = pastCatalog;
            }

            public TenBookInfoBean getTenBookInfo() {
                return tenBookInfo;
            }

            public void setTenBookInfo(TenBookInfoBean tenBookInfo) {
                this.tenBookInfo = tenBookInfo;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            public TodayArticleBean getTodayArticle() {
                return todayArticle;
            }

            public void setTodayArticle(TodayArticleBean todayArticle) {
                this.todayArticle = todayArticle;
            }

            public List<CatalogueBean> getCatalogue() {
                return catalogue;
            }

            /**
             * Lists four of the five fields; pastCatalog is left out of the text.
             */
            @Override
            public String toString() {
                return "InformationBean{" +
                        "tenBookInfo=" + tenBookInfo +
                        ", userInfo=" + userInfo +
                        ", todayArticle=" + todayArticle +
                        ", catalogue=" + catalogue +
                        '}';
            }

            public void setCatalogue(List<CatalogueBean> catalogue) {
                this.catalogue = catalogue;
            }

            /**
             * Header data of the ten-day book. Counts and dates are kept as strings exactly as
             * received, while tenBookId and period are ints that stay 0 and isDue stays false when
             * unset.
             */
            public static class TenBookInfoBean {
                private int tenBookId;
                private int period;
                private String title;
                private String desc;
                private String imageUrl;
                private String selfPunchCount;
                private String allPunchCount;
                private String beginDate;
                private String endDate;
                private boolean isDue;
                private String detailUrl;
                private String detail;
                private String selfAllPunchCount;

                public int getTenBookId() {
                    return tenBookId;
                }

                public void setTenBookId(int tenBookId) {
                    this.tenBookId = tenBookId;
                }

                public int getPeriod() {
                    return period;
                }

                public void setPeriod(int period) {
                    this.period = period;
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

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public String getSelfPunchCount() {
                    return selfPunchCount;
                }

                public void setSelfPunchCount(String selfPunchCount) {
                    this.selfPunchCount = selfPunchCount;
                }

                public String getAllPunchCount() {
                    return allPunchCount;
                }

                public void setAllPunchCount(String allPunchCount) {
                    this.allPunchCount = allPunchCount;
                }

                public String getBeginDate() {
                    return beginDate;
                }

                public void setBeginDate(String beginDate) {
                    this.beginDate = beginDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                /**
                 * The accessors for isDue are isIsDue and setIsDue.
                 */
                public boolean isIsDue() {
                    return isDue;
                }

                public void setIsDue(boolean isDue) {
                    this.isDue = isDue;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }

                public void setDetailUrl(String detailUrl) {
                    this.detailUrl = detailUrl;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public String getSelfAllPunchCount() {
                    return selfAllPunchCount;
                }

                public void setSelfAllPunchCount(String selfAllPunchCount) {
                    this.selfAllPunchCount = selfAllPunchCount;
                }

                /**
                 * String fields are quoted and numbers and the flag printed bare;
                 * selfAllPunchCount has accessors but is left out of this text.
                 */
                @Override
                public String toString() {
                    return "TenBookInfoBean{" +
                            "tenBookId=" + tenBookId +
                            ", period=" + period +
                            ", title='" + title + '\'' +
                            ", desc='" + desc + '\'' +
                            ", imageUrl='" + imageUrl + '\'' +
                            ", selfPunchCount='" + selfPunchCount + '\'' +
                            ", allPunchCount='" + allPunchCount + '\'' +
                            ", beginDate='" + beginDate + '\'' +
                            ", endDate='" + endDate + '\'' +
                            ", isDue=" + isDue +
                            ", detailUrl='" + detailUrl + '\'' +
                            ", detail='" + detail + '\'' +
                            '}';
                }
            }

            /**
             * User data delivered alongside the book; the int fields default to 0 and isAttention
             * to false when unset.
             */
            public static class UserInfoBean {
                private int userId;
                private String avatar;
                private String nickName;
                private int attentionCount;
                private boolean isAttention;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public int getAttentionCount() {
                    return attentionCount;
                }

                public void setAttentionCount(int attentionCount) {
                    this.attentionCount = attentionCount;
                }

                /**
                 * The accessors for isAttention are isIsAttention and setIsAttention.
                 */
                public boolean isIsAttention() {
                    return isAttention;
                }

                public void setIsAttention(boolean isAttention) {
                    this.isAttention = isAttention;
                }

                @Override
                public String toString() {
                    return "UserInfoBean{" +
                            "userId=" + userId +
                            ", avatar='" + avatar + '\'' +
                            ", nickName='" + nickName + '\'' +
                            ", attentionCount=" + attentionCount +
                            ", isAttention=" + isAttention +
                            '}';
                }
            }

            /**
             * Today's article, with the same fields as CatalogueBean except day and subtitle.
             * articleId is its only public field, while toMusicModel and the first
             * toTenDayReadCatalogModel overload read the private ones too.
             */
            public static class TodayArticleBean {
                public int articleId;
                private String articleName;
                private String url;
                private String urlCompressed;
                private String urlM3u8;
                /**
                 * Copied unchanged into MusicModel.wholeDuration, but handed to
                 * TimeUtil.formatDuration for the list model.
                 */
                private int duration;
                /**
                 * Every converter scales this by 1024 * 1024, so 3 becomes 3145728; the product is
                 * computed in int, so a value of 2048 or more wraps past Integer.MAX_VALUE.
                 */
                private int size;
                private String imgUrl;
                /**
                 * Kept as text, yet the list converter runs it through Integer.parseInt, so it
                 * must be a plain decimal integer such as "12"; null, "" or "1.5" throw
                 * NumberFormatException there.
                 */
                private String punchCount;
                /**
                 * True means locked; the list converter inverts it, so false here gives
                 * setOpen(true).
                 */
                private boolean isLock;
                private int punchType; //打卡老师阅读状态(0未开始 1完成 2落后)
                private List<String> punchUserAvatars;  //打过卡的人的头像列表

                public int getArticleId() {
                    return articleId;
                }

                public void setArticleId(int articleId) {
                    this.articleId = articleId;
                }

                public String getArticleName() {
                    return articleName;
                }

                public void setArticleName(String articleName) {
                    this.articleName = articleName;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getUrlCompressed() {
                    return urlCompressed;
                }

                public void setUrlCompressed(String urlCompressed) {
                    this.urlCompressed = urlCompressed;
                }

                public String getUrlM3u8() {
                    return urlM3u8;
                }

                public void setUrlM3u8(String urlM3u8) {
                    this.urlM3u8 = urlM3u8;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public int getSize() {
                    return size;
                }

                public void setSize(int size) {
                    this.size = size;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getPunchCount() {
                    return punchCount;
                }

                public void setPunchCount(String punchCount) {
                    this.punchCount = punchCount;
                }

                public boolean isIsLock() {
                    return isLock;
                }

                /**
                 * Stores the argument unchanged into isLock despite the parameter name, and
                 * toString also labels the value isUnLock.
                 */
                public void setIsLock(boolean isUnLock) {
                    this.isLock = isUnLock;
                }

                public int getPunchType() {
                    return punchType;
                }

                public void setPunchType(int punchType) {
                    this.punchType = punchType;
                }

                public List<String> getPunchUserAvatars() {
                    return punchUserAvatars;
                }

                public void setPunchUserAvatars(List<String> punchUserAvatars) {
                    this.punchUserAvatars = punchUserAvatars;
                }

                @Override
                public String toString() {
                    return "TodayArticleBean{" +
                            "articleId=" + articleId +
                            ", articleName='" + articleName + '\'' +
                            ", url='" + url + '\'' +
                            ", urlCompressed='" + urlCompressed + '\'' +
                            ", urlM3u8='" + urlM3u8 + '\'' +
                            ", duration=" + duration +
                            ", size=" + size +
                            ", imgUrl='" + imgUrl + '\'' +
                            ", punchCount='" + punchCount + '\'' +
                            ", isUnLock=" + isLock +
                            ", punchType=" + punchType +
                            ", punchUserAvatars=" + punchUserAvatars +
                            '}';
                }
            }

            /**
             * One day's entry in catalogue, mapped by the second toTenDayReadCatalogModel
             * overload; day and subtitle are held here but that overload does not copy them.
             */
            public static class CatalogueBean {
                private int articleId;
                private String articleName;
                private String url;
                private String urlCompressed;
                private String urlM3u8;
                private int duration;
                private int size;
                private String imgUrl;
                private String punchCount;
                private boolean isLock;
                /**
                 * Uses the same codes as TodayArticleBean.punchType: the converter maps 0, 1 and 2
                 * and treats any other value as 0.
                 */
                private int punchType;
                private int day;
                private String subtitle;
                private List<String> punchUserAvatars;

                public int getArticleId() {
                    return articleId;
                }

                public void setArticleId(int articleId) {
                    this.articleId = articleId;
                }

                public String getArticleName() {
                    return articleName;
                }

                public void setArticleName(String articleName) {
                    this.articleName = articleName;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getUrlCompressed() {
                    return urlCompressed;
                }

                public void setUrlCompressed(String urlCompressed) {
                    this.urlCompressed = urlCompressed;
                }

                public String getUrlM3u8() {
                    return urlM3u8;
                }

                public void setUrlM3u8(String urlM3u8) {
                    this.urlM3u8 = urlM3u8;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public int getSize() {
                    return size;
                }

                public void setSize(int size) {
                    this.size = size;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getPunchCount() {
                    return punchCount;
                }

                public void setPunchCount(String punchCount) {
                    this.punchCount = punchCount;
                }

                public boolean isIsLock() {
                    return isLock;
                }

                /**
                 * As in TodayArticleBean, the value lands in isLock exactly as passed.
                 */
                public void setIsLock(boolean isUnLock) {
                    this.isLock = isUnLock;
                }

                public int getPunchType() {
                    return punchType;
                }

                public void setPunchType(int punchType) {
                    this.punchType = punchType;
                }

                public int getDay() {
                    return day;
                }

                public void setDay(int day) {
                    this.day = day;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public List<String> getPunchUserAvatars() {
                    return punchUserAvatars;
                }

                public void setPunchUserAvatars(List<String> punchUserAvatars) {
                    this.punchUserAvatars = punchUserAvatars;
                }

                /**
                 * Prints all fourteen fields; isLock appears under the label isUnLock.
                 */
                @Override
                public String toString() {
                    return "CatalogueBean{" +
                            "articleId=" + articleId +
                            ", articleName='" + articleName + '\'' +
                            ", url='" + url + '\'' +
                            ", urlCompressed='" + urlCompressed + '\'' +
                            ", urlM3u8='" + urlM3u8 + '\'' +
                            ", duration=" + duration +
                            ", size=" + size +
                            ", imgUrl='" + imgUrl + '\'' +
                            ", punchCount='" + punchCount + '\'' +
                            ", isUnLock=" + isLock +
                            ", punchType=" + punchType +
                            ", day=" + day +
                            ", subtitle='" + subtitle + '\'' +
                            ", punchUserAvatars=" + punchUserAvatars +
                            '}';
                }
            }
        }
    }

    /**
     * Builds the player model for today's article. teacherName, teacherHead and classId are copied
     * as passed into the lesson fields, and the type is always 113. As in ArticleDetailModel, the
     * m3u8 address plays online and the compressed one is downloaded. A null bean throws
     * NullPointerException.
     */
    public static MusicModel toMusicModel(DataBean.InformationBean.TodayArticleBean bean, String teacherName, String classId, String teacherHead) {
        // The bean's fields fill the article side of the model, and the caller's three strings
        // fill the lesson side; nothing here reads punchCount, isLock or punchType.
        MusicModel musicModel = new MusicModel();
        // Converts the int id to text, e.g. articleId 42 becomes "42".
        musicModel.articleId = bean.articleId + "";
        musicModel.lessonTitle = teacherName;
        musicModel.lessonImgUrl = teacherHead;
        musicModel.lessonId = classId;
        musicModel.articleTitle = bean.articleName;
        // This assignment is replaced five lines below by urlCompressed, so urlDownload ends up
        // holding the compressed address.
        musicModel.urlDownload = bean.url;
        musicModel.wholeDuration = bean.duration;
        // Same int scaling as the list converters: size 3 gives 3145728, and 2048 or more wraps.
        musicModel.wholeSize = bean.size * 1024 * 1024;
        musicModel.articleImgUrl = bean.imgUrl;
        // The m3u8 address may be null if the reply had none; it is copied as is.
        musicModel.urlOnline = bean.urlM3u8;
        musicModel.urlDownload = bean.urlCompressed;
        musicModel.musicType = 113;
        return musicModel;
    }

    /**
     * Maps today's article to a list-row model. A null bean throws NullPointerException at the
     * switch, and the model gets no day or subtitle because TodayArticleBean has neither.
     */
    public static TendayReadArticleModel toTenDayReadCatalogModel(DataBean.InformationBean.TodayArticleBean bean) {
        TendayReadArticleModel model = new TendayReadArticleModel();
        // Every branch of the switch, default included, overwrites this starting value.
        TendayReadArticleModel.PunchStatus punchStatus = TendayReadArticleModel.PunchStatus.UN_PUNCH;
        // Trace: punchType 1 gives NORMAL_PUNCH, 2 gives DELAY_PUNCH, and 0 or any other value,
        // such as 7 or -1, gives UN_PUNCH.
        switch (bean.punchType) {
            case 0:
                punchStatus = TendayReadArticleModel.PunchStatus.UN_PUNCH;
                break;
            case 1:
                punchStatus = TendayReadArticleModel.PunchStatus.NORMAL_PUNCH;
                break;
            case 2:
                punchStatus = TendayReadArticleModel.PunchStatus.DELAY_PUNCH;
                break;
            default:
                punchStatus = TendayReadArticleModel.PunchStatus.UN_PUNCH;
        }
        model.setPunchStatus(punchStatus);
        // The int id becomes text, so articleId 42 is stored as "42".
        model.setArticleId(bean.articleId + "");
        model.setArticleDownloadUrl(bean.url);
        model.setPosterUrl(bean.imgUrl);
        model.setM3u8Url(bean.urlM3u8);
        model.setCompressedUrl(bean.urlCompressed);
        model.setTitle(bean.articleName);
        // The avatar list is passed by reference, null included, so later edits to either list
        // show in both.
        model.setImgUrlList(bean.punchUserAvatars);
        // Parses the text count, so "12" becomes 12; a null, empty or non-numeric punchCount
        // throws NumberFormatException and no model is returned.
        model.setPunchCount(Integer.parseInt(bean.punchCount));
        // Scales size by 1024 * 1024 in int arithmetic, so 3 becomes 3145728 and 2048 or more
        // wraps.
        model.setSize(bean.size * 1024 * 1024);
        // Only the output of TimeUtil.formatDuration is kept; the raw int duration is not stored
        // on the model.
        model.setTime(TimeUtil.formatDuration(bean.duration));
        // The lock flag is inverted: a locked entry (isLock true) gives setOpen(false), and an
        // unlocked one gives setOpen(true).
        model.setOpen(!bean.isLock);
        return model;
    }

    /**
     * Same mapping for one catalogue entry, field for field, with the same exceptions on a null
     * bean or an unparsable punchCount. Keeping both overloads identical makes rows from today's
     * article and from the catalogue look alike, so a change to one set of rules should go into
     * the other.
     */
    public static TendayReadArticleModel toTenDayReadCatalogModel(DataBean.InformationBean.CatalogueBean bean) {
        TendayReadArticleModel model = new TendayReadArticleModel();
        TendayReadArticleModel.PunchStatus punchStatus = TendayReadArticleModel.PunchStatus.UN_PUNCH;
        // Same codes as above: 1 gives NORMAL_PUNCH, 2 gives DELAY_PUNCH, and any other value
        // gives UN_PUNCH.
        switch (bean.punchType) {
            case 0:
                punchStatus = TendayReadArticleModel.PunchStatus.UN_PUNCH;
                break;
            case 1:
                punchStatus = TendayReadArticleModel.PunchStatus.NORMAL_PUNCH;
                break;
            case 2:
                punchStatus = TendayReadArticleModel.PunchStatus.DELAY_PUNCH;
                break;
            default:
                punchStatus = TendayReadArticleModel.PunchStatus.UN_PUNCH;
        }
        model.setPunchStatus(punchStatus);
        // The int id becomes text, so 7 is stored as "7".
        model.setArticleId(bean.articleId + "");
        model.setArticleDownloadUrl(bean.url);
        model.setPosterUrl(bean.imgUrl);
        model.setM3u8Url(bean.urlM3u8);
        model.setCompressedUrl(bean.urlCompressed);
        model.setTitle(bean.articleName);
        model.setImgUrlList(bean.punchUserAvatars);
        // As above: "5" becomes 5, while null or "" throws NumberFormatException.
        model.setPunchCount(Integer.parseInt(bean.punchCount));
        // Same int scaling: size 2 becomes 2097152.
        model.setSize(bean.size * 1024 * 1024);
        model.setTime(TimeUtil.formatDuration(bean.duration));
        // A locked entry (isLock true) is stored as not open, and an unlocked one as open.
        model.setOpen(!bean.isLock);
        return model;
    }

}
