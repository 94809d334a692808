/*
 * Static helpers that open detail screens for music, image articles, vertical video and atlases.
 * Each helper builds an explicit Intent, puts the screen's values in as extras and starts it, and
 * does nothing when the context is null. Overloads that take an Activity and a shared View also
 * merge in values captured from that view by DragUtils. Overloads that take a plain Context add
 * FLAG_ACTIVITY_NEW_TASK when the context isn't an Activity. Extra keys differ by screen and must
 * be matched exactly by the receiving activity.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvalia.kt.ktandroid.aui.atlasdetail.AtlasDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ImageArticleActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.musicdetail.CoolMusicDetialActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VerticalVideoActivity;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.VideoIntent;
import com.alvalia.kt.ktandroid.widget.dragview.DragUtils;

public class PinterestNavigator {

    public static void openMusicDetail(Context activity, String chipId) {
        // Defaults fromBroadcast to false.
        openMusicDetail(activity, chipId, false);
    }

    public static void openMusicDetail(Context activity, String chipId, boolean fromBroadcast) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CoolMusicDetialActivity.class);
        intent.putExtra("CHIP_ID", chipId);
        intent.putExtra("FROM_BROADCAST", fromBroadcast);
        if (!(activity instanceof Activity)) {
            // Android needs a new task when an activity is started from a non-Activity context
            // such as an application or a service, and setFlags replaces any flags set earlier.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openImageArticle(Activity activity, View sharedView,
            String imgUrl, String chipId, String detailType, int width, int height){
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageArticleActivity.class);
        // Captured view values go in first, so the named extras added afterwards win on any shared
        // key.
        intent.putExtras(DragUtils.captureValues(sharedView));
        intent.putExtra("IMAGE", imgUrl);
        intent.putExtra("CHIP_ID", chipId);
        intent.putExtra("DETAIL_TYPE", detailType);
        intent.putExtra("IMG_WIDTH", width);
        intent.putExtra("IMG_HEIGHT", height);
        activity.startActivity(intent);
    }

    /**
     * The parameter order differs from the shared-view overload: chipId and detailType come before
     * imgUrl here.
     */
    public static void openImageArticle(Context activity, String chipId,
                                        String detailType, String imgUrl, int width, int height){
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageArticleActivity.class);
        intent.putExtra("IMAGE", imgUrl);
        intent.putExtra("CHIP_ID", chipId);
        intent.putExtra("DETAIL_TYPE", detailType);
        intent.putExtra("IMG_WIDTH", width);
        intent.putExtra("IMG_HEIGHT", height);
        // Any non-Activity context gets NEW_TASK here.
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openVerticalVideo(Activity activity, View sharedView, VideoIntent videoIntent) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VerticalVideoActivity.class);
        intent.putExtras(DragUtils.captureValues(sharedView));
        // VideoIntent is sent whole as one extra under the key videoIntent, so it must be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("videoIntent", videoIntent);
        activity.startActivity(intent);
    }

    public static void openVerticalVideo(Context activity, String videoId, String videoTitle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VerticalVideoActivity.class);
        // Only the id and title are set, and the other VideoIntent fields keep their defaults.
        VideoIntent videoIntent = new VideoIntent();
        videoIntent.setVideoId(videoId);
        videoIntent.setVideoTitle(videoTitle);
        intent.putExtra("videoIntent", videoIntent);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openAtlasDetail(Activity activity, View sharedView, String chipId,
                                       String imgSrc, int width, int height) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AtlasDetailActivity.class);
        // Atlas extras use the lowercase keys chipId, imgurl, width and height, unlike the image
        // article screen's CHIP_ID and IMAGE.
        intent.putExtras(DragUtils.captureValues(sharedView));
        intent.putExtra("chipId", chipId);
        intent.putExtra("imgurl", imgSrc);
        intent.putExtra("width", width);
        intent.putExtra("height", height);

        activity.startActivity(intent);
    }


   /**
    * Same extras as the shared-view overload but without captured view values, plus the NEW_TASK
    * check for non-Activity contexts.
    */
   public static void openAtlasDetail(Context activity, String chipId,
                                       String imgSrc, int width, int height) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AtlasDetailActivity.class);
        intent.putExtra("chipId", chipId);
        intent.putExtra("imgurl", imgSrc);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        if(!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
