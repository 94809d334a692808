/*
 * Starts MusicDetailActivity for a track and keeps the static isShowing flag in step with how many
 * of those pages exist. The first open call registers one activity lifecycle callback on the
 * Application. From then on each created MusicDetailActivity raises openPages, each destroyed one
 * lowers it, and isShowing follows openPages > 0. Pages created before that first call are not
 * counted. launch is the same call as open.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.musicdetail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alvalia.kt.ktandroid.aui.music.MusicDetailActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.List;

/**
 * 打开音频详情页，并记录详情页是否正在显示（音频条在详情页显示期间不刷新）。
 */
public class MusicDetailLauncher {

    /**
     * True from the moment a detail page is created until the last one is destroyed.
     */
    public static boolean isShowing = false;

    /**
     * Set once the callback is registered, so later open calls do not register a second one and
     * double the counts.
     */
    private static boolean tracking = false;
    /**
     * Number of MusicDetailActivity instances created and not yet destroyed since tracking
     * started.
     */
    private static int openPages = 0;

    /**
     * Opens the detail page for music. When musicList holds it, the whole list becomes the play
     * list with music selected; otherwise music is opened on its own. A null music opens nothing.
     */
    public static void open(Context context, MusicModel music, List<MusicModel> musicList) {
        if (context == null || music == null) {
            return;
        }
        // Tracking starts before the launch so that the page about to be created is counted.
        trackDetailPages(context);
        // indexOf matches by equals. With a list of five where music is third, index is 2 and the
        // list opens at that entry. A null list or a track not in it gives -1.
        int index = musicList == null ? -1 : musicList.indexOf(music);
        if (index >= 0) {
            MusicDetailActivity.launch(context, musicList, index, false);
        } else {
            MusicDetailActivity.launch(context, music, false, music.module);
        }
    }

    public static void launch(Context context, MusicModel music, List<MusicModel> musicList) {
        open(context, music, musicList);
    }

    private static void trackDetailPages(Context context) {
        // Skipped when the callback is already registered or when the application context is not
        // an Application.
        if (tracking || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        if (activity instanceof MusicDetailActivity) {
                            openPages++;
                            isShowing = true;
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (activity instanceof MusicDetailActivity) {
                            // Clamped at zero, so destroying a page created before tracking began
                            // cannot make the count negative. With two pages open, closing one
                            // leaves 1 and isShowing stays true.
                            openPages = Math.max(0, openPages - 1);
                            isShowing = openPages > 0;
                        }
                    }

                    // The remaining callbacks are required by the interface and do nothing.
                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
    }
}
