/*
 * Connects a BaseActivity to the shared audio player and manages a floating mini-player inside the
 * activity's fl_audio container. bindActivity registers with EventBus, attaches the float view and
 * binds the player service. Once the service is connected, loadPlayingState restores the track
 * from the player, from an in-memory or database playlist, or from the last-played item fetched
 * over the network. Player callbacks, EventBus events, vertical scroll gestures and float clicks
 * all lead into setCurrentModel, updateFloatVisibility, showFloat and hideFloat. Visibility
 * depends on the global floatVisible flag in AppStateHolder and on pendingInit, which stays true
 * until a model is set.
 */
package com.alvalia.kt.ktandroid.music;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.AppStateHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioModelUtils;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.ArticleWebActivity;
import com.alvalia.kt.ktandroid.aui.audioplayer.activity.AudioPlayActivity;
import com.alvalia.kt.ktandroid.aui.comment.CommentActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.DaoSession;
import com.alvalia.kt.ktandroid.db.MusicModelDao;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.MusicDataEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.music.b.BooleanHolder;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.c.PlayStateListener;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayList;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.history.GetHistoryLastPlayItemResult;
import com.alvalia.kt.ktandroid.task.history.GetHistoryLastPlayItemTask;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailBean;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailResult;
import com.alvalia.kt.ktandroid.task.player.ReloadPlayUrlResult;
import com.alvalia.kt.ktandroid.task.player.ReloadPlayUrlTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:为了封装activity的音频播放功能而封装的类
 *
 */
public class ActivityMusicFunction implements MusicPlayerCallback, ScrollGestureListener.ScrollListener {
    private String logTag = "ActivityMusicFunction";
    private BaseActivity activity;
    private MusicModel currentModel;
    private List<MusicModel> playList;
    private AudioGlobalFloatView floatView;
    private GestureDetectorCompat gestureDetector;

    /**
     * Id of the FrameLayout that hosts the float view; initFloatView, updateFloatVisibility and
     * onRelease all look it up in the bound activity. If the layout lacks it, the float is never
     * attached and visibility changes are skipped.
     */
    private int containerId = R.id.fl_audio;

    /**
     * 是否开启开启bind service
     */
    public boolean isBound;
    /**
     * Created only when null by bindPlayService and cleared by unbindPlayService, so repeated
     * bindPlayService calls register it only once.
     */
    private ServiceConnectionCallback serviceCallback;

    /**
     * Registered with PlayerController in onPlayStarted and removed in onRelease; it drives the
     * float view from player events.
     */
    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onPlayStart() {
            floatView.startRotation();
            floatView.setPlaying(true);
            floatView.setLoading(false);

            // Playback starting counts as a page view even when the float itself was never made
            // visible.
            trackPageViewOnce();

            // Re-applies the rotation through onPlayPaused, which starts it only while
            // PlayerController.isPlaying() is true.
            onPlayPaused();
        }

        @Override
        public void onPlayPause() {
            if (null != floatView) {
                floatView.setPlaying(false);
                floatView.pauseRotation();
            }
        }

        @Override
        public void onPlayStoped(int error) {
            if (null != floatView) {
                floatView.setPlaying(false);
                floatView.pauseRotation();
            }
        }

        @Override
        public void onInitMusic(MusicModel model) {
            setCurrentModel(model);
            // Setting the global flag lets the call below pass its floatVisible check, even after
            // the user closed the float earlier; setCurrentModel has already cleared pendingInit.
            AppStateHolder.getInstance().floatVisible = true;
            updateFloatVisibility(true);
        }

