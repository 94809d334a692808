/*
 * Plain catalog entry model shared by both levels of the ebook catalog tree. transInfo2Bean fills
 * it from an EBookCatalogInfo field by field.
 */
package com.alvalia.kt.ktandroid.model.ebook.catalog;

import com.alvalia.kt.ktandroid.helper.StringUtils;

public class CatalogBean {
    /**
     * Defaults to 1, the top level, and transInfo2Bean overwrites it with the source's level.
     */
    public int catalogLevel = 1;
    public int articleId;
    //课程标题名称
    public String titleName;
    //是否是试听课程
    public boolean isTry;
    //是否购买
    public boolean isPurchased;
    //标签唯一id
    public String epubId;
    //标签href
    public String epubHref;
    //是否正在播放
    public boolean isPlaying;
    //课程售价，不大于0则可免费学习
    public int lessonPrice;

    //课程售价，不大于0则可免费学习
    public boolean isLessonFree() {
        // For example, price 0 or -1 returns true and price 1 returns false.
        return 0 >= lessonPrice;
    }


    /**
     * Writes into the catalogBean argument rather than this instance. titleName comes through
     * getTitleName, which already carries the level prefix for sub-entries.
     */
    public void transInfo2Bean(EBookCatalogInfo ebookCatalogInfo, CatalogBean catalogBean) {
        catalogBean.articleId = ebookCatalogInfo.getArticleId();
        catalogBean.titleName = StringUtils.nullToEmpty(ebookCatalogInfo.getTitleName());
        catalogBean.isTry = ebookCatalogInfo.isTry();
        catalogBean.isPurchased = ebookCatalogInfo.isPurchased();
        catalogBean.epubId = StringUtils.nullToEmpty(ebookCatalogInfo.getEpubId());
        catalogBean.epubHref = StringUtils.nullToEmpty(ebookCatalogInfo.getEpubHref());
        catalogBean.isPlaying = ebookCatalogInfo.isPlaying();
        catalogBean.lessonPrice = ebookCatalogInfo.getLessonPrice();
        catalogBean.catalogLevel = ebookCatalogInfo.getCatalogLevel();
    }

}
