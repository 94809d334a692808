/*
 * Declares the video page's network calls. Loading details and following report back through a
 * TaskListener3, while liking takes no callback.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.api;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.task.followandfans.FollowResult;
import com.alvalia.kt.ktandroid.task.pinterestvideo.VideoDetailsResult;

import java.util.Map;

public interface VideoApi {

    /**
     * 加载数据
     */
    void loadVideoDetails(Context context, Map<String, String> params, TaskListener3<VideoDetailsResult> listener);

    /**
     * 喜欢视频
     */
    void likeVideo(Context context, Map<String, String> params);

    /**
     * 关注用户
     */
    void followUser(Context context, Map<String, String> params, TaskListener3<FollowResult> listener);

}