        @Override
        public void onUpdateProgress(int currentProgress, long currentTime, long totalTime, int bufferProgress) {
            // Trial items show progress and duration relative to the trial range: with a trial
            // factor of 0.5, progress 80 becomes 40, and endTime 30 gives totalTime 30000. The
            // 1000L keeps the multiplication in long arithmetic.
            MusicModel model = PlayerController.getCurrentMusic();
            if (AudioModelUtils.isTrialAvailable(model)) {
                currentProgress = (int) (currentProgress * (AudioModelUtils.getTrialProgress(model)));
                totalTime = model.endTime * 1000L;
            }
            floatView.updateProgress(currentProgress, currentTime, totalTime);
        }
    };

    public ActivityMusicFunction() {
    }

    @Override
    public void bindActivity(BaseActivity activity) {
        this.activity = activity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initFloatView();
        updateFloatVisibility(false);
        bindPlayService();
        gestureDetector = new GestureDetectorCompat(activity, new ScrollGestureListener(this));
    }

    @Override
    public void onPlayStarted() {
        floatView.setOnStatusListener(floatStatusListener);
        PlayerController.addPlayStateListener(playStateListener);
    }

    @Override
    public void onPlayPaused() {
        if (floatView != null && PlayerController.isPlaying()) {
            floatView.startRotation();
        }
    }

    @Override
    public void onPlayStopped() {
        if (floatView != null) {
            floatView.pauseRotation();
        }
    }

    @Override
    public void onRelease() {
        if (floatView != null) {
            ViewGroup parent = activity.findViewById(containerId);
            if (null != parent) {
                parent.removeView(floatView);
            }
            floatView = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (playStateListener != null) {
            PlayerController.removePlayStateListener(playStateListener);
            playStateListener = null;
        }
        PlayerController.getInstance().removeServiceConnCb(serviceCallback);
    }


    /**
     * 退出应用且未在播放时调用：解除播放service绑定并移除悬浮窗
     */
    public void release() {
        // Unbinding first removes the connection callback and clears isBound; onRelease then tears
        // down the view and listeners.
        unbindPlayService();
        onRelease();
    }

    /**
     * 应用回到前台：按播放器当前状态刷新悬浮窗
     */
    public void onAppForeground() {
        loadPlayingState();
    }

    /**
     * 退出登录后隐藏音频悬浮窗；登录成功由LoginNotification拉取上次播放
     */
    public void onLoginResult(boolean loggedIn) {
        if (!loggedIn) {
            updateFloatVisibility(false);
        }
    }

    /**
     * All three checks must hold to show the float. At bindActivity the call passes false, so the
     * container goes GONE. After onInitMusic sets floatVisible and a model (clearing pendingInit),
     * a call with true makes it VISIBLE and slides the float in.
     */
    public void updateFloatVisibility(boolean visible) {
        if (visible) {
            // Tracking happens on every request to show, even when the checks below end up hiding
            // the container.
            trackPageViewOnce();
        }
        ViewGroup parent = activity.findViewById(containerId);
        if (null != parent) {
            // Activity最初启动时，控制包含音频悬浮窗的容器组件FrameLayout的显隐
            if (AppStateHolder.getInstance().floatVisible && visible && !pendingInit) {
                parent.setVisibility(View.VISIBLE);
                showFloat();
            } else {
                parent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the audio player page-view event at most once, guarded by the shared pageTracked flag.
     */
    private void trackPageViewOnce() {
        if (!AppStateHolder.getInstance().pageTracked) {
            AppStateHolder.getInstance().pageTracked = true;
            SensorsEventTracker.trackAudioPlayerPageView();
        }
    }

    @Override
    public void onFloatScroll(boolean isDown) {
        // Downward swipes show the float and upward swipes hide it; ScrollGestureListener works
        // out the direction.
        if (isDown) {
            showFloat();
        } else {
            hideFloat();
        }
    }

    public void onTouch(MotionEvent event) {
        // Does nothing until bindActivity has created the detector; gestures are seen only if the
        // activity forwards its touch events here.
        if (null != gestureDetector) {
            gestureDetector.onTouchEvent(event);
        }
    }

    private void initFloatView() {
        // Reuses an existing float view across repeated bindActivity calls.
        if (null == floatView) {
            floatView = new AudioGlobalFloatView(activity);
        }

        if (null != floatView) {
            // A View can have only one parent, so it is detached first; otherwise addView would
            // throw IllegalStateException.
            ViewGroup floatParent = (ViewGroup) floatView.getParent();
            if (null != floatParent) {
                floatParent.removeView(floatView);
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // If the container is missing, the view is left detached.
            FrameLayout container = activity.findViewById(containerId);
            lp.topMargin = 0;
            if (null != floatView && null != container) {
                container.addView(floatView, lp);
            }
        }
    }

    /**
     * 绑定播放service
     */
    public void bindPlayService() {
        // When the service is already connected, no bind or callback is needed and the state is
        // loaded at once. Otherwise loadPlayingState runs later from
        // ServiceConnectionCallback.onServiceConnected2.
        if (!PlayerController.isConnected()) {
            // Activity和Service通过内部类实现ServiceConnection来实现双向绑定
            if (serviceCallback == null) {
                serviceCallback = new ServiceConnectionCallback();
                PlayerController.getInstance().addServiceConnCb(serviceCallback);
            }
            PlayerController.getInstance().bindService(activity);
        } else {
            loadPlayingState();
        }
    }

    /**
     * 取消绑定播放service
     */
    public void unbindPlayService() {
        try {
            // Runs when either field says a binding may exist. Any exception is swallowed, and if
            // one occurs before the assignments, serviceCallback and isBound keep their values.
            if (isBound || serviceCallback != null) {
                PlayerController.getInstance().removeServiceConnCb(serviceCallback);
                PlayerController.getInstance().unbindService(activity);
                serviceCallback = null;
                isBound = false;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 进入Activity时播放状态的展示
     */
    public void loadPlayingState() {
        // Nothing is restored while the service is unbound or young mode is on; the float is left
        // as it is.
        boolean isConnected = PlayerController.isConnected();
        if (!isConnected || YoungModeUtils.isYoungMode()) {
            AppLogger.logInfo(logTag, "is unbind or youngmode:" + isConnected + "," + YoungModeUtils.isYoungMode());
            return;
        }
        // Sources are tried in order: the player's current track, then the player's list, then the
        // in-memory or database cache, which may also start a network fetch.
        MusicModel model = PlayerController.getCurrentMusic();
        if (null != model) {
            setCurrentModel(model);
            updateFloatVisibility(true);
        } else {
            List<MusicModel> models = PlayerController.getMusicList();
            if (null != models && models.size() > 0) {
                // Only the list is taken here and no model is set, so if pendingInit is still
                // true, the visibility call below leaves the container GONE.
                playList = models;
            } else {
                List<MusicModel> dbCache = loadPlayListFromDb();
                if (null != dbCache && dbCache.size() > 0) {
                    PlayerController.setMusicList(dbCache);
                    // The play index comes from the PlayList singleton, not from the last flag
                    // scanned in loadPlayListFromDb.
                    PlayerController.setPlayIndex(PlayList.getInstance().getPlayIndex());
                    MusicModel currentModel = PlayerController.getCurrentMusic();
                    if (null != currentModel) {
                        setCurrentModel(currentModel);
                        AudioPlayerController.getInstance().loadArticleList(currentModel.lessonWhaleId,
                                currentModel.sourceType, currentModel.musicType, false);
                    }
                    playList = dbCache;
                }
            }
            // playList may still hold a list from an earlier call, in which case the float is
            // shown even if this pass found nothing.
            if (null != playList) {
                updateFloatVisibility(true);
            }
        }
    }

    // 数据库查询播放列表
    private List<MusicModel> loadPlayListFromDb() {
        // The in-memory PlayList cache wins; the database is read only when that cache is empty.
        List<MusicModel> cache = PlayList.getInstance().getMusicList();
        if (null != cache && cache.size() > 0)
            return cache;
        DaoSession session = GreenDaoUtil.getDaoSession();
        MusicModelDao musicModelDao = null;
        if (null != session) {
            musicModelDao = session.getMusicModelDao();
        }
        if (musicModelDao != null) {
            try {
                List<MusicModel> data = musicModelDao.loadAll();
                if (null != data && data.size() > 0) {
                    // Rows are kept only if the first one has an articleWhaleId. Otherwise the
                    // whole table is deleted and the network fallback below runs.
                    if (!TextUtils.isEmpty(data.get(0).articleWhaleId)) {
                        PlayerController.setMusicList(data);
                        // Each row flagged last sets the play index and current model and requests
                        // a URL reload. With several flagged rows the final one sets the index and
                        // model, while reloadPlayUrl acts only on the first call because of
                        // canReloadUrl.
                        for (MusicModel model : data) {
                            if (null != model && model.last) {
                                PlayerController.setPlayIndex(data.indexOf(model));
                                setCurrentModel(model);
                                reloadPlayUrl(model);
                            }
                        }
                        return data;
                    } else {
                        musicModelDao.deleteAll();
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        //本地无数据，从网络请求拿
        fetchLastPlayItem();
        // Returning null makes loadPlayingState skip its cache branch; a network result, if one
        // arrives, shows the float later through openArticle.
        return null;
    }

    /**
     * Static, so all instances share it. Once any instance starts a reload no further reloads
     * happen, because nothing in this class sets it back to true.
     */
    private static boolean canReloadUrl = true;

    private void reloadPlayUrl(MusicModel model) {
        if (!canReloadUrl) return;
        canReloadUrl = false;
        // The result is matched against playList by comparing articleId with contentId as text, so
        // contentId 42 matches "42". Only a non-empty urlOnline that differs is written back, and
        // then PlayerController.replayItem receives the updated model.
        ReloadPlayUrlTask task = new ReloadPlayUrlTask(activity,
                new TaskListener() {
                    @Override
                    public void onTaskStart(TaskListener listener) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onTaskComplete(TaskListener listener, Object result, Exception taskException) {
                        handleReloadResult(listener, (ReloadPlayUrlResult) result, taskException);
                    }

                    public void handleReloadResult(TaskListener<ReloadPlayUrlResult> listener,
                                                   ReloadPlayUrlResult result, Exception taskException) {
                        if (result == null || !result.isSuccess() || result.data == null || result.data.information == null)
                            return;
                        ReloadPlayUrlResult.InformationBean informationBean = result.data.information;
                        // playList is read when the result is handled, not when the request was
                        // made; a null playList drops the result.
                        List<MusicModel> data = playList;
                        if (TextUtils.isEmpty(informationBean.urlOnline) || null == data) {
                            return;
                        }
                        for (int i = 0; i < data.size(); i++) {
                            MusicModel musicModel = data.get(i);
                            if (TextUtils.equals(musicModel.articleId, informationBean.contentId + "")) {
                                if (!TextUtils.equals(informationBean.urlOnline, musicModel.urlOnline)) {
                                    musicModel.urlOnline = informationBean.urlOnline;
                                    PlayerController.replayItem(musicModel);
                                }
                                break;
                            }
                        }
                    }
                }, ReloadPlayUrlResult.class, model.articleId, model.musicType);
        task.execute(false);
    }

    // 网络查询最后播放文章
    private void fetchLastPlayItem() {
        // Skipped when not logged in; the float then keeps its current state.
        if (!UserInfoUtil.isLoggedIn()) {
            return;
        }
        new GetHistoryLastPlayItemTask(activity, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception taskException) {
                handleLastPlayItem(listener, (GetHistoryLastPlayItemResult) result, taskException);
            }

            public void handleLastPlayItem(TaskListener<GetHistoryLastPlayItemResult> listener,
                                           GetHistoryLastPlayItemResult result, Exception taskException) {
                // A failed response or a missing or empty whaleId hides the float.
                if (null != result && result.isSuccess() && null != result.data && null != result.data.information && !StringUtils.isEmptyString(result.data.information.whaleId)) {
                    openArticle(result.data.information.whaleId, result.data.information.catalogWhaleId);
                } else {
                    updateFloatVisibility(false);
                }
            }

        }, GetHistoryLastPlayItemResult.class, 1).execute();
    }

    // 打开文章
    private void openArticle(String whaleId, String currentCataLogWhaleId) {
        // On failure only an error is logged and the float is unchanged. On success the player is
        // stopped and given a one-item list at index 0 that resumes from the article's
        // learnProgress. The catalog's article list is then loaded and the float shown.
        AudioPlayerController.loadArticleDetail(activity, whaleId, currentCataLogWhaleId, new AudioPlayerController.ArticleDetailCallback() {
            @Override
            public void onDetailLoaded(boolean success, ArticleDetailResult result) {
                if (null == result || !result.isSuccess() || null == result.data || null == result.data.information) {
                    AppLogger.logError(logTag, "get article detail failed:" + whaleId + "," + currentCataLogWhaleId);
                    return;
                }
                ArticleDetailBean article = result.data.information;
                PlayerController.stop();
                List<MusicModel> musicModels = new ArrayList<>();
                MusicModel musicModel = AudioModelUtils.createMusicModel(article);
                musicModel.seekProgressFromNet = article.learnProgress;
                musicModels.add(musicModel);
                PlayerController.setMusicList(musicModels);
                PlayerController.setPlayIndex(0);
                setCurrentModel(musicModel);
                AudioPlayerController.getInstance().loadArticleList(article.catalogWhaleId, musicModel.sourceType, article.audioType, false);
                updateFloatVisibility(true);
            }
        });

    }

    private AudioGlobalFloatView.StatusListener floatStatusListener = new AudioGlobalFloatView.StatusListener() {
        @Override
        public void onContainerClick() {
            MusicModel model = PlayerController.getCurrentMusic();
            // The web and comment screens are finished first, but the player is still opened from
            // them.
            if (activity instanceof ArticleWebActivity || activity instanceof CommentActivity) {
                activity.finish();
            }
            // Models with a non-valid source type open through the intent built by PlayUtils; null
            // models and valid ones go to AudioPlayActivity.
            if (model != null && !model.isValidSourceType()) {
                Intent intent = PlayUtils.buildPlayIntent(activity, model);
                activity.startActivity(intent);
            } else {
                AudioPlayActivity.launch(activity);
                PlayUtils.traceAudioPlay(model, "唤起全屏播放器");
            }
        }

        @Override
        public void onCloseRequested() {
            updateFloatVisibility(false);
            // Clearing the global flag makes later updateFloatVisibility(true) calls keep the
            // container hidden until something sets the flag true again, as onInitMusic does.
            AppStateHolder.getInstance().floatVisible = false;
            // Every registered subscriber receives this, including other ActivityMusicFunction
            // instances, whose onMusicShowBar hides their float too.
            EventBus.getDefault().post(new BooleanHolder(false));
            PlayUtils.traceAudioPlay(PlayerController.getCurrentMusic(), "关闭");
        }
    };

    /**
     * Stays true until setCurrentModel receives a non-null model. While it is true,
     * updateFloatVisibility hides the container and showFloat and hideFloat skip the slide.
     */
    private boolean pendingInit = true;

    private void setCurrentModel(MusicModel model) {
        // Null models are ignored, so pendingInit and the shown model keep their previous values.
        if (model == null) {
            return;
        }
        pendingInit = false;
        currentModel = model;
        if (floatView != null) {
            floatView.bindModel(currentModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder holder) {
        if (null != holder && null != holder.model) {
            AppLogger.logInfoAndSave(true, logTag, "on music changed," + holder.model.articleId + "," + holder.model.articleTitle + "," + holder.model.lessonTitle);
            setCurrentModel(holder.model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicShowBar(BooleanHolder holder) {
        if (holder.flag) {
            setCurrentModel(PlayerController.getCurrentMusic());
            updateFloatVisibility(true);
            showFloat();
        } else {
            updateFloatVisibility(false);
        }
    }

    @Subscribe
    public void LoginNotification(LoginEvent evnet) {
        if (evnet.code == 0 && PlayerController.getCurrentMusic() == null) {
            fetchLastPlayItem();
        }
    }

    @Subscribe
    public void musicDataEvent(MusicDataEvent musicDataEvent) {
        floatView.setLoading(true);
    }

    public void showFloat() {
        // Slides in only when hidden and a model exists. The rotation check below runs regardless,
        // so an already visible float also resumes spinning while playing.
        if (floatView != null && floatView.hidden && !pendingInit) {
            floatView.slide(false);
        }

        if (floatView != null && PlayerController.isPlaying()) {
            floatView.startRotation();
        }
    }

    public void hideFloat() {
        // The slide and the rotation pause run only when floatView.hidden is false and a model
        // has been set.
        if (floatView != null && !floatView.hidden && !pendingInit) {
            floatView.slide(true);
            // 隐藏悬浮音频组件时同步停止唱片旋转动画
            floatView.pauseRotation();
        }
    }

    /**
     * 回调Service Connection之外的Activity得续操作的类ActivityMusicFunction
     */
    class ServiceConnectionCallback implements PlayerController.ServiceConnectionCallback {

        @Override
        public void onServiceConnected2() {
            // Skipped when ClickThrottle.isFastClick() reports true, leaving isBound unchanged and
            // no state loaded for that connection.
            if (ClickThrottle.isFastClick()) return;
            isBound = true;
            loadPlayingState();
        }

        @Override
        public void onServiceDisconnected2() {

        }

    }

}
