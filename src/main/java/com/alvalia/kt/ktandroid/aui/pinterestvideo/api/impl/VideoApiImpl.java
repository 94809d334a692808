/*
 * Implements VideoApi by starting one task per call and turning the task's TaskListener callbacks
 * into TaskListener3 calls. The details and follow calls pass on start and cancel, and they report
 * missing or unsuccessful results through onTaskFailure. The like call handles its result itself
 * and only shows toasts. Each method returns as soon as execute() has started the task, before any
 * result arrives.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.api.VideoApi;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.followandfans.FollowResult;
import com.alvalia.kt.ktandroid.task.followandfans.UserFollowTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.pinterestvideo.VideoDetailsResult;
import com.alvalia.kt.ktandroid.task.pinterestvideo.VideoDetailsTask;

import java.util.Map;

public class VideoApiImpl implements VideoApi {


    @Override
    public void loadVideoDetails(final Context context, Map<String, String> params, final TaskListener3<VideoDetailsResult> listener) {
        new VideoDetailsTask(context, new TaskListener<VideoDetailsResult>() {
            @Override
            public void onTaskStart(TaskListener<VideoDetailsResult> taskKey1) {
                listener.onTaskStart(taskKey1);
            }

            @Override
            public void onTaskComplete(TaskListener<VideoDetailsResult> taskKey1, VideoDetailsResult result1, Exception e) {
                handleResult(taskKey1, result1, e);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            // A result counts only when it is non-null, marked successful, and has both data and
            // information. Otherwise the failure message is the exception's message, or "" when
            // there is no exception, as with a success flag of false.
            public void handleResult(TaskListener<VideoDetailsResult> taskKey, VideoDetailsResult result, Exception e) {
                if (result == null || !result.isSuccess() || result.getData() == null || result.getData().getInformation() == null) {
                    listener.onTaskFailure(e == null ? "" : e.getMessage());
                    return;
                }
                // Any exception is passed along even on success.
                listener.onTaskComplete(taskKey, result, e);
            }
        }, VideoDetailsResult.class, params).execute();
    }

    @Override
    public void likeVideo(final Context context, Map<String, String> params) {
        // Start and cancel are ignored, and the caller gets no result.
        new LikeTask(context, new TaskListener<LikeActionResult>() {
            @Override
            public void onTaskStart(TaskListener<LikeActionResult> likeActionResultTaskListener2) {

            }

            @Override
            public void onTaskComplete(TaskListener<LikeActionResult> likeActionResultTaskListener2, LikeActionResult likeActionResult2, Exception e) {
                handleResult(likeActionResultTaskListener2, likeActionResult2, e);
            }

            @Override
            public void onCancel() {

            }


            public void handleResult(TaskListener<LikeActionResult> taskKey, LikeActionResult result, Exception e) {
                // A null result shows a network-error toast and stops there.
                if (result == null) {
                    ToastUtil.show(context,"网络连接错误");
                    return;
                }
                if (result == null || !result.isSuccess() || result.data == null || result.data.information == null) {
                    return;
                }
                //弹出积分提示
                String msg = result.data.information.obtainPointsMessage;
                if (msg == null || TextUtils.isEmpty(msg)) {
                    return;
                }
                ToastUtil.show(context,msg);
            }
        }, LikeActionResult.class, params).execute();
    }

    /**
     * 关注用户
     */
    @Override
    public void followUser(final Context context, Map<String, String> params, final TaskListener3<FollowResult> listener) {
        new UserFollowTask(context, new TaskListener<FollowResult>() {
            @Override
            public void onTaskStart(TaskListener<FollowResult> taskKey1) {
                listener.onTaskStart(taskKey1);
            }

            @Override
            public void onTaskComplete(TaskListener<FollowResult> taskKey1, FollowResult result1, Exception e) {
                handleResult(taskKey1, result1, e);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            // Failure always reports the fixed message "关注失败", whatever the exception was.
            public void handleResult(TaskListener<FollowResult> taskKey, FollowResult result, Exception e) {
                if (result == null || !result.isSuccess()) {
                    listener.onTaskFailure("关注失败");
                    return;
                }
                // The listener is notified before the points toast is shown.
                listener.onTaskComplete(taskKey, result, e);
                if (result != null && result.getSafetyDate().obtainPointsMessage != null) {
                    ToastUtil.show(context, result.getSafetyDate().obtainPointsMessage);
                }
            }
        }, FollowResult.class, params).execute();
    }
}
