/*
 * Turns a request to play an article, a lesson found by whale id, or a set of downloads into a
 * player queue, and replays the current track after a purchase. Each play entry point runs the
 * rapid-click check and fetches article detail through loadArticleDetail. It then stops the
 * player, installs a queue and starts playback at a chosen index. Finally it calls
 * loadArticleList, whose result replaces the queue through PlayerController.updateMusicList and is
 * announced with MusicListChangedEvent. The single instance registers itself on the default
 * EventBus when it is created, which is how the purchase subscribers receive events. Network
 * results arrive through TaskListener callbacks, so playback only changes once the detail request
 * has finished.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.MusicDataEvent;
import com.alvalia.kt.ktandroid.eventbean.MusicListChangedEvent;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailBean;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailGetTask;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.player.ArticleListGetTask;
import com.alvalia.kt.ktandroid.task.player.ArticleListResult;
import com.alvalia.kt.ktandroid.task.player.ArticleWhaleIdGetTask;
import com.alvalia.kt.ktandroid.task.player.ArticleWhaleIdResult;
import com.alvalia.kt.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Purpose:播放相关的业务逻辑
 */

public class AudioPlayerController {

    /**
     * Created on the first getInstance call and kept from then on; because the constructor
     * registers it with EventBus, the same object also receives every purchase event.
     */
    private static AudioPlayerController instance;
    /**
     * Context handed to ArticleListGetTask in loadArticleList. It comes from
     * BaseApplication.mAppContext, or, if that was null at construction, from the first play
     * call's application context.
     */
    private Context appContext;
    private Handler mainHandler;

    /**
     * Returns the shared controller, building it and registering it on EventBus on the first call.
     */
    public static AudioPlayerController getInstance() {
        if (instance == null) {
            instance = new AudioPlayerController();
        }
        return instance;
    }

