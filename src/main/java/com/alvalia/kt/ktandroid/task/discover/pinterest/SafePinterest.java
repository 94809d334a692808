/*
 * Flat, per-item holder that the search-result conversions fill with copied and normalised values,
 * such as a '#'-prefixed colour and a single owner portrait URL. Apart from toString, it holds no
 * logic of its own. The isPlayAudio, isJump and isLookMore flags are never set by those
 * conversions, so they stay false until a caller sets them.
 */
package com.alvalia.kt.ktandroid.task.discover.pinterest;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;

import java.util.List;

/**
 * 搜索结果中单条内容的空值安全封装
 */

public class SafePinterest {

    /**
     * Holds the same overall count on every item built from one response, not this item's position
     * or the size of the filtered list.
     */
    private int totalCount;
    private String imgUrl;
    private int ownerType;
    private int imgWidth;
    /**
     * When built by the conversion, this holds the source ownerAvatar if that has text, otherwise
     * the source ownerPortraitUrl.
     */
    private String ownerPortraitUrl;
    private String ownerName;
    /**
     * When built by the conversion, this is either "#" plus hex that Color.parseColor accepted or
     * "#FFFFFF"; the setter itself performs no check.
     */
    private String imgRgb;
    private int likeCount;
    /**
     * Items produced by the conversion carry only the whitelisted types (1 to 7, 11, 12, 14 to 17,
     * 19, 20); the setter accepts any int.
     */
    private int type;
    private String title;
    private int imgLength;
    private String url;
    private int chipId;
    private boolean isLike;
    private int ownerId;
    private int likeContentType;
    //是否为音频类
    private boolean isPlayAudio;
    //是否为跳转类型
    private boolean isJump;
    private String teacherName;

    private String webpUrl;

    // 绘本id
    private String whaleId;
    private int gifHeight;
    private int gifWidth;

    // 是否为查看更多项
    private boolean isLookMore;

    private String desc;
    private String author;
    /**
     * Holds the list reference taken from the source item as is, so both objects can point to the
     * same list.
     */
    private List<String> secondaryTags;
    // 课程购买相关信息
    private LessonVipInfoBean lessonVipInfo;
    // 课本购买相关信息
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

    /**
     * Declared among the methods but filled by the conversion like the other fields and included
     * in toString.
     */
    private String gifUrl;

    public String getWebpUrl() {
        return webpUrl;
    }

    public void setWebpUrl(String webpUrl) {
        this.webpUrl = webpUrl;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getOwnerPortraitUrl() {
        return ownerPortraitUrl;
    }

    public void setOwnerPortraitUrl(String ownerPortraitUrl) {
        this.ownerPortraitUrl = ownerPortraitUrl;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getImgLength() {
        return imgLength;
    }

    public void setImgLength(int imgLength) {
        this.imgLength = imgLength;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean jump) {
        isJump = jump;
    }

    public int getChipId() {
        return chipId;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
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

    public boolean isLookMore() {
        return isLookMore;
    }

    public void setLookMore(boolean lookMore) {
        isLookMore = lookMore;
    }

    /**
     * Prints every field, including the flags the conversion never sets; the nested book and
     * lesson objects appear through their own toString.
     */
    @Override
    public String toString() {
        return "SafePinterest{" +
                "totalCount=" + totalCount +
                ", imgUrl='" + imgUrl + '\'' +
                ", ownerType=" + ownerType +
                ", imgWidth=" + imgWidth +
                ", ownerPortraitUrl='" + ownerPortraitUrl + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", imgRgb='" + imgRgb + '\'' +
                ", likeCount=" + likeCount +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", imgLength=" + imgLength +
                ", url='" + url + '\'' +
                ", isPlayAudio=" + isPlayAudio +
                ", isJump=" + isJump +
                ", chipId=" + chipId +
                ", whaleId='" + whaleId + '\'' +
                ", likeContentType=" + likeContentType +
                ", ownerId=" + ownerId +
                ", isLike=" + isLike +
                ", teacherName='" + teacherName + '\'' +
                ", webpUrl='" + webpUrl + '\'' +
                ", gifUrl='" + gifUrl + '\'' +
                ", gifWidth=" + gifWidth +
                ", gifHeight=" + gifHeight +
                ", desc='" + desc + '\'' +
                ", author='" + author + '\'' +
                ", secondaryTags=" + secondaryTags +
                ", bookTypeInfo=" + bookTypeInfo +
                ", lessonVipInfo=" + lessonVipInfo +
                '}';
    }
}
