/*
 * Plain holder for the activity matched by a search keyword: an id, a page address, a jump type
 * and a jump id. Because the id is a string, a test for no activity must compare it with "0" as
 * text, for example using equals.
 */
package com.alvalia.kt.ktandroid.task.search.bean;

/**
 * 搜索关键词命中的活动
 */
public class SafeSearchActivityInfo {

    private String id;//活动id，"0" 为无活动
    private String url;
    private int skipType;//5 按 url 跳转
    private String skipId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }
}
