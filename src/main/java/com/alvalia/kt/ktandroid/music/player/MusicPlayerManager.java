/*
 * A lazily created singleton subscribes four adapters to PlayerController in its constructor. The
 * adapters fan each event out to this class's listeners, iterating a copy of each list so that a
 * listener can remove itself during a callback. Playback, seek and playlist methods are static
 * pass-throughs. Sleep-timer state is kept here next to the value sent to
 * PlayerController.setAutoPause, and it is reset when the controller reports a timer or
 * end-of-episode stop. Service binding keeps one ServiceToken per ServiceConnection, registered
 * with the controller until unbindFromService.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.music.c.PlaybackControlCallback;
import com.alvalia.kt.ktandroid.music.c.PlaybackStateCallback;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器的界面端入口，所有操作都转给PlayerController（绑定IjkPlayerService），
 * 并把PlayerController的回调转成本类的监听接口，切换音频时发送MusicChangeEvent
 */
public class MusicPlayerManager {

    private static final String TAG = "MusicPlayerManager";

    /**
     * Used only by finishAdapter, so timer resets and the finish and times-up callbacks run on the
     * main thread whichever thread the controller calls from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only this list is locked: add, remove and copyStateListeners all synchronize on the manager
     * instance, so each callback iterates a snapshot taken under that lock.
     */
    private final List<PlayStateListener> playStateListeners = new ArrayList<>();
    private final List<TimesUpListener> timesUpListeners = new ArrayList<>();
    private final List<BufferingListener> bufferingListeners = new ArrayList<>();
    private FinishThisListener finishThisListener;
    private OnServiceBoundListener serviceBoundListener;
    /**
     * One token per ServiceConnection, so calling bindToService again with the same connection
     * reuses its token and registers no second callback.
     */
    private final Map<ServiceConnection, ServiceToken> tokens = new HashMap<>();

    /**
     * 定时关闭：0为未开启，-1为播完本集，大于0为倒计时毫秒数
     */
    private long timerMillis;
    /**
     * Wall-clock start of a positive countdown, otherwise 0; getTimerEndTime adds timerMillis to
     * it.
     */
    private long timerStartTime;

    /**
     * The holder class delays creation until the first getInstance call. Class initialization runs
     * the constructor exactly once, and that is also when the adapters are registered.
     */
    private static class InstanceHolder {
        private static final MusicPlayerManager instance = new MusicPlayerManager();
    }

    public static MusicPlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Field initializers, including the adapters declared below, run before this body, so every
     * adapter passed here is already set.
     */
    private MusicPlayerManager() {
        PlayerController.addPlayStateListener(stateAdapter);
        PlayerController.addOnMusicStatusListener(bufferAdapter);
        PlayerController.addOnFinishThisListener(finishAdapter);
        PlayerController.getInstance().addServiceConnCb(boundAdapter);
    }

    /**
     * PlayerController在主线程回调
     */
    private final com.alvalia.kt.ktandroid.music.c.PlayStateListener stateAdapter =
            new com.alvalia.kt.ktandroid.music.c.PlayStateListener() {
                // A stop reaches listeners as onPlayPause and musicState is not passed on, so
                // listeners cannot tell a stop from a pause.
                @Override
                public void onPlayStoped(int musicState) {
                    for (PlayStateListener listener : copyStateListeners()) {
                        listener.onPlayPause();
                    }
                }

                @Override
                public void onInitMusic(MusicModel model) {
                    for (PlayStateListener listener : copyStateListeners()) {
                        listener.onInitMusic(model);
                    }
                    // Posted after the direct listeners have been told, so EventBus subscribers
                    // see the change last.
                    EventBus.getDefault().post(new MusicChangeEvent(model));
                }

                @Override
                public void onPlayStart() {
                    for (PlayStateListener listener : copyStateListeners()) {
                        listener.onPlayStart();
                    }
                }

                @Override
                public void onPlayPause() {
                    for (PlayStateListener listener : copyStateListeners()) {
                        listener.onPlayPause();
                    }
                }

                @Override
                public void onUpdateProgress(int progress, long position, long duration, int bufferPercent) {
                    for (PlayStateListener listener : copyStateListeners()) {
                        listener.onUpdatePlayProgress(progress);
                        listener.onUpdatePlayPosition(position);
                        listener.onUpdateAudioDuration(duration);
                        listener.onUpdateBufferProgress(bufferPercent);
                    }
                }
            };