    private AudioPlayerController() {
        this.appContext = BaseApplication.mAppContext;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The isRegistered guard keeps EventBus from holding this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void playArticle(Context context, String articleWhaleId, String lessonWhaleId, float seekProgress,
                            long seekPosition, boolean fromOtherThread) {

        // Fills in the context when BaseApplication.mAppContext was still null at construction, so
        // later loadArticleList calls have a context to pass.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        // A call that ClickFilter judges too close to the previous one returns here with nothing
        // loaded, stopped or queued.
        if (ClickFilter.isRapidClick()) {
            return;
        }

        // Playback waits for the detail request. On failure or cancel the callback gets success
        // false, and whatever is playing keeps playing.
        loadArticleDetail(context, articleWhaleId, lessonWhaleId, new ArticleDetailCallback() {
            @Override
            public void onDetailLoaded(boolean success, ArticleDetailResult result) {
                if (success) {
                    // Not null here, because loadArticleDetail reports success only when
                    // result.data.information is present.
                    ArticleDetailBean detail = result.data.information;
                    // Items the server marks as unplayable are logged and the server's
                    // cannotPlayText is shown as a toast; the current queue is not stopped.
                    if (!detail.canPlay) {
                        AppLogger.logErrorAndSave(true, "BusinessCtrler",
                                "cannout play item:" + articleWhaleId + "," + lessonWhaleId + "," + detail.cannotPlayType + "," + detail.cannotPlayText);
                        ToastUtils.show(detail.cannotPlayText);
                        return;
                    }
                    //停止当前播放器的播放。
                    PlayerController.stop();

                    List<MusicModel> musicList = new ArrayList<>();
                    MusicModel mainMode = AudioModelUtils.createMusicModel(detail);
                    // An explicit position wins over a percentage. A seekPosition of 5000 sets
                    // seekPosFromNet to 5000 and ignores seekProgress, while a seekPosition of 500
                    // with a seekProgress of 30 sets seekProgressFromNet to 30. A progress of 0.01
                    // or less, or of 100 or more, sets neither field.
                    if (seekPosition > 1000) {
                        mainMode.seekPosFromNet = seekPosition;
                    } else {
                        if (seekProgress > 0.01f && seekProgress < 100) {
                            mainMode.seekProgressFromNet = seekProgress;
                        }
                    }
                    musicList.add(mainMode);
                    // Listeners get the new track's model before the player's queue is replaced.
                    EventBus.getDefault().post(new MusicDataEvent(mainMode));
                    // The queue starts with only this one item at index 0; the catalog fetched
                    // below later replaces it.
                    PlayerController.setMusicList(musicList);
                    PlayerController.setPlayIndex(0);
                    PlayerController.play();

                    // Fetches the catalog named by detail.catalogWhaleId without blocking. The new
                    // track is already playing while that request runs.
                    loadArticleList(detail.catalogWhaleId, mainMode.sourceType, detail.audioType, fromOtherThread);
                }
            }
        });
    }

    /**
     * Resolves whaleId to an article whale id with ArticleWhaleIdGetTask, then follows the same
     * path as playArticle: load detail, check canPlay, stop, queue one item, play, load the
     * catalog. The detail request gets a null lesson id, and only a progress value, never a
     * position, can be applied.
     */
    public void playArticleByWhaleId(final Context context, final String articleId, final String whaleId,
                                     final float seekProgress, final boolean fromOtherThread) {
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        if (ClickFilter.isRapidClick()) {
            return;
        }

        TaskListener browseListener = new TaskListener<ArticleWhaleIdResult>() {

            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener mTaskListener, ArticleWhaleIdResult result,
                                       Exception exception) {
                handleResult(mTaskListener, result, exception);
            }

            @Override
            public void onCancel() {
            }

            public void handleResult(TaskListener mTaskListener, ArticleWhaleIdResult result,
                                     Exception e) {
                // Only a successful result with data.information carries the resolved id. Any
                // other outcome logs both input ids and shows a toast instead of playing.
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {

                    final String wid = result.data.information.whaleId;
                    loadArticleDetail(context, wid, null, new ArticleDetailCallback() {
                        @Override
                        public void onDetailLoaded(boolean success, ArticleDetailResult result) {
                            if (success) {
                                ArticleDetailBean detail = result.data.information;
                                if (!detail.canPlay) {
                                    AppLogger.logErrorAndSave(true, "BusinessCtrler",
                                            "cannout play item:" + wid + "," + detail.cannotPlayType + "," + detail.cannotPlayText);
                                    ToastUtils.show(detail.cannotPlayText);
                                    return;
                                }
                                //停止当前播放器的播放。
                                PlayerController.stop();

                                List<MusicModel> musicList = new ArrayList<>();
                                MusicModel mainMode = AudioModelUtils.createMusicModel(detail);
                                // Unlike playArticle, any progress above zero and below 100 is
                                // applied here, so 0.005 takes effect in this method but not in
                                // playArticle.
                                if (seekProgress > 0.00f && seekProgress < 100) {
                                    mainMode.seekProgressFromNet = seekProgress;
                                }
                                musicList.add(mainMode);
                                EventBus.getDefault().post(new MusicDataEvent(mainMode));
                                PlayerController.setMusicList(musicList);
                                PlayerController.setPlayIndex(0);
                                PlayerController.play();

                                loadArticleList(detail.catalogWhaleId, mainMode.sourceType, detail.audioType, fromOtherThread);
                            }
                        }
                    });
                } else {
                    AppLogger.logErrorAndSave(true, "BusinessCtrler", "get article detail failed:" + whaleId + "," + articleId);
                    ToastUtils.show("获取章节信息失败");
                }
            }
        };
        ArticleWhaleIdGetTask task = new ArticleWhaleIdGetTask(context, browseListener,
                ArticleWhaleIdResult.class, whaleId);
        task.execute(false);
    }

