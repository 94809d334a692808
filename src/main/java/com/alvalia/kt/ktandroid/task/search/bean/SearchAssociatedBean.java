/*
 * One search suggestion: its plain text, type and id, plus a highlighted copy.
 */
package com.alvalia.kt.ktandroid.task.search.bean;

/**
 * 简要描述:搜索联想词实体
 */
public class SearchAssociatedBean {
    public String content;
    public int contentType;
    public long contentId;
    public String highlightContent;
}
