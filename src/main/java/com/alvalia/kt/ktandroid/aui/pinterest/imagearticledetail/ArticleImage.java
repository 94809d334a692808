/*
 * Holds either one page image of an article or one hot comment, since ArticleDetail keeps both its
 * pages list and its comment list as lists of this type. The first block of fields describes an
 * image (URL, title, size, cover, tag). The second describes a comment with its optional reply.
 * Only imageUrl, title, userNickName and commentDesc have getters; every other field can be
 * written but is not read back through this class.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail;

public class ArticleImage {
    private String imageUrl;
    private String title;
    /**
     * Held as a long number, unlike time in the comment block, which is kept as text.
     */
    private long timestamp;
    private String author;
    private String summary;
    private String source;
    private String link;
    private int sortOrder;
    private long size;
    private String coverUrl;
    private String tag;
    private String category;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    // A hot comment of the article, as copied by ImageArticleDetailResult.transResult2Detail.
    private String userNickName;
    private String commentDesc;
    /**
     * Comment ids are long, while sortOrder and likeCount are int.
     */
    private long articleCommentId;
    private String avatar;
    /**
     * Separate from commentDesc: setting one does not fill the other, and only commentDesc has a
     * getter.
     */
    private String content;
    private int likeCount;
    private long replyCommentId;
    private String replyContent;
    private String replyUserIcon;
    private String replyUserName;
    private String time;
    /**
     * Separate from userNickName, which is the name getUserNickName returns.
     */
    private String userName;

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public void setArticleCommentId(long articleCommentId) {
        this.articleCommentId = articleCommentId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyUserIcon(String replyUserIcon) {
        this.replyUserIcon = replyUserIcon;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
