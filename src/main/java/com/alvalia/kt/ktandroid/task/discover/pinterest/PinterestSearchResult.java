/*
 * Holds a search response and turns its loosely filled payload into display-ready objects. The
 * nested beans mirror the payload: DataBean wraps InformationBean, which carries the result count,
 * an optional activity entry, a user list and two item lists that share the ChipsBean shape. The
 * four getSafe* methods walk data → information → section and stop early with an empty list, or
 * null for the activity, when any link is missing. Each call builds fresh SafePinterest,
 * SafePinterestHeader or SafeSearchActivityInfo objects, so callers can invoke them in any order
 * and as often as they like. The item conversions also normalise colours, pick an avatar and drop
 * unsupported item types.
 */
package com.alvalia.kt.ktandroid.task.discover.pinterest;

import android.graphics.Color;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.StringUtils;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchActivityInfo;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 探索页搜索结果
 */

public class PinterestSearchResult extends HttpResult {


    /**
     * Root of the payload; every getSafe* method checks it for null first, so a response without
     * data yields empty lists and a null activity rather than an exception.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Single wrapper level; a missing information object is handled by the same null chain as a
     * missing data object.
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
         * Container for every search section; its totalCount is copied onto each converted item,
         * whether the item comes from chips or from audioBooks.
         */
        public static class InformationBean {

            /**
             * Copied unchanged onto every SafePinterest; it is not recomputed from list sizes, so
             * it can differ from the number of items that survive the type filter.
             */
            private int totalCount;
            /**
             * Read only by getSafeAcitivityInfo, which treats a null value and an id of "0" alike
             * and returns null for both.
             */
            private ActivityInfo searchKeyword;
            /**
             * Source for getSafetyDate; a null list gives an empty result.
             */
            private List<ChipsBean> chips;
            private List<UserBean> users;
            /**
             * Uses the same ChipsBean type as chips and passes through an identical conversion in
             * getSafetyAudioBookDate.
             */
            private List<ChipsBean> audioBooks;
            /**
             * Not copied by any conversion method here; callers read it only through its getter.
             */
            private int audioBookCount;


            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ChipsBean> getChips() {
                return chips;
            }

            public void setChips(List<ChipsBean> chips) {
                this.chips = chips;
            }

            public List<UserBean> getUsers() {
                return users;
            }

            public void setUsers(List<UserBean> users) {
                this.users = users;
            }

            public ActivityInfo getSearchKeyword() {
                return searchKeyword;
            }

            public void setSearchKeyword(ActivityInfo searchKeyword) {
                this.searchKeyword = searchKeyword;
            }

            public List<ChipsBean> getAudioBooks() {
                return audioBooks;
            }

            public void setAudioBooks(List<ChipsBean> audioBooks) {
                this.audioBooks = audioBooks;
            }

            public int getAudioBookCount() {
                return audioBookCount;
            }

            public void setAudioBookCount(int audioBookCount) {
                this.audioBookCount = audioBookCount;
            }

            /**
             * Copied field by field into SafeSearchActivityInfo without changing any value; only
             * the id decides whether a copy is made at all.
             */
            public static class ActivityInfo {
                //当前活动id
                private String id;
                //详情
                private String url;
                private int skipType;
                // 需跳转的id
                private String skipId;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getSkipType() {
                    return skipType;
                }

                public void setSkipType(int skipType) {
                    this.skipType = skipType;
                }

                public String getSkipId() {
                    return skipId;
                }

                public void setSkipId(String skipId) {
                    this.skipId = skipId;
                }
            }

            /**
             * Copied as is into SafePinterestHeader by getSafeUserList; no string gets an
             * empty-string substitute, so nulls here reach the header unchanged.
             */
            public static class UserBean {

                private String groupId;
                private int type;
                private String uid;
                private String nickName;
                private String avatar;
                private boolean isFocus;
                private String signature;

                private long fansNumber;