    /**
     * 获取下载列表后播放，同时要考虑章节列表何时获取。
     */
    public void playDownloadedList(final Context context, String lessonId, List<DownloadModel> downloadList) {
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
        if (ClickFilter.isRapidClick()) {
            return;
        }

        // Only audio downloads enter the queue. Null or non-audio entries are skipped, so a
        // position in the queue can differ from the same item's position in downloadList.
        final List<MusicModel> musicList = new ArrayList<>();
        int index = 0;
        int source = 0;
        String articleWhaleId = "";
        String lessonWhaleId = "";
        MusicModel selected = null;
        // A null downloadList gives an empty queue. Every download whose articleId equals lessonId
        // overwrites the selection, so when there are several matches the last one supplies the
        // whale ids and the source code.
        for (int i = 0; downloadList != null && i < downloadList.size(); i++) {
            DownloadModel download = downloadList.get(i);
            if (download == null || !download.isAudio) {
                //如果不是音频内容，则不会加入进来。
                continue;
            }
            MusicModel music = DownloadModel.transDownloadModel2MusicModel(download);
            musicList.add(music);
            if (TextUtils.equals(music.articleId, lessonId)) {
                selected = music;
                articleWhaleId = music.articleWhaleId;
                lessonWhaleId = music.lessonWhaleId;
                source = AudioModelUtils.getSourceCode(music.musicType);
            }
        }
        // Without any match, index stays 0, both whale ids stay empty strings and selected stays
        // null.
        if (selected != null) {
            index = musicList.indexOf(selected);
        }

        final int sourceCode = source;
        final MusicModel selectMusic = selected;
        final int initIndex = index;
        // Runs even when nothing matched; the detail request then carries the empty ids.
        loadArticleDetail(context, articleWhaleId, lessonWhaleId, new ArticleDetailCallback() {
            @Override
            public void onDetailLoaded(boolean success, ArticleDetailResult result) {
                // When the detail request fails, the selected item's lessonWhaleId is used as the
                // catalog id. When nothing was selected, the catalog id is null.
                String catalogWhaleId = selectMusic != null ? selectMusic.lessonWhaleId : null;
                if (success && selectMusic != null) {
                    ArticleDetailBean detail = result.data.information;
                    // Detail data only enriches the selected model without starting playback. The
                    // queue below is played whether or not the detail request succeeded.
                    AudioModelUtils.fillFromDetailWithoutPlay(selectMusic, detail);
                    catalogWhaleId = detail.catalogWhaleId;
                }

                // Posts a null model when no download matched lessonId.
                EventBus.getDefault().post(new MusicDataEvent(selectMusic));

                //停止当前播放器的播放。
                PlayerController.stop();
                PlayerController.setMusicList(musicList);
                PlayerController.setPlayIndex(initIndex);
                PlayerController.play();

                // Always asks for page 1 and never marks the request as coming from another
                // thread.
                loadArticleList(catalogWhaleId, sourceCode, 1, false);
            }
        });
    }

    /**
     * Fetches one page of a catalog. On success it replaces the player's queue with that page and
     * posts MusicListChangedEvent so views can refresh. It uses the appContext field rather than a
     * caller's context.
     */
    public void loadArticleList(final String catalogWid, final int sourceCode, final int page, final boolean fromOtherThread) {
        // An empty catalog id is only logged; the request is still built and sent with it.
        if (TextUtils.isEmpty(catalogWid)) {
            AppLogger.logErrorAndSave(true, "BusinessCtrler", "input whaleId is empty");
        }

        TaskListener listener = new TaskListener<ArticleListResult>() {

            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener mTaskListener, ArticleListResult result,
                                       Exception exception) {
                handleResult(mTaskListener, result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener mTaskListener, ArticleListResult result, Exception e) {
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {

                    // A total below 1 or a null article list leaves the current queue untouched.
                    if (result.data.information.articleTotal < 1 || result.data.information.articleList == null) {
                        AppLogger.logError("BusinessCtrler", "this list no item:" + result.data.information.articleTotal);
                        return;
                    }
                    // sourceCode is applied to each converted model, so the catalog keeps the
                    // source of the item that started playback.
                    List<MusicModel> musicList = AudioModelUtils.toMusicModels(result.data.information.catalogWhaleId,
                            result.data.information.articleList, sourceCode);
                    PlayerController.updateMusicList(musicList);
                    EventBus.getDefault().post(new MusicListChangedEvent());
                } else {
                    AppLogger.logError("BusinessCtrler", "get article list failed");
                }
            }
        };
        ArticleListGetTask task = new ArticleListGetTask(appContext, listener, ArticleListResult.class, catalogWid,
                page, fromOtherThread);
        task.execute(false);
    }

