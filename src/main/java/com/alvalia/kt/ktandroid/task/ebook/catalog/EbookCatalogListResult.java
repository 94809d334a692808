/*
 * Holds an ebook catalogue response as data, information, catalogues and turns it into an
 * EbookDetailInfo through transResult2Model. Book-level fields are copied onto the info object,
 * and each catalogue entry becomes a CatalogItem that also receives the book's purchase flag and
 * lesson price. The nested static classes only store values for this conversion.
 */
package com.alvalia.kt.ktandroid.task.ebook.catalog;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.aui.ebook.catalog.CatalogItem;
import com.alvalia.kt.ktandroid.aui.ebook.catalog.EbookDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class EbookCatalogListResult extends HttpResult {

    private DataBean data;

    /**
     * Always returns a new object; when data or information is null, none of its setters are
     * called and no chapter list is set.
     */
    public EbookDetailInfo transResult2Model() {
        EbookDetailInfo ebookDetailInfo = new EbookDetailInfo();

        if (data != null && data.getInformation() != null) {
            // readingHours goes to the total count and studyEvolve to the read count, both as
            // text.
            ebookDetailInfo.setTotalCount(data.getInformation().getReadingHours());
            ebookDetailInfo.setReadCount(data.getInformation().getStudyEvolve());
            ebookDetailInfo.setBookId(data.getInformation().getTitle());
            // Built even when catalogues is null, so an info object made from a present
            // information block always gets a chapter list, which may be empty.
            List<CatalogItem> catalogItemList = new ArrayList<>();
            if (data.getInformation().getCatalogues() != null) {
                // Entries keep the order of the response list.
                for (DataBean.InformationBean.CataloguesBean catalogue : data.getInformation().getCatalogues()) {
                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setArticleId(catalogue.getArticleId());
                    catalogItem.setEpubHref(catalogue.getEpubHref());
                    catalogItem.setEpubId(catalogue.getEpubId());
                    catalogItem.setTitle(catalogue.getTitle());
                    catalogItem.setCanRead(catalogue.isCanRead());
                    // Every chapter gets the same purchase flag and lesson price, taken from the
                    // book, not from the entry.
                    catalogItem.setPurchased(data.getInformation().isPurchase());
                    catalogItem.setLessonPrice(data.getInformation().getLessonPrice());
                    // Read from the field directly, since this class has no getter for
                    // catalogLevel.
                    catalogItem.setCatalogLevel(catalogue.catalogLevel);
                    catalogItemList.add(catalogItem);
                }
            }
            ebookDetailInfo.setChapters(catalogItemList);
        }

        return ebookDetailInfo;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Book-level values; imgUrl, ownerName and articleTotal are stored but not read by
         * transResult2Model.
         */
        public static class InformationBean {
            private String title;
            private String imgUrl;
            private int lessonPrice;
            private String ownerName;
            private String studyEvolve;
            private String readingHours;
            private int articleTotal;
            private boolean isPurchase;
            private List<CataloguesBean> catalogues;

            public boolean isPurchase() {
                return isPurchase;
            }

            public void setPurchase(boolean purchase) {
                isPurchase = purchase;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getLessonPrice() {
                return lessonPrice;
            }

            public void setLessonPrice(int lessonPrice) {
                this.lessonPrice = lessonPrice;
            }

            public String getOwnerName() {
                return ownerName;
            }

            public void setOwnerName(String ownerName) {
                this.ownerName = ownerName;
            }

            public String getStudyEvolve() {
                return studyEvolve;
            }

            public void setStudyEvolve(String studyEvolve) {
                this.studyEvolve = studyEvolve;
            }

            public String getReadingHours() {
                return readingHours;
            }

            public void setReadingHours(String readingHours) {
                this.readingHours = readingHours;
            }

            public int getArticleTotal() {
                return articleTotal;
            }

            public void setArticleTotal(int articleTotal) {
                this.articleTotal = articleTotal;
            }

            public List<CataloguesBean> getCatalogues() {
                return catalogues;
            }

            public void setCatalogues(List<CataloguesBean> catalogues) {
                this.catalogues = catalogues;
            }

            /**
             * One catalogue entry; each one is copied into a single CatalogItem.
             */
            public static class CataloguesBean {

                private int articleId;
                private String title;
                private boolean canRead;
                private int catalogLevel;// 级别
                private String epubId; // 章节id
                private String epubHref; // 章节路径

                public int getArticleId() {
                    return articleId;
                }

                public void setArticleId(int articleId) {
                    this.articleId = articleId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public boolean isCanRead() {
                    return canRead;
                }

                public void setCanRead(boolean canRead) {
                    this.canRead = canRead;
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
            }
        }
    }
}
