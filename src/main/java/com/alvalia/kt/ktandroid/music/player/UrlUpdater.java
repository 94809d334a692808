/*
 * Refreshes one track's online play address. update() checks the model and runs a
 * ReloadPlayUrlTask keyed by article id and music type. On success, its completion callback writes
 * the new address into that same model and hands it, in a one-element list, to whichever
 * UrlUpdateListener is set when the task completes.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.player.ReloadPlayUrlResult;
import com.alvalia.kt.ktandroid.task.player.ReloadPlayUrlTask;

import java.util.ArrayList;

/**
 * 播放地址失效时重新获取音频的在线播放地址，获取成功后把更新了地址的音频交给监听
 */
public class UrlUpdater {

    private static final String TAG = "UrlUpdater";

    private UrlUpdateListener listener;

    public void setListener(UrlUpdateListener listener) {
        this.listener = listener;
    }

    public void update(Context context, final MusicModel model) {
        // Without an article id nothing can be looked up, so it logs and starts no task.
        if (model == null || TextUtils.isEmpty(model.articleId)) {
            AppLogger.logErrorAndSave(true, TAG, "update url, but model or article id is empty");
            return;
        }
        ReloadPlayUrlTask task = new ReloadPlayUrlTask(context, new TaskListener<ReloadPlayUrlResult>() {
            @Override
            public void onTaskStart(TaskListener<ReloadPlayUrlResult> taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<ReloadPlayUrlResult> taskListener, ReloadPlayUrlResult result, Exception exception) {
                // Any missing link or an empty address leaves the model's old address untouched
                // and notifies no one.
                if (result == null || !result.isSuccess() || result.data == null || result.data.information == null
                        || TextUtils.isEmpty(result.data.information.urlOnline)) {
                    AppLogger.logErrorAndSave(true, TAG, "reload play url failed:" + model.articleId);
                    return;
                }
                // The caller's model object is changed in place, so every holder of that reference
                // sees the new address.
                model.urlOnline = result.data.information.urlOnline;
                ArrayList<MusicModel> updated = new ArrayList<>();
                updated.add(model);
                if (listener != null) {
                    listener.onUrlsUpdated(updated);
                }
            }

            @Override
            public void onCancel() {
            }
        }, ReloadPlayUrlResult.class, model.articleId, model.musicType);
        task.execute(false);
    }

    public interface UrlUpdateListener {
        void onUrlsUpdated(ArrayList<MusicModel> list);
    }
}
