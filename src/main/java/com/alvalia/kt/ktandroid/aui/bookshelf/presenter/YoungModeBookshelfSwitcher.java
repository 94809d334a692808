/*
 * Clears the current user's local shelf data and reloads the shelf from the server when start is
 * called. The private constructor does all the work: it builds a presenter with toasts off and
 * itself as the callback, deletes the local rows for the user id, then loads with order 0. The
 * callback methods are all empty, so the only lasting effect is the presenter's local save on
 * success.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.presenter;

import android.content.Context;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

/**
 * 青少年模式下载书架数据
 */
public class YoungModeBookshelfSwitcher implements TaskCallback {

    private BookShelfPresenter presenter;

    private YoungModeBookshelfSwitcher(Context context) {
        AppLogger.logInfo("YmSwitchBookshelf", "young mode switch book shelf");
        presenter = new BookShelfPresenter(
                context, YoungModeBookshelfSwitcher.this, false);
        //清除本地缓存
        Long userId = UserInfoUtil.getUid();
        // The delete runs before the load, so if the request fails the cache fallback finds no
        // rows for this user.
        if (presenter.getLocalStore() != null) {
            presenter.getLocalStore().deleteByUserId(userId);
        }
        presenter.loadBookShelf(0);
    }

    public static void start(Context context) {
        new YoungModeBookshelfSwitcher(context);
    }

    @Override
    public void onTaskStart(String type) {

    }

    @Override
    public void onTaskComplete(String type, Object data) {

    }

    @Override
    public void onTaskFailure(String type, String failure) {

    }

    @Override
    public void onCancel(String type) {

    }

}
