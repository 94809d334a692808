/*
 * Serializable catalog entry holding a chapter's id, title, trial, purchase, price, level, epub
 * reference and playing state. CatalogBean.transInfo2Bean copies it into the list model.
 */
package com.alvalia.kt.ktandroid.model.ebook.catalog;

import java.io.Serializable;

public class EBookCatalogInfo implements Serializable {
    private int articleId;//标签唯一id
    private String titleName; //课程标题名称
    private boolean isTry;//是否是试听课程
    private boolean isPurchased;//是否购买
    private int catalogLevel = 1; //目录一级 1  二级 2
    private int lessonPrice;    //课程售价，不大于0则可免费学习

    private String epubId;//标签唯一id
    private String epubHref;//标签href


    //课程售价，不大于0则可免费学习
    public boolean isLessonFree() {
        // For example, lessonPrice 0 or -5 gives true and 100 gives false.
        return 0 >= lessonPrice;
    }

    public int getCatalogLevel() {
        return catalogLevel;
    }

    public void setCatalogLevel(int catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public int getLessonPrice() {
        return lessonPrice;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getTitleName() {
        // Entries below the top level, meaning catalogLevel 2 or more, get a fixed two-character
        // prefix before the title. Level 1 returns the title unchanged.
        return 1 < catalogLevel ? "　　" + titleName : titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public boolean isTry() {
        return isTry;
    }

    public void setTry(boolean aTry) {
        isTry = aTry;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public String getEpubId() {
        return epubId;
    }

    public void setEpubId(String epubId) {
        this.epubId = epubId;
    }

    public String getEpubHref() {
        return epubHref;
    }

    public void setEpubHref(String epubHref) {
        this.epubHref = epubHref;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Declared after the accessors, but serialized like the other non-transient fields.
     */
    private boolean isPlaying;
}
