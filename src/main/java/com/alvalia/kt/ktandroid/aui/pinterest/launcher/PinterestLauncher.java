package com.alvalia.kt.ktandroid.aui.pinterest.launcher;

import android.app.Activity;
import android.view.View;

import com.alvalia.kt.ktandroid.aui.pinterest.action.PinterestNavigator;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;

/**
 * Opens a waterfall card's detail screen by card type (picture, video, music, image article),
 * animating from the tapped card. The screens themselves are started by PinterestNavigator.
 */
public class PinterestLauncher {

    public static void openPicture(Activity activity, View sharedView, String chipId, String imgUrl,
                                   int width, int height) {
        PinterestNavigator.openAtlasDetail(activity, sharedView, chipId, imgUrl, width, height);
    }

    public static void openVideo(Activity activity, View sharedView, VideoIntent videoIntent) {
        PinterestNavigator.openVerticalVideo(activity, sharedView, videoIntent);
    }

    /**
     * The music page loads everything from the chip id, so the cover and type are not passed on.
     */
    public static void openMusic(Activity activity, View sharedView, String imgUrl, String chipId,
                                 String type) {
        PinterestNavigator.openMusicDetail(activity, chipId);
    }

    public static void openArticle(Activity activity, View sharedView, String imgUrl, String chipId,
                                   String type, int width, int height) {
        PinterestNavigator.openImageArticle(activity, sharedView, imgUrl, chipId, type, width, height);
    }
}