    /**
     * Static, so it can be used without the singleton. The callback gets (true, result) only when
     * result.data.information is present. It gets (false, null) on cancel and on every other
     * outcome, including a null result or an exception. A null callback simply drops the outcome.
     */
    public static void loadArticleDetail(final Context context, final String articleWhaleId, final String lessonWhaleId,
                                         final ArticleDetailCallback callback) {
        TaskListener browseListener = new TaskListener<ArticleDetailResult>() {

            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener mTaskListener, ArticleDetailResult result,
                                       Exception exception) {
                handleResult(mTaskListener, result, exception);
            }

            @Override
            public void onCancel() {
                // Cancellation is reported as a failure, so a caller's flow still ends instead of
                // waiting for a result that never comes.
                if (callback != null) {
                    callback.onDetailLoaded(false, null);
                }
            }

            public void handleResult(TaskListener mTaskListener, ArticleDetailResult result,
                                     Exception e) {
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {

                    if (callback != null) {
                        callback.onDetailLoaded(true, result);
                    }
                } else {
                    AppLogger.logErrorAndSave(true, "BusinessCtrler", "get article detail failed:" + articleWhaleId + "," + lessonWhaleId);
                    if (callback != null) {
                        callback.onDetailLoaded(false, null);
                    }
                }
            }
        };
        ArticleDetailGetTask task = new ArticleDetailGetTask(context, browseListener, ArticleDetailResult.class, articleWhaleId, lessonWhaleId);
        task.execute(false);
    }

    /**
     * Single-method callback for loadArticleDetail; detail is non-null whenever success is true.
     */
    public interface ArticleDetailCallback {

        void onDetailLoaded(boolean success, ArticleDetailResult detail);
    }

    /**
     * Replays the current track only when its lessonId matches the purchased lesson. A purchase
     * for any other lesson is only logged.
     */
    @Subscribe
    public void onBuyAudioBookSuccess(BuyAudioBookSuccessEvent event) {
        AppLogger.logInfoAndSave(true, "BusinessCtrler", "buy audio boook success:" + event.lessonId);
        MusicModel model = PlayerController.getCurrentMusic();
        if (model != null && TextUtils.equals(model.lessonId, event.lessonId)) {
            playAfterPurchase(model);
        }
    }

    @Subscribe
    public void onBuyCourseSuccess(BuyCourseSuccessEvent event) {
        AppLogger.logInfoAndSave(true, "BusinessCtrler", "buy course success:" + event.getLessonId());
        MusicModel model = PlayerController.getCurrentMusic();
        if (model != null && TextUtils.equals(model.lessonId, event.getLessonId())) {
            playAfterPurchase(model);
        }
    }

    /**
     * Member purchases are only logged; the current track is not restarted.
     */
    @Subscribe
    public void onBuyBigVipSuccess(BuyMemberSuccessEvent event) {
        AppLogger.logInfoAndSave(true, "BusinessCtrler", "buy big vip success:" + event.lessonId);
    }

    @Subscribe
    public void onBuyListenVipSuccess(BuyListenBookMemberSuccessEvent event) {
        AppLogger.logInfoAndSave(true, "BusinessCtrler", "buy listen vip success:");
    }

    /**
     * Restarts the purchased item through playArticle after 2000 ms. model.currentProgress is
     * passed as seekProgress with a position of 0, so it takes effect only if it lies above 0.01
     * and below 100. new Handler() binds to the looper of the thread that delivers the event, so
     * that thread must have a Looper.
     */
    private void playAfterPurchase(MusicModel mModel) {
        final MusicModel model = mModel;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playArticle(BaseApplication.mAppContext, model.articleWhaleId, null, model.currentProgress, 0, false);
            }
        }, 2000);
    }
}
