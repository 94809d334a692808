package com.alvalia.kt.ktandroid.aui.pinterest.router;

import android.content.Context;

import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;

/**
 * Short entry points into HomeJumpUtils for screens that hold a server skipType and target, or a
 * lesson article to play.
 */
public class SkipRouter {

    /**
     * Opens the page of skipType with target, as every server-driven entry does.
     */
    public static void skip(Context context, int skipType, String target) {
        HomeJumpUtils.jump(context, skipType, target);
    }

    public static void navigate(Context context, int skipType, String target) {
        skip(context, skipType, target);
    }

    /**
     * Loads the video article and opens it from the start.
     */
    public static void startVideo(Context context, String articleId, boolean autoPlay) {
        HomeJumpUtils.openVideoArticle(context, articleId, autoPlay, 0);
    }

    /**
     * Starts the audio article from the start.
     */
    public static void startAudio(Context context, String articleId, boolean autoPlay) {
        HomeJumpUtils.playAudioArticle(context, articleId, 0, autoPlay);
    }
}