    private final PlaybackStateCallback bufferAdapter = new PlaybackStateCallback() {
        @Override
        public void onStatePrimary() {
            // onStatePrimary maps to onBuffering and onStateSecondary maps to bufferingIsOver;
            // each iterates a fresh copy of the list.
            for (BufferingListener listener : new ArrayList<>(bufferingListeners)) {
                listener.onBuffering();
            }
        }

        @Override
        public void onStateSecondary() {
            for (BufferingListener listener : new ArrayList<>(bufferingListeners)) {
                listener.bufferingIsOver();
            }
        }
    };

    /**
     * onPrimaryAction为定时关闭到时（在主线程回调），onSecondaryAction为播完本集后停止（在binder线程回调）
     */
    private final PlaybackControlCallback finishAdapter = new PlaybackControlCallback() {
        @Override
        public void onPrimaryAction() {
            // Posted even though this callback arrives on the main thread, so both actions run the
            // same way, after the current callback returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Timer state is cleared before listeners run, so inside onTimesUp,
                    // getTimerEndTime and isStopAfterCurrent already report no timer.
                    timerMillis = 0;
                    timerStartTime = 0;
                    for (TimesUpListener listener : new ArrayList<>(timesUpListeners)) {
                        listener.onTimesUp();
                    }
                }
            });
        }

        @Override
        public void onSecondaryAction() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    timerMillis = 0;
                    timerStartTime = 0;
                    // Checked when the posted task runs, not when the controller calls, so a
                    // listener removed in between is skipped.
                    if (finishThisListener != null) {
                        finishThisListener.onFinishThis();
                    }
                }
            });
        }
    };

    private final PlayerController.ServiceConnectionCallback boundAdapter = new PlayerController.ServiceConnectionCallback() {
        @Override
        public void onServiceConnected2() {
            // Only a connect is forwarded; a disconnect leaves serviceBoundListener uncalled.
            if (serviceBoundListener != null) {
                serviceBoundListener.onServiceBound();
            }
        }

        @Override
        public void onServiceDisconnected2() {
        }
    };

    /**
     * Synchronized snapshot, so iteration never sees a concurrent add or remove.
     */
    private synchronized List<PlayStateListener> copyStateListeners() {
        return new ArrayList<>(playStateListeners);
    }

    /*********************** 服务绑定 ***********************/

    /**
     * 绑定播放服务，连接状态通过connection通知；已连接时立即回调onServiceConnected
     */
    public ServiceToken bindToService(Context context, final ServiceConnection connection) {
        // The application context is used for the controller, the component name and the token, so
        // the binding holds no activity.
        final Context appContext = context.getApplicationContext();
        PlayerController.setContext(appContext);
        final ComponentName name = new ComponentName(appContext, IjkPlayerService.class);
        ServiceToken token = tokens.get(connection);
        // With a null connection, no token or callback is created and null is returned, but
        // binding still starts below if needed.
        if (token == null && connection != null) {
            token = new ServiceToken(appContext, new PlayerController.ServiceConnectionCallback() {
                @Override
                public void onServiceConnected2() {
                    // currentBinder is read when the event fires and may be null if the controller
                    // has no service at that moment.
                    connection.onServiceConnected(name, currentBinder());
                }

                @Override
                public void onServiceDisconnected2() {
                    connection.onServiceDisconnected(name);
                }
            });
            tokens.put(connection, token);
            PlayerController.getInstance().addServiceConnCb(token.callback);
        }
        // When already connected, the connection is notified right away in this call; the token's
        // callback fires only on later connect or disconnect events.
        if (PlayerController.isConnected()) {
            if (connection != null) {
                connection.onServiceConnected(name, currentBinder());
            }
        } else {
            // Otherwise the connection hears of the connection through the token callback once the
            // controller connects.
            PlayerController.getInstance().bindService(appContext);
        }
        return token;
    }

    /**
     * 页面销毁时交回bindToService的凭证，不再通知其connection；服务保持绑定
     */
    public void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        PlayerController.getInstance().removeServiceConnCb(token.callback);
        // Removes the map entry that holds this token, so a later bindToService with the same
        // connection creates a new token.
        tokens.values().remove(token);
    }

    private static IBinder currentBinder() {
        return PlayerController.getInstance().getService() != null
                ? PlayerController.getInstance().getService().asBinder() : null;
    }

    /**
     * isServiceBound, isBound and isReady all return the controller's connected state.
     */
    public static boolean isServiceBound() {
        return PlayerController.isConnected();
    }

    public static boolean isBound() {
        return PlayerController.isConnected();
    }

    public static boolean isReady() {
        return PlayerController.isConnected();
    }

    /**
     * 确保服务已绑定，未绑定时发起绑定
     */
    public static void prepare() {
        // Does nothing when already connected or before the application context exists.
        if (!PlayerController.isConnected() && BaseApplication.mAppContext != null) {
            PlayerController.setContext(BaseApplication.mAppContext);
            PlayerController.getInstance().bindService(BaseApplication.mAppContext);
        }
    }

    /**
     * 停止播放并解绑、停止服务
     */
    public static void stopService() {
        // Playback is stopped before the service is unbound.
        PlayerController.stop();
        PlayerController.getInstance().unbindService(BaseApplication.mAppContext);
    }

    /*********************** 播放控制 ***********************/

    public static void play() {
        PlayerController.play();
    }

    public static void pause() {
        PlayerController.pause();
    }

    public static void stop() {
        PlayerController.stop();
    }

    public static void playNext() {
        PlayerController.playNext();
    }

    public static void playPrevious() {
        PlayerController.playPrevious();
    }

    public static void playPre() {
        PlayerController.playPrevious();
    }

    public static boolean isPlaying() {
        return PlayerController.isPlaying();
    }

    public static void seekTo(long position) {
        PlayerController.seekToMillis(position);
    }

    public static void seekToProgress(int progress) {
        PlayerController.seekToProgress(progress);
    }

    public static void seekToProgress(int progress, boolean save) {
        saveProgress(progress, save);
    }

    /**
     * 记录当前音频的进度百分比，save为true时同时写入本地进度库
     */
    public static void saveProgress(int progress, boolean save) {
        MusicModel model = getCurrentMusic();
        // Does nothing when no audio is current.
        if (model == null) {
            return;
        }
        // The in-memory progress is updated even when save is false.
        model.currentProgress = progress;
        if (save) {
            // Multiplying before dividing keeps precision: wholeDuration 600000 with progress 25
            // gives 600000 * 25 / 100 = 150000.
            long position = model.wholeDuration * progress / 100;
            ArticleProgressModel.saveMusicProgress(model.articleId, position, progress, model.wholeDuration);
        }
    }

    public static long getCurrentPosition() {
        return PlayerController.getPosition();
    }

    public static long getPosition() {
        return PlayerController.getPosition();
    }

    public static long getDuration() {
        return PlayerController.getDuration();
    }

    public static float getSpeed() {
        return PlayerController.getSpeed();
    }

    public static void setSpeed(float speed) {
        PlayerController.setSpeed(speed);
    }

    public static void setPlayMode(int mode) {
        PlayerController.setPlayMode(mode);
    }

    public static int getPlayMode() {
        return PlayerController.getDefaultCount();
    }

    /*********************** 播放列表 ***********************/

    public static MusicModel getCurrentMusic() {
        return PlayerController.getCurrentMusic();
    }

    public static List<MusicModel> getMusicList() {
        return PlayerController.getMusicList();
    }

    public static List<MusicModel> getPlayList() {
        return PlayerController.getMusicList();
    }

    public static void setMusicList(List<MusicModel> list) {
        // setMusicList, setPlayList and restoreMusicList all make this same controller call.
        PlayerController.setMusicList(list);
    }

    public static void setPlayList(List<MusicModel> list) {
        PlayerController.setMusicList(list);
    }

    /**
     * 恢复上次的播放列表，不开始播放
     */
    public static void restoreMusicList(List<MusicModel> list) {
        PlayerController.setMusicList(list);
    }

    public static void clearPlayList() {
        // Clearing passes an empty list, not null.
        PlayerController.setMusicList(new ArrayList<MusicModel>());
    }

    /**
     * 把本地列表重新同步给播放服务
     */
    public static void refreshPlayList() {
        List<MusicModel> list = PlayList.getInstance().getMusicList();
        // A null or empty local list is skipped, so this method never sends an empty list to the
        // service.
        if (list != null && list.size() > 0) {
            PlayerController.updateMusicList(list);
        }
    }

    public static void setPlayIndex(int index) {
        PlayerController.setPlayIndex(index);
    }

    public static void setCurrentIndex(int index) {
        PlayerController.setPlayIndex(index);
    }

    /*********************** 定时关闭 ***********************/

    /**
     * 0为关闭定时，-1为播完本集停止，大于0为millis毫秒后暂停
     */
    public static void setTimer(long millis) {
        MusicPlayerManager manager = getInstance();
        manager.timerMillis = millis;
        // For example, setTimer(1800000) at wall time T stores a start of T, so the end is T +
        // 1800000; 0 and -1 store a start of 0.
        manager.timerStartTime = millis > 0 ? System.currentTimeMillis() : 0;
        AppLogger.logInfo(TAG, "set timer:" + millis);
        // The raw value, including 0 and -1, is passed on unchanged.
        PlayerController.setAutoPause(millis);
    }

    public static long getTimerDuration() {
        long millis = getInstance().timerMillis;
        // Both 0 and -1 read as 0 here; isStopAfterCurrent tells them apart.
        return millis > 0 ? millis : 0;
    }

    public static long getTimerMillis() {
        return getTimerDuration();
    }

    /**
     * 倒计时结束的时间点；未开启为0，播完本集为-1
     */
    public static long getTimerEndTime() {
        MusicPlayerManager manager = getInstance();
        if (manager.timerMillis > 0) {
            return manager.timerStartTime + manager.timerMillis;
        }
        return manager.timerMillis;
    }

    public static boolean isStopAfterCurrent() {
        // isStopAfterEpisode and isPlayToEndOfAlbum are aliases of this check.
        return getInstance().timerMillis == -1;
    }

    public static boolean isStopAfterEpisode() {
        return isStopAfterCurrent();
    }

    public static boolean isPlayToEndOfAlbum() {
        return isStopAfterCurrent();
    }

    /*********************** 监听 ***********************/

    public static void addPlayStateListener(PlayStateListener listener) {
        MusicPlayerManager manager = getInstance();
        synchronized (manager) {
            // Null and duplicate listeners are ignored; the lock is the same one that
            // copyStateListeners uses.
            if (listener != null && !manager.playStateListeners.contains(listener)) {
                manager.playStateListeners.add(listener);
            }
        }
    }

    public static void removePlayStateListener(PlayStateListener listener) {
        MusicPlayerManager manager = getInstance();
        synchronized (manager) {
            manager.playStateListeners.remove(listener);
        }
    }

    public void setOnTimesUpListener(TimesUpListener listener) {
        // Appends rather than replacing, and ignores null and duplicates, so several pages can
        // each hear the timer.
        if (listener != null && !timesUpListeners.contains(listener)) {
            timesUpListeners.add(listener);
        }
    }

    public void removeOnTimesUpListener(TimesUpListener listener) {
        timesUpListeners.remove(listener);
    }

    public void setOnMusicStatusListener(BufferingListener listener) {
        if (listener != null && !bufferingListeners.contains(listener)) {
            bufferingListeners.add(listener);
        }
    }

    public void removeOnMusicStatusListener(BufferingListener listener) {
        bufferingListeners.remove(listener);
    }

    public void setOnFinishThisListener(FinishThisListener listener) {
        // Single slot: a new listener replaces the previous one.
        finishThisListener = listener;
    }

    public void removeOnFinishThisListener() {
        finishThisListener = null;
    }

    public void clearFinishThisListener() {
        finishThisListener = null;
    }

    public void setOnServiceBoundListener(OnServiceBoundListener listener) {
        // Single slot, replaced on each call and cleared by release.
        serviceBoundListener = listener;
    }

    /**
     * 页面销毁时清掉其余监听，播放不受影响
     */
    public void release() {
        // Play-state listeners and service tokens stay in place; they are removed through
        // removePlayStateListener and unbindFromService.
        timesUpListeners.clear();
        bufferingListeners.clear();
        finishThisListener = null;
        serviceBoundListener = null;
    }

    public interface FinishThisListener {
        void onFinishThis();
    }

    public interface OnServiceBoundListener {
        void onServiceBound();
    }

    /**
     * bindToService的凭证
     */
    public static class ServiceToken {
        /**
         * Application context captured by bindToService.
         */
        final Context context;
        /**
         * Stays registered with the controller until unbindFromService removes it.
         */
        final PlayerController.ServiceConnectionCallback callback;

        ServiceToken(Context context, PlayerController.ServiceConnectionCallback callback) {
            this.context = context;
            this.callback = callback;
        }
    }
}
