/*
 * Mutable holder for one image-text article's detail: its text, cover, pages, counts,
 * like/collect/purchase flags, author, and a linked product with its prices. Beyond plain get/set
 * pairs it has just two derived checks, hasComments and hasProduct. Many setters in the later
 * block use server-side names but write into fields of the first block. So two setters can target
 * one field, and the one called last wins: setDetail and setContent both write content, and
 * setImgUrl and setCoverUrl both write coverUrl. Lists are held by reference, so getPages returns
 * the very list given to setPages.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail;

import java.util.List;

public class ArticleDetail {
    private String shareUrl;
    private String title;
    private String coverUrl;
    private int pageCount;
    /**
     * Each entry is one page image, using the same ArticleImage type as commentList. Pages and
     * pageCount are set independently, and nothing here keeps pageCount equal to pages.size().
     */
    private List<ArticleImage> pages;
    private int commentCount;
    private int readCount;
    private String content;
    private String origin;
    private String publishTime;
    private String subtitle;
    private String categoryName;
    private String authorName;
    /**
     * These four flags read false until their setters run.
     */
    private boolean purchased;
    private boolean liked;
    private boolean collected;
    private boolean finished;
    private String priceText;
    private String buyUrl;
    /**
     * Also written by setCommentLikeCount, so only one like count can be held here; the later call
     * wins.
     */
    private int likeCount;
    /**
     * Written by both setPrice and setProductOrgPrice; whichever runs last decides what getPrice
     * returns.
     */
    private int price;
    private int originalPrice;
    private String productName;
    private String productPic;
    private int sortIndex;

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the stored reference, or null if setPages was never called.
     */
    public List<ArticleImage> getPages() {
        return pages;
    }

    public void setPages(List<ArticleImage> pages) {
        this.pages = pages;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // Fields filled by ImageArticleDetailResult.transResult2Detail from the feed detail reply.
    private int ownerId;
    private String authorAvatar;
    private boolean followState;
    /**
     * Kept apart from liked: setCommentLike changes only this one, while isLiked still reads
     * liked.
     */
    private boolean likeState;
    private String contentUrl;
    private boolean commentShow;
    private boolean lessonShow;
    private List<ArticleImage> commentList;
    private String groupId;
    private String productId;
    private int productType;
    private String productTitle;
    private String productCover;
    private String productIntro;
    /**
     * The product's sales or play count as the server words it; null when not sent.
     */
    private String salesCount;
    /**
     * Sale price; price holds the original price. Both in the smallest currency unit.
     */
    private int discountPrice;
    private int groupPrice;

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    /**
     * Writes authorAvatar, which is read back through getAuthorAvatar.
     */
    public void setAvatar(String avatar) {
        this.authorAvatar = avatar;
    }

    /**
     * Writes authorName, the same field as setAuthorName, so getAuthorName returns whichever of
     * the two ran last.
     */
    public void setGroupNickName(String groupNickName) {
        this.authorName = groupNickName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Reads the value stored by setAttention.
     */
    public boolean getFollowState() {
        return followState;
    }

    public void setAttention(boolean attention) {
        this.followState = attention;
    }

    public boolean getLikeState() {
        return likeState;
    }

    /**
     * Changes likeState only; getLikeState reads it back.
     */
    public void setCommentLike(boolean commentLike) {
        this.likeState = commentLike;
    }

    /**
     * Shares likeCount with setLikeCount; getLikeCount returns the last value written by either.
     */
    public void setCommentLikeCount(int commentLikeCount) {
        this.likeCount = commentLikeCount;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Stored into contentUrl and read back by getContentUrl.
     */
    public void setDetailUrl(String detailUrl) {
        this.contentUrl = detailUrl;
    }

    /**
     * Shares content with setContent.
     */
    public void setDetail(String detail) {
        this.content = detail;
    }

    /**
     * Shares coverUrl with setCoverUrl.
     */
    public void setImgUrl(String imgUrl) {
        this.coverUrl = imgUrl;
    }

    /**
     * Shares publishTime with setPublishTime.
     */
    public void setTime(String time) {
        this.publishTime = time;
    }

    public void setCommentShow(boolean commentShow) {
        this.commentShow = commentShow;
    }

    /**
     * True when the server lets comments show and at least one hot comment came with the detail.
     */
    public boolean hasComments() {
        // Null is checked before isEmpty, so an unset list gives false instead of throwing;
        // commentShow true with an empty list also gives false.
        return commentShow && commentList != null && !commentList.isEmpty();
    }

    public List<ArticleImage> getCommentList() {
        return commentList;
    }

    /**
     * Stored by reference into commentList, which both getCommentList and hasComments read.
     */
    public void setHeatCommentList(List<ArticleImage> heatCommentList) {
        this.commentList = heatCommentList;
    }

    public void setLessonShow(boolean lessonShow) {
        this.lessonShow = lessonShow;
    }

    /**
     * The linked product is shown only when the server asks for it.
     */
    public boolean hasProduct() {
        // Ignores productId and every other product field: lessonShow false hides the product even
        // when productId is set, and true shows it even when all product fields are null.
        return lessonShow;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductCover() {
        return productCover;
    }

    /**
     * Stored as productCover and read back by getProductCover.
     */
    public void setProductImgUrl(String productImgUrl) {
        this.productCover = productImgUrl;
    }

    public String getProductIntro() {
        return productIntro;
    }

    /**
     * Stored as productIntro and read back by getProductIntro.
     */
    public void setProductDesc(String productDesc) {
        this.productIntro = productDesc;
    }

    public String getSalesCount() {
        return salesCount;
    }

    /**
     * Stored as salesCount and read back by getSalesCount.
     */
    public void setProductCount(String productCount) {
        this.salesCount = productCount;
    }

    /**
     * Writes price, the same field as setPrice, so getPrice returns the original price only if
     * this call ran after setPrice.
     */
    public void setProductOrgPrice(int productOrgPrice) {
        this.price = productOrgPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    /**
     * Writes discountPrice. For example, setProductOrgPrice(9900) then setProductPrice(6900) gives
     * getPrice() 9900 and getDiscountPrice() 6900.
     */
    public void setProductPrice(int productPrice) {
        this.discountPrice = productPrice;
    }

    public int getGroupPrice() {
        return groupPrice;
    }

    /**
     * Stored apart from price and discountPrice; setting it changes neither.
     */
    public void setProductGroupPrice(int productGroupPrice) {
        this.groupPrice = productGroupPrice;
    }
}
