/*
 * Plain data holder for a book list: a title, creation time, local id, remote id and owning user
 * id, set through the constructor or setters and printed by toString.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.entity;

/**
 * 书单实体
 */
public class BookList {
    //书单名称
    private String title;
    //创建时间
    private Long createTime;
    private Long id;

    private Long remoteId;
    private Long userId;

    /**
     * Parameter order is id, title, createTime, remoteId, userId, which differs from the field
     * declaration order, so callers must match this order.
     */
    public BookList(Long id, String title, Long createTime, Long remoteId, Long userId) {
        this.id = id;
        this.title = title;
        this.createTime = createTime;
        this.remoteId = remoteId;
        this.userId = userId;
    }

    public BookList() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prefixes the output with "DBBookList".
        return "DBBookList{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", createTime=" + createTime +
                ", remoteId=" + remoteId +
                ", userId=" + userId +
                '}';
    }
}
