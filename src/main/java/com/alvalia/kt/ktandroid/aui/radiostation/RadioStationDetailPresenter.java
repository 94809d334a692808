/*
 * Loads radio channels and their audio pages for the detail screen, feeds the results to a
 * RadioStationView and starts playback through PlayerController. loadChannelList picks the first
 * channel and either keeps the radio that is already playing or calls reloadChannelMusic, which
 * resets paging and calls loadChannelPlayList. Each completed page is either handed to the view or
 * converted by toMusicModels into a new play queue. channelId, pageIndex, musicItems and
 * latestMusicItem are shared state that the async callbacks read and change. toggleLike sends a
 * like request and reports the new state to the view.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChanneInstanceBean;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelListResult;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelListTask;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelMusicItem;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelPlayListResult;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelPlayListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台控制类
 */

public class RadioStationDetailPresenter {
    private Activity activity;
    /**
     * Receives the channel list, the audio list and like-state changes; every callback here
     * reaches the view only through it.
     */
    private RadioStationView listener;

    /**强制沿用当前电台播放**/
    public static boolean forcePlay = false;

    /**选中的频道id**/
    public String channelId;
    /**
     * 每页显示多少音频记录
     */
    private int pageSize = 20;
    /**
     * The callback in loadChannelPlayList reads this field, not its parameter, to choose between
     * append and replace, so a load-more caller must raise it before the request.
     */
    public int pageIndex = 0;

    /**
     * 频道列表
     */
    public List<RadioChannelItem> channelItems;
    /**电台音频列表**/
    public List<RadioChannelMusicItem> musicItems;
    /**最新音频**/
    public RadioChannelMusicItem latestMusicItem;

    public RadioStationDetailPresenter(Activity activity, RadioStationView listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 加载频道列表
     */
    public void loadChannelList() {
        // On success, channelId becomes the first channel's id, the newest audio is built from the
        // response, and the channel list goes to the view before any audio list is loaded.
        new RadioChannelListTask(activity, new TaskListener<RadioChannelListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<RadioChannelListResult> listener, RadioChannelListResult result, Exception exception) {
                // A null or failed result only shows a toast; the view gets no callback and
                // channelId is left as it was.
                if (result == null || !result.isSuccess()) {
                    showToast("获取频道列表失败", Toast.LENGTH_SHORT);
                    return;
                }

                channelItems = result.transResult2ModelList();
                // An empty list stops before channelId is set, so findChannelItem and later loads
                // still see the previous state.
                if (channelItems.size() < 1) {
                    AppLogger.logError("RadioStationDetailPresenter","get radio channel list failed");
                    showToast("获取频道列表失败", Toast.LENGTH_SHORT);
                    return;
                }
                /**当前频道id**/
                channelId= String.valueOf (channelItems.get(0).id);
                // Any missing level in the nested data throws here and is caught, leaving
                // latestMusicItem at its previous value, which is null on the first load.
                try {
                    RadioChannelListResult.DataBean.InformationBean.LatestUpdatedAudioBean latestUpdatedAudio
                            = result.getData().getInformation().latestUpdatedAudio;
                    RadioChannelMusicItem musicItem = new RadioChannelMusicItem();
                    musicItem.musicId = latestUpdatedAudio.id;
                    musicItem.musicName = latestUpdatedAudio.title;
                    // The image URL is taken from the response's detailUrl.
                    musicItem.musicImgUrl = latestUpdatedAudio.detailUrl;
                    musicItem.productId = latestUpdatedAudio.productId;
                    musicItem.playUrl = latestUpdatedAudio.playUrl;
                    musicItem.isLiked = latestUpdatedAudio.isLiked;
                    musicItem.shidianName = latestUpdatedAudio.shidianName;
                    musicItem.whaleId = latestUpdatedAudio.whaleId;

                    latestMusicItem= musicItem;
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                /**回调频道列表**/
                RadioStationDetailPresenter.this.listener.resultRadioChannelList(channelItems);

                // Radio items carry musicType 116 (see toMusicModels). If one is current and
                // either playing or forced, the screen adopts its channel from lessonId and its
                // list from the shared singleton without a request.
                MusicModel currentMusic = PlayerController.getCurrentMusic();
                if (currentMusic != null && currentMusic.musicType == 116
                        && (PlayerController.isPlaying() || forcePlay)) {

                    channelId= currentMusic.lessonId;
                    musicItems= RadioChanneInstanceBean.getInstance().getRadioChannelMusicData();
                    /**有数据则不再请求**/
                    RadioStationDetailPresenter.this.listener.resultRadioChannelPlayList(musicItems);
                } else {
                    forcePlay=false;
                    // Reloads the first channel without playing. insertLast is true, but the
                    // newest audio is only prepended when needPlay is also true, so here it is not
                    // added.
                    reloadChannelMusic(result.transResult2ModelList().get(0).id + "", true, false);
                }

            }

            @Override
            public void onCancel() {

            }
        }, RadioChannelListResult.class).execute();
    }