                /**
                 * Reads the public isVip field declared below, so setting the field directly and
                 * calling setVip have the same effect.
                 */
                public boolean isVip() {
                    return isVip;
                }

                public void setVip(boolean vip) {
                    isVip = vip;
                }

                /**
                 * Public like isVip, so it can be written without going through setVipStatus.
                 */
                public int vipStatus;

                public boolean isVip;

                public int getVipStatus() {
                    return vipStatus;
                }

                public void setVipStatus(int vipStatus) {
                    this.vipStatus = vipStatus;
                }


                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public String getSignature() {
                    return signature;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public long getFansNumber() {
                    return fansNumber;
                }

                public void setFansNumber(long fansNumber) {
                    this.fansNumber = fansNumber;
                }

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public boolean getIsFocus() {
                    return isFocus;
                }

                public void setIsFocus(boolean focus) {
                    isFocus = focus;
                }
            }


            /**
             * Item shape shared by the chips and audioBooks lists; getSafetyDate and
             * getSafetyAudioBookDate copy every field of it into a SafePinterest.
             */
            public static class ChipsBean {
                private String desc;
                private String author;
                private List<String> secondaryTags;
                private int gifHeight;
                private int gifWidth;
                private boolean isLike;
                private int type;
                private int imgLength;
                private int imgWidth;
                private int likeCount;
                private int ownerId;
                private int ownerType;
                private String url;
                private String imgUrl;
                private String gifUrl;
                private String ownerName;
                /**
                 * Used only as a fallback: the conversion prefers ownerAvatar and falls back to
                 * this when ownerAvatar is null or empty.
                 */
                private String ownerPortraitUrl;
                private String title;
                /**
                 * The conversion prepends '#', so the value is expected as bare hex digits; for
                 * example "FF8800" becomes "#FF8800", while "#FF8800" would become "##FF8800",
                 * fail to parse and be replaced by "#FFFFFF".
                 */
                private String imgRgb;
                /**
                 * Takes priority over ownerPortraitUrl when it is non-empty.
                 */
                private String ownerAvatar;
                private int chipId;
                private int likeContentType;
                //老师姓名
                private String teacherName;
                private String webpUrl;
                // 绘本id
                private String whaleId;
                // 课程购买相关信息
                private LessonVipInfoBean lessonVipInfo;
                //课本展示信息
                private BookTypeInfo bookTypeInfo;

                public String getWhaleId() {
                    return whaleId;
                }

                public void setWhaleId(String whaleId) {
                    this.whaleId = whaleId;
                }

                public LessonVipInfoBean getLessonVipInfo() {
                    return lessonVipInfo;
                }

                public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
                    this.lessonVipInfo = lessonVipInfo;
                }

                public int getGifWidth() {
                    return gifWidth;
                }

                public void setGifWidth(int gifWidth) {
                    this.gifWidth = gifWidth;
                }

                public int getGifHeight() {
                    return gifHeight;
                }

                public void setGifHeight(int gifHeight) {
                    this.gifHeight = gifHeight;
                }

                public String getGifUrl() {
                    return gifUrl;
                }

                public void setGifUrl(String gifUrl) {
                    this.gifUrl = gifUrl;
                }

                public String getWebpUrl() {
                    return webpUrl;
                }

                public void setWebpUrl(String webpUrl) {
                    this.webpUrl = webpUrl;
                }

                public boolean isLike() {
                    return isLike;
                }

