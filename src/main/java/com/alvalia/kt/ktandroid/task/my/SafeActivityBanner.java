/*
 * Plain serializable holder for one activity entry: a title, an image address, the page address
 * that opens it and a status code. Each field is read and written only through its getter and
 * setter pair, with no checks.
 */
package com.alvalia.kt.ktandroid.task.my;

import java.io.Serializable;

/**
 * 一个活动（banner / 活动列表项），以活动页面的形式打开
 */
public class SafeActivityBanner implements Serializable {

    private String title;
    private String imgUrl;
    private String url;//活动页面地址
    private int status;//0 未开启，1 进行中，2 已结束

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
