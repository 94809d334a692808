/*
 * Drives a listen-list detail screen through ListenListDetailView callbacks. loadDetail runs a
 * ListenListDetailTask, shows the loading view when it starts and passes either the result or a
 * failure to the view. selectPlayingItem marks the rows whose product id matches the track being
 * played. When the player is playing, it uses the player's current music instead of the caller's.
 * The static helpers answer purchase and playing-track questions without an instance.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailResult;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailTask;

import java.util.List;

public class ListenListDetailPresenter {

    private ListenListDetailView view;

    public ListenListDetailPresenter(ListenListDetailView view) {
        this.view = view;
    }

    /**
     * Calls selectListItem once for every matching row, so duplicate ids select more than one
     * index. With null data or no track to compare, it returns without touching the view.
     */
    public void selectPlayingItem(List<ListenListDetailBean.PlaylistInfosBean> datas, MusicModel playingMusic) {
        if (getPlayingMusic() != null) {
            playingMusic = getPlayingMusic();
        }


        if (playingMusic == null || datas == null)
            return;
        for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(datas.get(i).productWhaleId, playingMusic.articleWhaleId)) {
                view.selectListItem(i, true, PlayerController.isPlaying());
            }
        }
    }

    public void loadDetail(Context context, String listenListId) {
        ListenListDetailTask task = new ListenListDetailTask(context, listenListId, new TaskListener<ListenListDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<ListenListDetailResult> tListener) {
                view.showloadingView();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskComplete(TaskListener<ListenListDetailResult> taskListener, ListenListDetailResult data, Exception e) {
                handleDetailResult(taskListener, data, e);
            }

            public void handleDetailResult(TaskListener<ListenListDetailResult> taskListener, ListenListDetailResult data, Exception e) {
                // A null result and an unsuccessful one are reported the same way, as false with
                // null data; the exception argument is not consulted.
                if (data == null || !data.isSuccess()) {
                    view.requeDetailDataResult(false, null);
                    return;
                }
                view.requeDetailDataResult(true, data);
            }
        }, ListenListDetailResult.class);
        task.execute();
    }

    /**
     * True only for an unbought item whose product type is 1 or 3; an unbought type 2 item returns
     * false. A null argument throws NullPointerException.
     */
    public static boolean isNeedPurchase(ListenListDetailBean.PlaylistInfosBean dataBean) {
        return !dataBean.isBought() &&
                (dataBean.getProductType() == 1 || dataBean.getProductType() == 3);
    }

    /**
     * Returns null whenever the player is not playing, so a paused track counts as no track.
     */
    public static MusicModel getPlayingMusic() {
        MusicModel playingMusic = null;
        if (PlayerController.isPlaying()) {
            playingMusic = PlayerController.getCurrentMusic();
        }
        return playingMusic;
    }
}