                public void setLike(boolean like) {
                    isLike = like;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getChipId() {
                    return chipId;
                }

                public void setChipId(int chipId) {
                    this.chipId = chipId;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getImgLength() {
                    return imgLength;
                }

                public void setImgLength(int imgLength) {
                    this.imgLength = imgLength;
                }

                public int getImgWidth() {
                    return imgWidth;
                }

                public void setImgWidth(int imgWidth) {
                    this.imgWidth = imgWidth;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getImgRgb() {
                    return imgRgb;
                }

                public void setImgRgb(String imgRgb) {
                    this.imgRgb = imgRgb;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                public int getOwnerId() {
                    return ownerId;
                }

                public void setOwnerId(int ownerId) {
                    this.ownerId = ownerId;
                }

                public int getOwnerType() {
                    return ownerType;
                }

                public void setOwnerType(int ownerType) {
                    this.ownerType = ownerType;
                }

                public String getOwnerName() {
                    return ownerName;
                }

                public void setOwnerName(String ownerName) {
                    this.ownerName = ownerName;
                }

                public String getOwnerAvatar() {
                    return ownerAvatar;
                }

                public void setOwnerAvatar(String ownerAvatar) {
                    this.ownerAvatar = ownerAvatar;
                }

                public String getOwnerPortraitUrl() {
                    return ownerPortraitUrl;
                }

                public void setOwnerPortraitUrl(String ownerPortraitUrl) {
                    this.ownerPortraitUrl = ownerPortraitUrl;
                }

                public int getLikeContentType() {
                    return likeContentType;
                }

                public void setLikeContentType(int likeContentType) {
                    this.likeContentType = likeContentType;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getAuthor() {
                    return author;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                public List<String> getSecondaryTags() {
                    return secondaryTags;
                }

                public void setSecondaryTags(List<String> secondaryTags) {
                    this.secondaryTags = secondaryTags;
                }

                public BookTypeInfo getBookTypeInfo() {
                    return bookTypeInfo;
                }

                public void setBookTypeInfo(BookTypeInfo bookTypeInfo) {
                    this.bookTypeInfo = bookTypeInfo;
                }
            }


        }
    }

    /**
     * Converts chips into SafePinterest items in source order and keeps only those whose type
     * passes the whitelist switch. The result is never null; it is empty when data, information or
     * chips is missing.
     */
    public List<SafePinterest> getSafetyDate() {
        List<SafePinterest> dataList = new ArrayList<>();
        // Each link of the chain is checked before it is dereferenced; a null element inside chips
        // is not checked.
        if (data == null || data.getInformation() == null || data.getInformation().getChips() == null) {
            return dataList;
        }
        for (DataBean.InformationBean.ChipsBean bean : data.getInformation().getChips()) {
            SafePinterest chipsBean = new SafePinterest();
            // The same overall count is stamped on every item, taken from information rather than
            // from the list.
            chipsBean.setTotalCount(data.getInformation().getTotalCount());
            // Strings shown on screen go through StringUtils.getStringOrEmpty, while whaleId,
            // webpUrl, gifUrl, desc and author are copied without that wrapper.
            chipsBean.setImgUrl(StringUtils.getStringOrEmpty(bean.getImgUrl()));
            chipsBean.setOwnerType(bean.getOwnerType());
            chipsBean.setImgWidth(bean.getImgWidth());
            // TextUtils.isEmpty is true for both null and "", so ownerAvatar wins only when it has
            // text; with ownerAvatar "" and ownerPortraitUrl "p.png" the result is "p.png".
            if (!TextUtils.isEmpty(bean.getOwnerAvatar())) {
                chipsBean.setOwnerPortraitUrl(StringUtils.getStringOrEmpty(bean.getOwnerAvatar()));
            } else {
                chipsBean.setOwnerPortraitUrl(StringUtils.getStringOrEmpty(bean.getOwnerPortraitUrl()));
            }
            chipsBean.setOwnerName(StringUtils.getStringOrEmpty(bean.getOwnerName()));
            // A blank colour falls back to white without trying to parse it.
            if (StringUtils.isEmptyString(bean.getImgRgb())) {
                chipsBean.setImgRgb("#FFFFFF");
            } else {
                try {
                    // The prefixed value is stored before it is validated, so the catch must
                    // overwrite it. Color.parseColor accepts only #RRGGBB or #AARRGGBB, so "FFF"
                    // becomes "#FFF", throws and is reset to "#FFFFFF". The parsed int is
                    // discarded because parsing serves only as a check.
                    chipsBean.setImgRgb("#" + bean.getImgRgb());
                    Color.parseColor(chipsBean.getImgRgb());
                } catch (IllegalArgumentException ex) {
                    chipsBean.setImgRgb("#FFFFFF");
                }
            }
            chipsBean.setLikeCount(bean.getLikeCount());
            chipsBean.setTitle(StringUtils.getStringOrEmpty(bean.getTitle()));
            chipsBean.setLike(bean.isLike());
            chipsBean.setImgLength(bean.getImgLength());
            chipsBean.setUrl(StringUtils.getStringOrEmpty(bean.getUrl()));
            chipsBean.setType(bean.getType());
            chipsBean.setLikeContentType(bean.getLikeContentType());
            chipsBean.setChipId(bean.getChipId());
            chipsBean.setWhaleId(bean.getWhaleId());
            chipsBean.setOwnerId(bean.getOwnerId());
            chipsBean.setTeacherName(StringUtils.getStringOrEmpty(bean.getTeacherName()));
            chipsBean.setWebpUrl(bean.getWebpUrl());
            chipsBean.setGifUrl(bean.getGifUrl());
            chipsBean.setGifHeight(bean.getGifHeight());
            chipsBean.setGifWidth(bean.getGifWidth());
            chipsBean.setLessonVipInfo(bean.getLessonVipInfo());
            chipsBean.setDesc(bean.getDesc());
            chipsBean.setAuthor(bean.getAuthor());
            chipsBean.setSecondaryTags(bean.getSecondaryTags());
            chipsBean.setBookTypeInfo(bean.getBookTypeInfo());

            // 只保留支持展示的内容类型
            switch (chipsBean.getType()) {
                // The filter runs after the item is fully built. Types outside this list, such as
                // 0, 8 or 13, are dropped without trace, so the list can be shorter than chips
                // while totalCount stays as given.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 20:
                    dataList.add(chipsBean);
                    break;
                default:
                    break;
            }
        }
        return dataList;
    }

    /**
     * Mirrors getSafetyDate step for step over audioBooks, including the avatar choice, colour
     * check and type whitelist; a change to one conversion needs the same change in the other to
     * keep both lists consistent.
     */
    public List<SafePinterest> getSafetyAudioBookDate() {
        List<SafePinterest> dataList = new ArrayList<>();
        if (data == null || data.getInformation() == null || data.getInformation().getAudioBooks() == null) {
            return dataList;
        }
        for (DataBean.InformationBean.ChipsBean bean : data.getInformation().getAudioBooks()) {
            SafePinterest chipsBean = new SafePinterest();
            // Uses information's totalCount, not audioBookCount, so audio items carry the same
            // count as chip items.
            chipsBean.setTotalCount(data.getInformation().getTotalCount());
            chipsBean.setImgUrl(StringUtils.getStringOrEmpty(bean.getImgUrl()));
            chipsBean.setOwnerType(bean.getOwnerType());
            chipsBean.setImgWidth(bean.getImgWidth());
            if (!TextUtils.isEmpty(bean.getOwnerAvatar())) {
                chipsBean.setOwnerPortraitUrl(StringUtils.getStringOrEmpty(bean.getOwnerAvatar()));
            } else {
                chipsBean.setOwnerPortraitUrl(StringUtils.getStringOrEmpty(bean.getOwnerPortraitUrl()));
            }
            chipsBean.setOwnerName(StringUtils.getStringOrEmpty(bean.getOwnerName()));
            if (StringUtils.isEmptyString(bean.getImgRgb())) {
                chipsBean.setImgRgb("#FFFFFF");
            } else {
                try {
                    chipsBean.setImgRgb("#" + bean.getImgRgb());
                    Color.parseColor(chipsBean.getImgRgb());
                } catch (IllegalArgumentException ex) {
                    chipsBean.setImgRgb("#FFFFFF");
                }
            }
            chipsBean.setLikeCount(bean.getLikeCount());
            chipsBean.setTitle(StringUtils.getStringOrEmpty(bean.getTitle()));
            chipsBean.setLike(bean.isLike());
            chipsBean.setImgLength(bean.getImgLength());
            chipsBean.setUrl(StringUtils.getStringOrEmpty(bean.getUrl()));
            chipsBean.setType(bean.getType());
            chipsBean.setLikeContentType(bean.getLikeContentType());
            chipsBean.setChipId(bean.getChipId());
            chipsBean.setWhaleId(bean.getWhaleId());
            chipsBean.setOwnerId(bean.getOwnerId());
            chipsBean.setTeacherName(StringUtils.getStringOrEmpty(bean.getTeacherName()));
            chipsBean.setWebpUrl(bean.getWebpUrl());
            chipsBean.setGifUrl(bean.getGifUrl());
            chipsBean.setGifHeight(bean.getGifHeight());
            chipsBean.setGifWidth(bean.getGifWidth());
            chipsBean.setLessonVipInfo(bean.getLessonVipInfo());
            chipsBean.setDesc(bean.getDesc());
            chipsBean.setAuthor(bean.getAuthor());
            chipsBean.setSecondaryTags(bean.getSecondaryTags());
            chipsBean.setBookTypeInfo(bean.getBookTypeInfo());

            // 只保留支持展示的内容类型
            switch (chipsBean.getType()) {
                // Same whitelist as getSafetyDate, so an audio book whose type is not listed is
                // dropped.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 20:
                    dataList.add(chipsBean);
                    break;
                default:
                    break;
            }
        }
        return dataList;
    }

    /**
     * Builds one header per user in source order, with no filtering and no null-to-empty
     * substitution; the result is empty, never null, when data, information or users is missing.
     */
    public List<SafePinterestHeader> getSafeUserList() {
        List<SafePinterestHeader> dataList = new ArrayList<>();
        if (data == null || data.getInformation() == null || data.getInformation().getUsers() == null) {
            return dataList;
        }
        for (DataBean.InformationBean.UserBean bean : data.getInformation().getUsers()) {
            SafePinterestHeader chipsBean = new SafePinterestHeader();
            chipsBean.setUid(bean.getUid());
            chipsBean.setSignature(bean.getSignature());
            chipsBean.setAvatar(bean.getAvatar());
            chipsBean.setNickName(bean.getNickName());
            chipsBean.setFansNumber(bean.getFansNumber());
            chipsBean.setGroupId(bean.getGroupId());
            chipsBean.setIsFocus(bean.getIsFocus());
            chipsBean.setType(bean.getType());
            chipsBean.setVip(bean.isVip());
            chipsBean.setVipStatus(bean.getVipStatus());
            dataList.add(chipsBean);
        }
        return dataList;
    }

    /**
     * Returns null, not an empty object, both when the activity entry is missing and when its id
     * is "0", so callers must null-check. A null id does not equal "0", so an entry with a null id
     * still produces an info object.
     */
    public SafeSearchActivityInfo getSafeAcitivityInfo() {
        SafeSearchActivityInfo info = null;
        if (data == null || data.getInformation() == null || data.getInformation().getSearchKeyword() == null) {
            return info;
        }
        //当activity的id为0时，代表不存在活动信息
        if (!"0".equals(data.getInformation().getSearchKeyword().getId())) {
            info = new SafeSearchActivityInfo();
            info.setId(data.getInformation().getSearchKeyword().getId());
            info.setUrl(data.getInformation().getSearchKeyword().getUrl());
            info.setSkipType(data.getInformation().getSearchKeyword().getSkipType());
            info.setSkipId(data.getInformation().getSearchKeyword().getSkipId());
        }
        return info;
    }


}
