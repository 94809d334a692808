/*
 * Describes one entry of a listen-rank list: lesson id, cover, title, description, counts, total
 * audio duration, tag data, book type and a recommend tag. Every field has a matching getter and
 * setter and none has a default, so any field not filled in stays null for objects and 0 for
 * numbers. ListenRankListResult carries a list of these entries.
 */
package com.alvalia.kt.ktandroid.model.listenbookrank;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.List;

public class ListenRankFragmentListBean {
    private int lessonId;
    private String imgUrl;
    private String title;
    private String desc;
    private int articleTotal;
    /**
     * Unlike articleTotal, the play count is a String, so the class does no arithmetic on it.
     */
    private String playCount;
    /**
     * Kept as a long while articleTotal is an int, so a duration past the int range still fits.
     */
    private long totalAudioDuration;
    private String tagInfo;
    private int tagType;
    private String whaleId;
    /**
     * Null until setSecondTagNames is called, so callers reading it must handle null as well as an
     * empty list.
     */
    private List<String> secondTagNames;
    private BookTypeInfo bookTypeInfo;
    /**
     * Stored apart from bookTypeInfo; neither setter updates the other field, so the two can
     * disagree.
     */
    private int bookType;
    private RecommendTagBean recommendTag;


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

    @Nullable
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

    public List<String> getSecondTagNames() {
        return secondTagNames;
    }

    public void setSecondTagNames(List<String> secondTagNames) {
        this.secondTagNames = secondTagNames;
    }

    public BookTypeInfo getBookTypeInfo() {
        return bookTypeInfo;
    }

    public void setBookTypeInfo(BookTypeInfo bookTypeInfo) {
        this.bookTypeInfo = bookTypeInfo;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public RecommendTagBean getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(RecommendTagBean recommendTag) {
        this.recommendTag = recommendTag;
    }
}
