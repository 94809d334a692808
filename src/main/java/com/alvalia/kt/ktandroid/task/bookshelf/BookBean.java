/*
 * Holds one book that belongs to a book list on the shelf. Its thirteen fields match the first
 * thirteen of BookShelfBean, which keeps a list of these in books. Every getter returns the stored
 * value and every setter stores its argument without checks.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

/**
 * 书单中的一本书
 */
public class BookBean {

    private long id;//书架条目id
    private long productId;//商品id
    private int productType;//1 电子书，2 听书，3 书单
    private String title;
    private String imgUrl;
    private String url;//文件地址
    private long size;//文件大小（K）
    private long lastReadTime;//最后阅读时间
    private String code;
    private boolean purchased;//是否已购
    private int shouldBuyChapterIndex;//需购买的起始章节
    private String author;
    private String bookListId;//所属书单id

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns kilobytes as stored, so 2048 means 2 M; divide by 1024 before showing a size in M.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * The code is kept exactly as received and may be null.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * False until set, since the field is a primitive boolean.
     */
    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Returned as stored, with no check against purchased or any chapter count.
     */
    public int getShouldBuyChapterIndex() {
        return shouldBuyChapterIndex;
    }

    public void setShouldBuyChapterIndex(int shouldBuyChapterIndex) {
        this.shouldBuyChapterIndex = shouldBuyChapterIndex;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * A String, unlike the long id and productId, so compare it as text with other ids.
     */
    public String getBookListId() {
        return bookListId;
    }

    public void setBookListId(String bookListId) {
        this.bookListId = bookListId;
    }
}
