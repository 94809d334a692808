/*
 * Event pairing a SafeEBookDetail with an IdeaBean; the constructor stores both references as
 * given, so either is null if the sender passes null.
 */
package com.alvalia.kt.ktandroid.eventbean;

import com.alvalia.kt.ktandroid.task.ebook.addidea.IdeaBean;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;

/**
 * 登录成功后各个页面，发起请求，再把响应数据封装成EbookDetailBean传递出去
 */
public class SafeEbookDetailEvent {
    public SafeEBookDetail safeEBookDetail;
    public IdeaBean ideaBean;


    public SafeEbookDetailEvent(SafeEBookDetail safeEBookDetail, IdeaBean ideaBean) {
        this.safeEBookDetail = safeEBookDetail;
        this.ideaBean = ideaBean;
    }
}