    /**
     * Skips the toast when no activity was given.
     */
    private void showToast(String msg, int duration) {
        if (activity != null) {
            Toast.makeText(activity, msg, duration).show();
        }
    }

    /**
     * 加载电台播放列表
     *
     * @param pageIndex  当前页数
     * @param cid        频道ID
     * @param insertLast 是否要插入最新音频
     * @param needPlay   是否直接替换播放列表并开始播放
     */
    public void loadChannelPlayList(final int pageIndex, String cid, final boolean insertLast, final boolean needPlay) {
        AppLogger.logError("RadioStationDetailPresenter","there will get channel audio list, cid:"+ cid);
        // channelId is set before the request because the task below is built from this field, and
        // the play branch looks up the channel by it.
        channelId=cid;
        new RadioChannelPlayListTask(activity, new TaskListener<RadioChannelPlayListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<RadioChannelPlayListResult> listener, RadioChannelPlayListResult result, Exception exception) {
                if (result == null || !result.isSuccess()) {
                    showToast("获取音频列表失败", Toast.LENGTH_SHORT);
                    return;
                }

                List<RadioChannelMusicItem> musicData = result.transResult2Model();
                // An empty page undoes the page advance, for example pageIndex 3 becomes 2, so the
                // next load-more asks for the same page again; page 0 stays 0.
                if (musicData.size() < 1) {
                    AppLogger.logError("RadioStationDetailPresenter","there has no data");
                    if (RadioStationDetailPresenter.this.pageIndex > 0) {
                        RadioStationDetailPresenter.this.pageIndex--;
                    }
                    showToast("获取音频列表失败", Toast.LENGTH_SHORT);
                    return;
                }

                // Appending assumes musicItems already holds the earlier pages from a page-0 load.
                if (RadioStationDetailPresenter.this.pageIndex > 0) {
                    /**加载更多时append**/
                    RadioStationDetailPresenter.this.musicItems.addAll(musicData);
                } else {
                    RadioStationDetailPresenter.this.musicItems = musicData;
                    // The newest audio is prepended only on page 0 and only when both flags are
                    // set and it was parsed.
                    if (insertLast && latestMusicItem != null &&needPlay) {
                        RadioStationDetailPresenter.this.musicItems.add(0, latestMusicItem);
                    }
                }

                if(needPlay) {
                    // The play queue is built from the loaded list, with the latest audio first when
                    // it was inserted. Play index 0 points at the first of the channel's items.
                    ArrayList<MusicModel> waitPlayList = toMusicModels(musicItems, findChannelItem(channelId));
                    // Playback is stopped before the queue is replaced, then restarts from index
                    // 0. toMusicModels drops items without a play URL, so queue positions can
                    // differ from those in musicItems.
                    PlayerController.stop();
                    PlayerController.setMusicList(waitPlayList);
                    PlayerController.setPlayIndex(0);
                    PlayerController.resumeAtNormalSpeed();
                } else {
                    // Without needPlay the player is untouched and only the view is refreshed.
                    RadioStationDetailPresenter.this.listener.resultRadioChannelPlayList(musicItems);
                }

            }

            @Override
            public void onCancel() {

            }
        }, RadioChannelPlayListResult.class, channelId, pageIndex, pageSize).execute();
    }

    /**
     * 从第一页重新加载电台音频列表
     */
    public void reloadChannelMusic(String  channel, final boolean insertLast, boolean needPlay) {
        // Resetting the field makes the response replace musicItems instead of appending to it.
        pageIndex = 0;
        loadChannelPlayList(pageIndex, channel, insertLast, needPlay);
    }

    /**
     * 点赞或取消点赞
     */
    public void toggleLike(final Context context, String id, final boolean isLike) {
        // isLike is the state before the tap. True sends likeType 0 and, on success, tells the
        // view it is now not liked; false sends 1 and sets liked.
        Map<String, String> params = new HashMap<>();
        params.put("commentId", id);
        params.put("likeType", String.valueOf(isLike ? 0 : 1));
        params.put("likeContentType", String.valueOf(3));
        new LikeTask(context, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleResult(listener, (LikeActionResult) result, exception);
            }

            public void handleResult(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception exception) {
                // A null result shows a network error; a result that arrived but failed shows
                // nothing.
                if (result == null) {
                    ToastUtil.show(context, "网络连接错误");
                } else if (result.isSuccess() && result.data != null && result.data.information != null) {
                    RadioStationDetailPresenter.this.listener.setLiked(!isLike);
                    String msg = result.data.information.obtainPointsMessage;
                    // A points message is shown only when the server returned a non-empty one.
                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        ToastUtil.show(context, msg);
                    }
                }
            }
        }, LikeActionResult.class, params).execute();
    }

    /**
     * 根据频道id 获取频道对象
     *
     * @param channelId 频道id
     */
    public RadioChannelItem findChannelItem(String channelId) {
        // Returns null until a channel list has loaded. Ids are compared as strings, so "12"
        // matches a channel whose id is 12, and an empty channelId never matches.
        if (channelItems == null) {
            return null;
        }

        for (int i = 0; i < channelItems.size(); i++) {
            if (!TextUtils.isEmpty(channelId) && TextUtils.equals(channelId, channelItems.get(i).id + "")) {
                return channelItems.get(i);
            }
        }

        return null;
    }

    /**
     * 把电台音频对象转化成通用的MusicModel列表
     *
     * @param mp3ItemList 音频列表
     * @return MusicModel列表，音频列表为空时返回null
     */
    public static ArrayList<MusicModel> toMusicModels(List<RadioChannelMusicItem> mp3ItemList, RadioChannelItem channelItem) {
        // Returns null for null or empty input, but an empty list when every item lacks a play
        // URL. channelItem must be non-null whenever any item is kept, because its image, name and
        // id are read for each one.
        if (mp3ItemList == null || mp3ItemList.size() < 1) {
            return null;
        }
        ArrayList<MusicModel> modelList = new ArrayList<>();
        int size = mp3ItemList.size();
        for (int i = 0; i < size; i++) {
            RadioChannelMusicItem mp3 = mp3ItemList.get(i);
            String playUrl = mp3.playUrl;
            if (TextUtils.isEmpty(playUrl)) {
                AppLogger.logError("RadioStationDetailPresenter","this item has no play url, drop it:" + mp3);
                continue;
            }

            MusicModel musicModel = new MusicModel();
            musicModel.articleWhaleId = mp3.whaleId;
            // lastPlayTime holds the audio id; isSameMusic uses it as identity.
            musicModel.lastPlayTime = mp3.musicId;
            musicModel.articleId = mp3.productId + "";
            musicModel.articleImgUrl = channelItem.channelImgUrl;
            musicModel.articleTitle = mp3.musicName;
            musicModel.lessonTitle = channelItem.channelName;
            // Marks the model as radio, the value loadChannelList and isSameMusic test for.
            musicModel.musicType = 116;
            musicModel.lessonId = channelItem.id + "";
            musicModel.urlOnline = playUrl;
            musicModel.detailUrl = mp3.productId + "";
            ShenceDataInfo sdi = new ShenceDataInfo();
            sdi.whaleId = mp3.whaleId;
            musicModel.scInfo = sdi;
            musicModel.lessonDesc = mp3.shidianName;
            musicModel.sourceType = 6;
            musicModel.canPlay = true;

            modelList.add(musicModel);
        }

        // For example, five items with one missing a URL log "musicModel size:4, src size:5".
        AppLogger.logError("RadioStationDetailPresenter","musicModel size:" + modelList.size() + ", src size:" + size);

        return modelList;
    }

    /**
     * 是否同一个播放对象
     */
    protected boolean isSameMusic(MusicModel music1, MusicModel music2) {
        // Two models match only if both are non-null, have equal lastPlayTime (audio id), are both
        // type 116 and have equal lessonId (channel) and detailUrl (product id).
        if (music1 == null || music2 == null) {
            return false;
        }

        if (music1.lastPlayTime != music2.lastPlayTime) {
            return false;
        }

        if (music1.musicType != 116 || music1.musicType != music2.musicType) {
            return false;
        }

        if (!TextUtils.equals(music1.lessonId, music2.lessonId)) {
            return false;
        }

        if (!TextUtils.equals(music1.detailUrl, music2.detailUrl)) {
            return false;
        }

        return true;
    }
}
