/*
 * Mutable bean with one String field per stored column, each with a plain getter and setter and no
 * checks or conversion.
 */
package com.alvalia.ds.sdtrace.db;

/**
 * 一条待上报的事件，每个字段对应 EventDBHelper 表中的一列
 */
public class EventModel {
    /**
     * Every field is a String, including index, eventTime and tcpSpeed, so callers must turn
     * numbers and times into text themselves. Each field is null until set, and nothing here
     * rejects empty or duplicate values.
     */
    private String args;
    private String articleId;
    private String audioType;
    private String blockId;
    private String clickButtonId;
    private String clickButtonType;
    private String completeType;
    private String contentType;
    private String eventId;
    private String eventName;
    private String eventTime;
    private String eventType;
    private String feedGoodsType;
    private String fromPageEvent;
    private String fromPageId;
    /**
     * Stored as text, so comparing or sorting by index compares strings: "10" sorts before "9".
     */
    private String index;
    private String keyword;
    private String loginType;
    private String operateType;
    /**
     * The page fields come in three pairs: pageEvent and pageId, fromPageEvent and fromPageId, and
     * rootPageEvent and rootPageId. Each pair is set separately, so one value of a pair can be
     * filled while the other stays null.
     */
    private String pageEvent;
    private String pageId;
    private String playUrl;
    private String productId;
    private String productType;
    private String punchType;
    private String rootPageEvent;
    private String rootPageId;
    private String shareTo;
    private String tagId;
    private String tagType;
    private String tcpSpeed;
    private String userId;
    /**
     * The last field in the list; any new column needs a field here plus its getter and setter,
     * since nothing maps the fields automatically.
     */
    private String whaleId;

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getClickButtonId() {
        return clickButtonId;
    }

    public void setClickButtonId(String clickButtonId) {
        this.clickButtonId = clickButtonId;
    }

    public String getClickButtonType() {
        return clickButtonType;
    }

    public void setClickButtonType(String clickButtonType) {
        this.clickButtonType = clickButtonType;
    }

    public String getCompleteType() {
        return completeType;
    }

    public void setCompleteType(String completeType) {
        this.completeType = completeType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getFeedGoodsType() {
        return feedGoodsType;
    }

    public void setFeedGoodsType(String feedGoodsType) {
        this.feedGoodsType = feedGoodsType;
    }

    public String getFromPageEvent() {
        return fromPageEvent;
    }

    public void setFromPageEvent(String fromPageEvent) {
        this.fromPageEvent = fromPageEvent;
    }

    public String getFromPageId() {
        return fromPageId;
    }

    public void setFromPageId(String fromPageId) {
        this.fromPageId = fromPageId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getPageEvent() {
        return pageEvent;
    }

    public void setPageEvent(String pageEvent) {
        this.pageEvent = pageEvent;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPunchType() {
        return punchType;
    }

    public void setPunchType(String punchType) {
        this.punchType = punchType;
    }

    public String getRootPageEvent() {
        return rootPageEvent;
    }

    public void setRootPageEvent(String rootPageEvent) {
        this.rootPageEvent = rootPageEvent;
    }

    public String getRootPageId() {
        return rootPageId;
    }

    public void setRootPageId(String rootPageId) {
        this.rootPageId = rootPageId;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTcpSpeed() {
        return tcpSpeed;
    }

    public void setTcpSpeed(String tcpSpeed) {
        this.tcpSpeed = tcpSpeed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWhaleId() {
        return whaleId;
    }

    public void setWhaleId(String whaleId) {
        this.whaleId = whaleId;
    }
}
