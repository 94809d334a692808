package com.alvalia.kt.ktandroid.aui.my.mvp.presenter;

import android.content.Context;

/**
 * Requests of the "我的" page. Each result goes back to the view under the tag passed in.
 */
public interface MyPresenter {

    /**
     * 个人中心信息（含未读消息数）
     */
    void loadUserInfo(Context context, String tag);

    /**
     * 个人中心顶部活动列表
     */
    void loadActivityBanners(Context context, String tag);

    /**
     * 标记消息已读
     */
    void markMessagesRead(Context context, String tag);
}
