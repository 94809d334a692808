/*
 * Implements the three page requests by starting one task per call, each with its own ViewListener
 * carrying the caller's tag. The listener turns task callbacks into view calls: start first, then
 * success or failure, then finish. A cancel reports only finish. The view given to the constructor
 * is shared by all requests.
 */
package com.alvalia.kt.ktandroid.aui.my.mvp.presenter.impl;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.aui.my.mvp.presenter.MyPresenter;
import com.alvalia.kt.ktandroid.aui.personalinfo.view.IBaseView;
import com.alvalia.kt.ktandroid.task.my.ActivityBannerResult;
import com.alvalia.kt.ktandroid.task.my.ActivityBannerTask;
import com.alvalia.kt.ktandroid.task.my.GetSelfCenterTask;
import com.alvalia.kt.ktandroid.task.my.MessageRead;
import com.alvalia.kt.ktandroid.task.my.MessageReadTask;
import com.alvalia.kt.ktandroid.task.my.SelfCenterResult;

/**
 * Runs the "我的" page requests. A returned result goes to onSuccess as it is (the page checks its
 * success flag itself); no result at all is a network failure.
 */
public class MyPresenterImpl implements MyPresenter {

    /**
     * Receives every request's callbacks, told apart only by the tag.
     */
    private IBaseView<Object> view;

    public MyPresenterImpl(IBaseView<Object> view) {
        this.view = view;
    }

    @Override
    public void loadUserInfo(Context context, String tag) {
        // A new task on every call; the view cannot tell apart two concurrent calls made with the
        // same tag.
        new GetSelfCenterTask(context, new ViewListener<SelfCenterResult>(tag), SelfCenterResult.class).execute();
    }

    @Override
    public void loadActivityBanners(Context context, String tag) {
        new ActivityBannerTask(context, new ViewListener<ActivityBannerResult>(tag), ActivityBannerResult.class).execute();
    }

    @Override
    public void markMessagesRead(Context context, String tag) {
        new MessageReadTask(context, new ViewListener<MessageRead>(tag), MessageRead.class).execute();
    }

    /**
     * Hands one request's callbacks to the view under its tag.
     */
    private class ViewListener<T> implements TaskListener<T> {
        private final String tag;

        ViewListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onTaskStart(TaskListener<T> listener) {
            view.onRequestStart(tag);
        }

        @Override
        public void onTaskComplete(TaskListener<T> listener, T result, Exception e) {
            // The exception argument is not read, so every cause of a missing result gives the
            // same fixed message.
            if (result == null) {
                view.onFailure(tag, "网络连接错误");
            } else {
                view.onSuccess(tag, result);
            }
            // Runs after either branch, so the view gets finish once for each completed task.
            view.onRequestFinish(tag);
        }

        @Override
        public void onCancel() {
            // A cancel skips both onSuccess and onFailure and only ends the request.
            view.onRequestFinish(tag);
        }
    }
}
