/*
 * Connects the app to IjkPlayerService and relays playback commands to it and events back from it,
 * through one shared instance. bindService starts the service and binds to it. onServiceConnected
 * stores the remote MusicInterface, registers playerCallback and starts a once-a-second health
 * timer. Static command and query methods forward to that interface when it is present, and
 * otherwise do nothing or return defaults or the local PlayList copy. Events from the service are
 * mostly posted to the main thread and fanned out to static listener lists. On disconnect, binder
 * death or a DeadObjectException, notifyServiceDisconnected clears service and the connected flag,
 * and the timer then tries to bind again.
 */
package com.alvalia.kt.ktandroid.music.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.IPlayerCallback;
import com.alvalia.kt.ktandroid.MusicInterface;
import com.alvalia.kt.ktandroid.eventbean.MusicStatusEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.music.b.BooleanHolder;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.c.ModelSelectListener;
import com.alvalia.kt.ktandroid.music.c.MusicMarker;
import com.alvalia.kt.ktandroid.music.c.PlayStateListener;
import com.alvalia.kt.ktandroid.music.c.PlaybackControlCallback;
import com.alvalia.kt.ktandroid.music.c.PlaybackStateCallback;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.IjkPlayerService;
import com.alvalia.kt.ktandroid.music.player.PlayList;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.music.player.PlayerCodes;
import com.alvalia.kt.util.util.AppContextHolder;
import com.alvalia.kt.corelibrary.util.DeviceUtil;
import com.evviro.player.model.PlayerParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * getInstance hands out the one instance. The service reference, the connected flag, the context,
 * the IPC counters and serviceConnCallbacks live on that instance, while the listener lists are
 * static and shared by all callers.
 */
public class PlayerController {

    /**
     * Assigned in onServiceConnected and set back to null by notifyServiceDisconnected or
     * unbindService. Most static methods read it through getService and skip the remote call when
     * it is null.
     */
    public MusicInterface service;
    // 主线程的handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True only between onServiceConnected and the next notifyServiceDisconnected or
     * unbindService; isConnected also needs service to be non-null.
     */
    private boolean serviceConnected = false;
    /**
     * Filled only by setContext. The IPC timer passes it to bindService when it rebinds. If it is
     * still null there, bindService throws on ctx.getApplicationContext, catches the exception and
     * returns false.
     */
    private Context context;

    // 播放音频的状态
    private static List<PlayStateListener> playStateListeners = new ArrayList<>();

    // 播放模式的监听, 选择了播放模式, 如果没有相应的权限, 会通知相应的ui处理提示信息
    private static List<ModelSelectListener> playRightListeners = new ArrayList<>();

    /**
     * Stays null until the first addOnMusicStatusListener call, so the buffer runnables check for
     * null before they iterate.
     */
    private static List<PlaybackStateCallback> musicStatusListeners;

    // 事件监听
    private static List<MusicMarker> eventTraceListeners;

    // 动作监听
    private static List<PlaybackControlCallback> finishThisListeners;

    /**
     * The timer and its task are created together in startIpcTimer and cancelled in stopIpcTimer.
     */
    private Timer ipcTimer;
    /**
     * The last value sent to the service's checkIpc. Each check tick compares it with
     * ipcReceivedCount before it is incremented and sent again.
     */
    private long ipcSentCount;
    /**
     * The last count the service reported through onChildDataFeedback.
     */
    private long ipcReceivedCount;
    /**
     * Failed checks counted by onIpcFailure. The third one kills childPid and sets the count back
     * to zero.
     */
    private long ipcErrorCount;
    /**
     * Counts every timer run. Only runs where it is a multiple of five perform a check.
     */
    private long ipcTickCount;
    private TimerTask ipcTimerTask;
    /**
     * The value getStatus returned at connect time, later passed to Process.killProcess. It starts
     * at -1, killChildProcess ignores any value at or below zero, and a kill sets it back to -1.
     */
    private static int childPid = -1;

    /**
     * The holder class is loaded and its field initialized on the first getInstance call. The JVM
     * runs that initialization once and in a thread-safe way, so no explicit locking is needed.
     */
    private static class InstanceHolder {
        private static PlayerController instance = new PlayerController();
    }

    private PlayerController() {
    }

    public static PlayerController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The value is stored on the singleton rather than in a static field, so every later
     * bindService rebind from the timer uses it.
     */
    public static void setContext(Context ctx) {
        getInstance().context = ctx;
    }

    /**
     * The service calls into this stub, possibly off the main thread. Most handlers copy their
     * arguments into fields and post a reusable runnable to mainHandler, so listeners run on the
     * main thread. onFinishSecondary, onMusicStatus and onChildDataFeedback do their work directly
     * on the calling thread.
     */
    private final IPlayerCallback playerCallback = new IPlayerCallback.Stub() {

        // 播放对象数据, 当前音频数据发生变化
        private MusicModel pendingModel;

        // 播放进度变化
        private int progress;
        // These progress fields are overwritten by every onProgress call. progressRunnable reads
        // whatever values are current when it finally runs on the main thread.
        public long duration;
        public long bufferedPosition;
        private int totalTime;

        @Override
        public void onStarted() throws RemoteException {
            if (mainHandler != null) {
                mainHandler.post(notifyStartRunnable);
            }
        }

        @Override
        public void onPaused() throws RemoteException {
            if (mainHandler != null) {
                mainHandler.post(notifyPauseRunnable);
            }
        }

        @Override
        public void onMusicInit(final MusicModel model) throws RemoteException {
            if (mainHandler == null) {
                return;
            }
            // The model is stored before the post so that initMusicRunnable can read it on the
            // main thread.
            pendingModel = model;
            mainHandler.post(initMusicRunnable);
            AppLogger.logError("PlayerController", "onInitMusic:" + model.articleId);
        }

        @Override
        public void onProgress(final int progress, final long duration, final long bufferedPosition,
                final int totalTime) throws RemoteException {
            if (mainHandler != null) {
                // progressRunnable takes no arguments, so the values are parked on the stub first.
                // A later onProgress can replace them before the queued post executes.
                this.progress = progress;
                this.duration = duration;
                this.bufferedPosition = bufferedPosition;
                this.totalTime = totalTime;

                mainHandler.post(progressRunnable);
            }
        }

        @Override
        public void onFinishSecondary() throws RemoteException {
            // Listeners run right here on the calling thread, with no post to the handler.
            // finishThisListeners is a CopyOnWriteArrayList, so this loop walks a snapshot and is
            // not disturbed by adds or removes happening on other threads.
            if (finishThisListeners != null) {
                for (PlaybackControlCallback listener :
                        finishThisListeners) {
                    listener.onSecondaryAction();
                }
            }
        }

        @Override
        public void onFinishPrimary() throws RemoteException {
            if (mainHandler != null) {
                mainHandler.post(finishRunnable);
            }
        }

        @Override
        public void onBufferBegin() throws RemoteException {
            AppLogger.logInfoAndSave(true, "PlayerController", "on buffer begin");
            if (mainHandler != null) {
                mainHandler.post(bufferBeginRunnable);
            }
        }

        @Override
        public void onBufferEnd() throws RemoteException {
            AppLogger.logInfoAndSave(true, "PlayerController", "on buffer end");
            if (mainHandler != null) {
                // Dropping any bufferEndRunnable that is still queued before posting it again
                // leaves at most one pending end notification. A burst of buffer-end calls
                // therefore produces a single listener pass.
                mainHandler.removeCallbacks(bufferEndRunnable);
                mainHandler.post(bufferEndRunnable);
            }
        }

        @Override
        public void onMusicStatus(boolean playing) throws RemoteException {
            // The event goes to EventBus straight from the calling thread. Its articleId comes
            // from getCurrentMusic, which asks the service again or falls back to PlayList, and is
            // null when neither has a model.
            MusicStatusEvent musicStatusEvent = new MusicStatusEvent(playing);
            MusicModel current = getCurrentMusic();
            musicStatusEvent.articleId = current == null ? null : current.articleId;
            EventBus.getDefault().post(musicStatusEvent);
        }

        @Override
        public void onMusicChanged(final MusicModel model) throws RemoteException {
            // Models without an articleId are ignored. Otherwise the model is broadcast, and
            // PlayList's index moves to the first entry with the same articleId. For example, a
            // list with ids a, b, c and a changed model b gives setPlayIndex(1); with no match the
            // index is left unchanged.
            if (model == null || TextUtils.isEmpty(model.articleId)) {
                return;
            }

            AppLogger.logInfo("PlayerController", "music Change Event:" + model);
            EventBus.getDefault().post(new MusicModelHolder(model));

            List<MusicModel> musicModels = PlayList.getInstance().getMusicList();
            for (int i = 0; musicModels != null && i < musicModels.size(); i++) {
                if (TextUtils.equals(model.articleId, musicModels.get(i).articleId)) {
                    PlayList.getInstance().setPlayIndex(i);
                    break;
                }
            }
        }

        @Override
        public void onExtraEvent() throws RemoteException {

        }

        @Override
        public void onCompleted(final MusicModel model) throws RemoteException {
            // reportPlayTrace(true) records a completed play, but only for models whose musicType
            // is 113.
            AppLogger.logInfoAndSave(true, "PlayerController", "on play completed:" + model.articleId);
            // 通知播放统计器, 事件上报
            reportPlayTrace(true);
        }

        @Override
        public void onStopped(final int state) throws RemoteException {
            AppLogger.logInfoAndSave(true, "PlayerController", "on play stoped:" + state);
            // The post only happens when at least one PlayStateListener is registered. The
            // MODE_FOUR call to PlayUtils.playModel below therefore also happens only in that
            // case.
            if (mainHandler != null && playStateListeners != null && playStateListeners.size() > 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PlayStateListener listener : playStateListeners) {
                            listener.onPlayStoped(state);
                        }

                        // For MODE_FOUR, the current music is passed to PlayUtils.playModel after
                        // every listener has been told about the stop.
                        if (state == PlayerCodes.MODE_FOUR) {
                            PlayUtils.playModel(BaseApplication.mAppContext, state, false, PlayerController.getCurrentMusic());
                        }
                    }
                });
            }
        }

        @Override
        public void onNoRight(final MusicModel model) throws RemoteException {
            // Each ModelSelectListener receives the model together with its noRightType.
            // PlayUtils.playModel is then called with MODE_FOUR for that model whether or not any
            // listener is registered. A null model makes the whole callback a no-op.
            if (mainHandler != null && model != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int noRightType = model.noRightType;
                        if (playRightListeners != null && playRightListeners.size() > 0) {
                            for (ModelSelectListener selectListener : playRightListeners) {
                                selectListener.onModelSelected(model, noRightType);
                            }
                        }
                        PlayUtils.playModel(BaseApplication.mAppContext, PlayerCodes.MODE_FOUR, false, model);
                    }
                });
            }
        }

        @Override
        public void onChildDataFeedback(long count) throws RemoteException {
            AppLogger.logInfoAndSave(true, "PlayerController", "on child data feed back:" + count);
            // The stored count is compared with ipcSentCount on the IPC timer's next check tick.
            ipcReceivedCount = count;
        }

        // All six runnables are single instances created with the stub and reused on every post.
        // Each one iterates a static listener list on the main thread.
        private Runnable notifyStartRunnable = new Runnable() {
            @Override
            public void run() {
                if (playStateListeners != null && playStateListeners.size() > 0) {
                    for (PlayStateListener listener : playStateListeners) {
                        listener.onPlayStart();
                    }
                }
            }
        };

        private Runnable notifyPauseRunnable = new Runnable() {
            @Override
            public void run() {
                if (playStateListeners != null && playStateListeners.size() > 0) {
                    for (PlayStateListener listener : playStateListeners) {
                        listener.onPlayPause();
                    }
                }
            }
        };

        private Runnable initMusicRunnable = new Runnable() {
            @Override
            public void run() {
                // A null pendingModel means no init has arrived yet, so the runnable neither
                // notifies listeners nor saves a model.
                if (pendingModel == null) {
                    return;
                }

                if (playStateListeners != null && playStateListeners.size() > 0) {
                    for (PlayStateListener listener : playStateListeners) {
                        listener.onInitMusic(pendingModel);
                    }
                }
                // The model is saved as the last music even when no listener is registered.
                PlayList.saveLastMusic(pendingModel);
            }
        };

        private Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (playStateListeners != null && playStateListeners.size() > 0) {
                    for (PlayStateListener listener : playStateListeners) {
                        listener.onUpdateProgress(progress, duration, bufferedPosition, totalTime);
                    }
                }
            }
        };

        private Runnable finishRunnable = new Runnable() {
            @Override
            public void run() {
                if (finishThisListeners != null) {
                    for (PlaybackControlCallback listener : finishThisListeners) {
                        listener.onPrimaryAction();
                    }
                }
            }
        };

        // Buffer begin maps to onStatePrimary on every PlaybackStateCallback, and buffer end, in
        // bufferEndRunnable, maps to onStateSecondary.
        private Runnable bufferBeginRunnable = new Runnable() {
            @Override
            public void run() {
                if (musicStatusListeners != null) {
                    for (PlaybackStateCallback listener : musicStatusListeners) {
                        listener.onStatePrimary();
                    }
                }
            }
        };

        private Runnable bufferEndRunnable = new Runnable() {
            @Override
            public void run() {
                if (musicStatusListeners != null) {
                    for (PlaybackStateCallback listener : musicStatusListeners) {
                        listener.onStateSecondary();
                    }
                }
            }
        };
    };


    /**
     * Registered through addServiceConnCb. onServiceConnected2 fires once the remote interface has
     * been assigned. onServiceDisconnected2 fires every time notifyServiceDisconnected runs, which
     * includes ensureServiceRunning while not connected, DeadObjectException handling and binder
     * death.
     */
    public interface ServiceConnectionCallback {
        void onServiceConnected2();
        void onServiceDisconnected2();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogger.logInfoAndSave(true, "PlayerController", "on service connected");
            // The flag and the interface are set before the callbacks are notified, so a callback
            // that checks isConnected sees true, provided asInterface returned non-null.
            serviceConnected = true;
            PlayerController.this.service = MusicInterface.Stub.asInterface(service);
            // Callbacks hear about the connection before the death link, addCallback and the pid
            // lookup below. A callback that calls the service at this point does so before
            // playerCallback is registered.
            notifyServiceConnected();
            try {
                if (PlayerController.this.service != null) {
                    IBinder b = PlayerController.this.service.asBinder();
                    if (b != null) {
                        // If the service process dies, deathRecipient runs and calls
                        // notifyServiceDisconnected.
                        b.linkToDeath(deathRecipient, 0);
                    }
                    PlayerController.this.service.addCallback(playerCallback);
                    childPid = PlayerController.this.service.getStatus();
                    AppLogger.logInfoAndSave(true, "PlayerController", "chilid pid:" + childPid + ", mypid:" + Process.myPid());
                    // startIpcTimer cancels any earlier timer first, so repeated connections do
                    // not stack timers.
                    startIpcTimer();
                }
            } catch (Exception e) {
                AppLogger.logErrorAndSave(true, "PlayerController",
                        "service exp:" + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.logErrorAndSave(true, "PlayerController", "on service disconnected");
            // Only the local state is reset here. The ServiceConnection stays registered with the
            // system, which calls onServiceConnected again if the service comes back.
            notifyServiceDisconnected();
        }
    };

    /**
     * Returns true at once when already connected. Otherwise it starts IjkPlayerService and then
     * binds with flags 0, meaning no BIND_AUTO_CREATE, so the bind attaches only to a running
     * service; that is why startService comes first. The result only says whether the bind request
     * was accepted, and the connection itself arrives later in onServiceConnected. Any exception,
     * including one caused by a null ctx, gives false.
     */
    public boolean bindService(Context ctx) {
        try {
            boolean bound = false;
            if (isConnected()) { // 如果已经在连接了
                AppLogger.logErrorAndSave(true, "PlayerController", "this alreay connected");
                bound = true;
                return bound;
            }

            // Wrapping the application context keeps the start and bind tied to the application
            // rather than to a caller such as an Activity.
            ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());

            cw.startService(new Intent(cw, IjkPlayerService.class));

            Intent bindIntent = new Intent().setClass(cw, IjkPlayerService.class);

            bound = cw.bindService(bindIntent, serviceConnection, 0);
            return bound;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Does nothing unless isConnected is true. The timer is stopped first so that it cannot rebind
     * during teardown. State is then cleared directly without notifyServiceDisconnected, so
     * ServiceConnectionCallbacks are not told about this disconnect. A null ctx falls back to
     * AppContextHolder's context.
     */
    public void unbindService(Context ctx) {
        try {
            if (isConnected()) {
                AppLogger.logInfoAndSave(true, "PlayerController", "will unbind service");
                stopIpcTimer();
                ContextWrapper cw = new ContextWrapper(ctx != null ? ctx.getApplicationContext() : AppContextHolder.getAppContext());
                cw.stopService(new Intent(cw, IjkPlayerService.class));
                cw.unbindService(serviceConnection);
                serviceConnected = false;
                service = null;
                AppLogger.logInfoAndSave(true, "PlayerController", "unbind service end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions are needed: a non-null interface and the connected flag.
     */
    public static boolean isConnected() {
        return getInstance() != null && getInstance().getService() != null
                && getInstance().serviceConnected;
    }

    public MusicInterface getService() {
        return service;
    }

    /**
     * Clearing the connection means later calls skip the remote interface and getters return their
     * defaults until onServiceConnected runs again.
     */
    private static void handleRemoteException(Exception e) {
        AppLogger.logErrorAndSave(true, "PlayerController", "remote dead exp:" + e.getMessage());
        if (getInstance() != null) {
            getInstance().notifyServiceDisconnected();
        }
    }

    /**
     * ensureServiceRunning only resets state when not connected; it does not rebind, so in that
     * case the remote call is skipped. With a service present, this calls the interface's stop()
     * and then reports a non-complete play trace. The BooleanHolder(true) event is posted
     * afterwards, so it is skipped if an exception is thrown first.
     */
    public static void play() {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "will play");
            getInstance().ensureServiceRunning();
            if (getInstance().getService() != null) {
                getInstance().getService().stop();
                // 通知播放统计器, 事件上报
                reportPlayTrace(false);
            }
            EventBus.getDefault().post(new BooleanHolder(true));
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {
            AppLogger.logError("PlayerController", "play err:" + e.toString());
        }
    }

    /**
     * Only a current model with musicType 113 is reported. The user id is turned into a String for
     * the reporter, along with the model's lessonId and articleId.
     */
    private static void reportPlayTrace(boolean isComplete) {
        MusicModel currMusic = PlayerController.getCurrentMusic();
        if (currMusic != null && currMusic.musicType == 113) {
            // 通知播放统计器, 事件上报
            EventReporter.getInstance(BaseApplication.mAppContext).savePlayEvent("" + UserInfoUtil.getUserId(),
                    currMusic.lessonId, currMusic.articleId, isComplete);
        }
    }

    /**
     * Forwards to the interface's pause(). Exceptions other than DeadObjectException are swallowed
     * without logging.
     */
    public static void pause() {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "will pause in play ctrl");
            getInstance().ensureServiceRunning();
            if (getInstance().getService() != null) {
                getInstance().getService().pause();
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }

    /**
     * 停止播放
     */
    public static void stop() {
        // The remote call made here is play2(). As in the other commands, a DeadObjectException
        // disconnects and any other exception is dropped.
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "will stop");
            getInstance().ensureServiceRunning();
            if (getInstance().getService() != null) {
                getInstance().getService().play2();
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }

    /**
     * The BooleanHolder(true) event is posted before the service check, so it goes out even
     * without a service. The remote call made is setShuffle(false).
     */
    public static void playPrevious() {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "will prev");
            EventBus.getDefault().post(new BooleanHolder(true));
            getInstance().ensureServiceRunning();
            if (getInstance().getService() != null) {
                getInstance().getService().setShuffle(false);
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }


    /**
     * Posts the event first, as playPrevious does, then calls the interface's release().
     */
    public static void playNext() {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "will next");
            EventBus.getDefault().post(new BooleanHolder(true));
            getInstance().ensureServiceRunning();
            if (getInstance().getService() != null) {
                getInstance().getService().release();
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }


    /**
     * Returns false when there is no service or the call fails. A DeadObjectException also
     * disconnects.
     */
    public static boolean isPlaying() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().isPlaying();
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The speed value is forwarded to the interface's setVolume.
     */
    public static void setSpeed(float speed) {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "set speed:" + speed);
            if (getInstance().getService() != null) {
                getInstance().getService().setVolume(speed);
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the interface's getVolume, and returns 1.0f without a service or on failure.
     */
    public static float getSpeed() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getVolume();
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
        return 1.0f;
    }

    /**
     * The progress value is forwarded to the interface's setRepeatMode.
     */
    public static void seekToProgress(int progress) {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "seek progress:" + progress);
            if (getInstance().getService() != null) {
                getInstance().getService().setRepeatMode(progress);
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }

    /**
     * Forwards an absolute position in milliseconds to seekTo. It is a no-op without a service.
     */
    public static void seekToMillis(long millis) {
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "seek to millis:" + millis);
            if (getInstance().getService() != null) {
                getInstance().getService().seekTo(millis);
            }
        } catch (DeadObjectException e) {
            handleRemoteException(e);
        } catch (Exception e) {

        }
    }

    /**
     * Prefers the service's model and falls back to PlayList's local copy when there is no service
     * or the call throws. A null returned by the service is passed through unchanged. Failures
     * here do not disconnect.
     */
    public static MusicModel getCurrentMusic() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getCurrentMusic();
            }
        } catch (Exception e) {

        }
        return PlayList.getInstance().getCurrentMusic();
    }

    /**
     * getCurrentIndex is used as a page count. Pages 0 to count-1 are fetched with getMusicList
     * and joined; for example, count 3 fetches pages 0, 1 and 2. A count of 0 returns an empty
     * list, not the fallback, while any exception drops the partial result and returns PlayList's
     * list.
     */
    public static List<MusicModel> getMusicList() {
        try {
            MusicInterface musicInterface = getInstance().getService();
            if (musicInterface != null) {
                List<MusicModel> list = new ArrayList<>();
                int count = musicInterface.getCurrentIndex();
                for (int i = 0; i < count; i++) {
                    List<MusicModel> arr = musicInterface.getMusicList(i);
                    list.addAll(arr);
                }
                return list;
            }
        } catch (Exception e) {
            AppLogger.logError("PlayerController", "get music list error:" + e.toString());
        }

        return PlayList.getInstance().getMusicList();
    }

    /**
     * 设置相关联列表进actlist
     */
    public static synchronized void setMusicList(List<MusicModel> list) {

        // A null list is rejected, but an empty one is not. PlayList is updated first and the
        // service afterwards, page by page through PlayList.countPages and pageOf, with each call
        // carrying the total page count and the page index. The method is synchronized on the
        // class like the other list writers, so pages from two calls do not interleave.
        if (list == null) {
            AppLogger.logErrorAndSave(true, "PlayerController", "but input list is null");
            return;
        }
        AppLogger.logInfo("PlayerController", "play ctrl, set music list:" + list);
        getInstance().ensureServiceRunning();
        PlayList.getInstance().setMusicList(list, 1, 0);
        try {
            MusicInterface musicInterface = getInstance().getService();
            if (musicInterface != null) {
                List<MusicModel> arr = null;
                int len = PlayList.countPages(list);

                for (int i = 0; i < len; i++) {
                    arr = PlayList.pageOf(list, i);
                    musicInterface.setMusicList(arr, len, i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void updateMusicList(List<MusicModel> list) {
        // Both null and empty lists are rejected. The local merge happens first, and the final
        // flag is true only for the last page: with 3 pages the flags are false, false, true.
        if (list == null || list.size() < 1) {
            AppLogger.logErrorAndSave(true, "PlayerController", "updata list is null");
            return;
        }
        AppLogger.logInfo("PlayerController", "update music list:" + list.size());
        getInstance().ensureServiceRunning();
        PlayList.getInstance().mergeList(list, 1, 0,true);
        try {
            MusicInterface musicInterface = getInstance().getService();
            if (musicInterface != null) {
                List<MusicModel> arr = null;
                int len = PlayList.countPages(list);
                for (int i = 0; i < len; i++) {
                    arr = PlayList.pageOf(list, i);
                    musicInterface.updateMusicList(arr, len, i, i == len - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void appendMusicList(List<MusicModel> list, boolean last) {
        // Unlike updateMusicList, every page is sent with the caller's last flag. With last true
        // and 2 pages, both pages carry true.
        if (list == null || list.size() < 1) {
            AppLogger.logErrorAndSave(true, "PlayerController", "append list is null");
            return;
        }
        AppLogger.logInfo("PlayerController", "append music list:" + list.size());
        getInstance().ensureServiceRunning();
        PlayList.getInstance().addMusicList(list, last);
        try {
            MusicInterface musicInterface = getInstance().getService();
            if (musicInterface != null) {
                List<MusicModel> arr = null;
                int len = PlayList.countPages(list);
                for (int i = 0; i < len; i++) {
                    arr = PlayList.pageOf(list, i);
                    musicInterface.appendMusicList(arr, last);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PlayList's index is set even without a service, so local lookups stay in step.
     */
    public static void setPlayIndex(int index) {
        AppLogger.logInfoAndSave(true, "PlayerController", "set play index:" + index);
        PlayList.getInstance().setPlayIndex(index);
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().setPlayIndex(index);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Forwards the position to setAutoPause. It is a no-op without a service.
     */
    public static void setAutoPause(long pos) {
        AppLogger.logInfoAndSave(true, "PlayerController", "set auto pause:" + pos);
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().setAutoPause(pos);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the interface's isShuffle result, or false without a service.
     */
    public static boolean isAutoPlayFlag() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().isShuffle();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns what the interface's getDuration reports, or 0 without a service or on failure.
     */
    public static long getBufferedPosition() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getDuration();
            }
        } catch (Exception e) {
        }
        return 0l;
    }

    /**
     * Returns the interface's getPosition result, or 0 without a service.
     */
    public static long getCachedPosition() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getPosition();
            }
        } catch (Exception e) {
        }
        return 0l;
    }

    /**
     * Returns the interface's getBufferedPosition result, or 0 without a service. seekRelative
     * uses it as the current position.
     */
    public static long getPosition() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getBufferedPosition();
            }
        } catch (Exception e) {
        }
        return 0l;
    }

    /**
     * Jumps by 15000 ms. Rewinding from 40000 gives 25000, and from 9000 it clamps to 0. Going
     * forward from 50000 with a duration of 60000 gives 65000, which is at least the duration, so
     * the seek goes to 59000. Without a service both reads return 0 and a forward seek computes
     * -1000, but seekToMillis then does nothing.
     */
    public static void seekRelative(boolean rewind) {
        if (!isPlaying()) {
            play();
        }
        long curPos = getPosition();// 当前位置
        AppLogger.logInfoAndSave(true, "PlayerController", "cur pos:" + curPos);
        long seekPos = 0;
        if (rewind) {
            seekPos = curPos > 15000 ? curPos - 15000 : 0;
        } else {
            seekPos = curPos + 15000;
            long dur = getDuration();
            if (seekPos >= dur) {
                seekPos = dur - 1000;
            }
        }
        seekToMillis(seekPos);
    }

    /**
     * Returns the interface's getTotalTime, or 0 without a service.
     */
    public static long getDuration() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getTotalTime();
            }
        } catch (Exception e) {
        }
        return 0l;
    }

    /**
     * 回到正常状态
     */
    public static void resumeAtNormalSpeed() {
        // Calls the interface's stop() and then setVolume(1.0f), the same remote calls that play()
        // and setSpeed(1.0f) make. This path does not post the EventBus event or report a trace.
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "play cool");
            MusicInterface musicInterface = getInstance().getService();
            if (musicInterface != null) {
                musicInterface.stop();
                musicInterface.setVolume(1.0f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放模式设定
     */
    public static void setPlayMode(int position) {
        // The position is forwarded to the interface's skipTo.
        try {
            AppLogger.logInfoAndSave(true, "PlayerController", "set play mode:" + position);
            if (getInstance().getService() != null) {
                getInstance().getService().skipTo(position);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A reply of 0 is replaced by 10, so 0 gives 10 and 5 gives 5. No service or a failure also
     * gives 10.
     */
    public static int getDefaultCount() {
        try {
            if (getInstance().getService() != null) {
                int ret = getInstance().getService().getRepeatMode();
                return ret == 0 ? 10 : ret;
            }
        } catch (Exception e) {
        }
        return 10;
    }

    /**
     * Calls the interface's getAudioSessionId and ignores the result.
     */
    public static void cancelNotification() {
        AppLogger.logInfoAndSave(true, "PlayerController", "will cancel ntf");
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().getAudioSessionId();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the service's result, or -1 when there is no service or the call fails.
     */
    public static int setYoungModeFlag(boolean yf, boolean cp) {
        AppLogger.logInfoAndSave(true, "PlayerController",
                "set young mode play flag:" + yf + ",canplay:" + cp);
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().setYoungModeFlag(yf, cp);
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Forwards the parameter through setDataSource only when running in the process whose name
     * equals the package name. In any other process the call is logged and dropped.
     */
    public static void syncProcessParam(String param) {
        try {
            AppLogger.logInfo("PlayerController", "sync process param token:" + param);
            String currentProcessName = DeviceUtil.getProcessName();
            String packageName = BaseApplication.mAppContext != null
                    ? BaseApplication.mAppContext.getPackageName() : "";
            if (TextUtils.equals(currentProcessName, packageName)) {
                AppLogger.logInfo("PlayerController", "real sync process param token:" + param);
                if (getInstance().getService() != null) {
                    getInstance().getService().setDataSource(param);
                }
            }
        } catch (Exception e) {
            AppLogger.logInfo("PlayerController", "exp is:" + e.getMessage());
        }
    }

    /**
     * Returns a fresh default PlayerParams when there is no service or the call fails.
     */
    public static PlayerParams getPlayerParams() {
        try {
            if (getInstance().getService() != null) {
                return getInstance().getService().getPlayerParams();
            }
        } catch (Exception e) {
        }
        return new PlayerParams();
    }

    /**
     * model must be non-null: its fields are read for the log before the try block. The model is
     * sent through addMusic.
     */
    public static void replayItem(MusicModel model) {
        AppLogger.logInfoAndSave(true, "PlayerController",
                "replay item:" + model.articleId + "," + model.articleTitle);
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().addMusic(model);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same precondition as replayItem: model must be non-null. The model is sent through
     * insertMusic.
     */
    public static void updateItem(MusicModel model) {
        AppLogger.logInfoAndSave(true, "PlayerController",
                "update item:" + model.articleId + "," + model.articleTitle);
        try {
            if (getInstance().getService() != null) {
                getInstance().getService().insertMusic(model);
            }
        } catch (Exception e) {
        }
    }

    /**
     * playStateListeners is initialized at declaration and locked on as it stands. Duplicate
     * listeners are ignored.
     */
    public static void addPlayStateListener(PlayStateListener listener) {
        synchronized (playStateListeners){
            if (playStateListeners == null) {
                playStateListeners = new ArrayList<>();
            }

            if (playStateListeners != null && !playStateListeners.contains(listener)) {
                playStateListeners.add(listener);
            }
        }
    }

    public static void removePlayStateListener(PlayStateListener listener) {
        synchronized (playStateListeners){
            if (playStateListeners != null && playStateListeners.contains(listener)) {
                playStateListeners.remove(listener);
            }
        }
    }

    /**
     * Creates the list if needed and adds the listener once. Removal only happens when the
     * listener is present.
     */
    public static void addPlayRightListener(ModelSelectListener listener) {
        if (playRightListeners == null) {
            playRightListeners = new ArrayList<>();
        }

        if (playRightListeners != null && !playRightListeners.contains(listener)) {
            playRightListeners.add(listener);
        }
    }

    public static void removePlayRightListener(ModelSelectListener listener) {
        if (playRightListeners != null && playRightListeners.contains(listener)) {
            playRightListeners.remove(listener);
        }
    }

    /**
     * Creates the list lazily on the first add. Duplicate listeners are ignored.
     */
    public static void addOnMusicStatusListener(PlaybackStateCallback listener) {
        if (musicStatusListeners == null) {
            musicStatusListeners = new ArrayList<>();
        }

        if (!musicStatusListeners.contains(listener)) {
            musicStatusListeners.add(listener);
        }
    }

    public static void removeOnMusicStatusListener(PlaybackStateCallback listener) {
        if (musicStatusListeners != null && musicStatusListeners.contains(listener)) {
            musicStatusListeners.remove(listener);
        }
    }

    /**
     * Creates the list lazily and keeps each listener only once.
     */
    public static void addEventTraceListener(MusicMarker listener) {
        if (eventTraceListeners == null) {
            eventTraceListeners = new ArrayList<>();
        }
        if (!eventTraceListeners.contains(listener)) {
            eventTraceListeners.add(listener);
        }
    }

    public static void removeEventTraceListener(MusicMarker listener) {
        if (eventTraceListeners != null && eventTraceListeners.contains(listener)) {
            eventTraceListeners.remove(listener);
        }
    }

    /**
     * A CopyOnWriteArrayList is created here, so onFinishSecondary's direct, off-main-thread
     * iteration sees a snapshot while listeners are added or removed.
     */
    public static void addOnFinishThisListener(PlaybackControlCallback listener) {
        if (finishThisListeners == null) {
            finishThisListeners = new CopyOnWriteArrayList<>();
        }
        if (!finishThisListeners.contains(listener)) {
            finishThisListeners.add(listener);
        }
    }

    public static void removeOnFinishThisListener(PlaybackControlCallback listener) {
        if (finishThisListeners != null && finishThisListeners.contains(listener)) {
            finishThisListeners.remove(listener);
        }
    }

    /**
     * Per-instance callbacks, created lazily. The notify loops stop immediately while it is still
     * null.
     */
    private List<ServiceConnectionCallback> serviceConnCallbacks;

    /**
     * 添加服务绑定回调
     */
    public void addServiceConnCb(ServiceConnectionCallback callback) {
        // Null callbacks and duplicates are ignored.
        if (serviceConnCallbacks == null) {
            serviceConnCallbacks = new ArrayList<ServiceConnectionCallback>();
        }
        if (callback != null && !serviceConnCallbacks.contains(callback)) {
            serviceConnCallbacks.add(callback);
        }
    }

    public void removeServiceConnCb(ServiceConnectionCallback callback) {
        if (serviceConnCallbacks != null && callback != null) {
            if (serviceConnCallbacks.contains(callback)) {
                serviceConnCallbacks.remove(callback);
            }
        }
    }

    /**
     * An exception from any callback ends the loop. It is logged, and callbacks later in the list
     * are not called.
     */
    private void notifyServiceConnected() {
        try {
            for (int i = 0; serviceConnCallbacks != null && i < serviceConnCallbacks.size(); i++) {
                ServiceConnectionCallback callback = serviceConnCallbacks.get(i);
                callback.onServiceConnected2();
            }
        } catch (Exception e) {
            AppLogger.logError("PlayerController", "exp is:" + e.getMessage());
        }
    }

    /**
     * State is cleared before the callbacks run, so they already see isConnected as false. Nothing
     * is unbound and the timer keeps running, so its next tick calls bindService.
     */
    private void notifyServiceDisconnected() {
        serviceConnected = false;
        service = null;
        try {
            for (int i = 0; serviceConnCallbacks != null && i < serviceConnCallbacks.size(); i++) {
                ServiceConnectionCallback callback = serviceConnCallbacks.get(i);
                callback.onServiceDisconnected2();
            }
        } catch (Exception e) {
            AppLogger.logError("PlayerController", "exp is:" + e.getMessage());
        }
    }

    /**
     * Neither starts nor binds the service. When not connected, it resets state and fires
     * onServiceDisconnected2 again on every call, because every command goes through here first.
     */
    public void ensureServiceRunning() {
        try {
            boolean connected = isConnected();
            AppLogger.logInfo("PlayerController", "service running flag:" + connected);
            if (!connected || getService() == null) {
                notifyServiceDisconnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the service's binder dies. It unlinks itself while the interface is still set,
     * then clears state so that the timer rebinds.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            AppLogger.logErrorAndSave(true, "PlayerController", "deathRecipient binderDied");
            if (getService() != null) {
                getService().asBinder().unlinkToDeath(this, 0);
            }
            notifyServiceDisconnected();
        }
    };


    /**
     * Process.killProcess only affects processes that this app's user id is allowed to kill.
     * Resetting childPid to -1 makes further calls no-ops until the next connection stores a new
     * value.
     */
    public static void killChildProcess() {
        AppLogger.logErrorAndSave(true, "PlayerController",
                "will kill child process:" + childPid + ", this pid:" + Process.myPid());
        if (childPid <= 0) {
            return;
        }
        try {
            Process.killProcess(childPid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        childPid = -1;
    }

    // 每秒检查一次服务连接, 每5次向子进程发送计数校验, 连续3次失败则结束子进程
    private void startIpcTimer() {
        // Both counters start at 1, so the first check passes. The first run comes after 1000 ms
        // with tick 0 and performs a check, ticks 1 to 4 return early, and tick 5 checks again, so
        // checks happen at about 1 s, 6 s, 11 s and so on.
        stopIpcTimer();
        AppLogger.logInfoAndSave(true, "PlayerController", "ipc timer start");
        ipcSentCount = 1;
        ipcReceivedCount = 1;
        ipcErrorCount = 0;
        ipcTickCount = 0;
        ipcTimer = new Timer();
        ipcTimerTask = new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer thread every second while disconnected and rebinds using
                // the stored context.
                if (getInstance().getService() == null || !getInstance().serviceConnected) {
                    bindService(getInstance().context);
                }
                // The post-increment tests the old value: tick 0 checks, ticks 1 to 4 skip.
                if (ipcTickCount++ % 5 != 0) {
                    return;
                }
                try {
                    boolean countsMatch = true;
                    // The error count is reset whenever the counts match at the start of a check,
                    // so only checks with mismatched counts build up to three. A matching check
                    // whose ret is nonzero leaves the count at 1.
                    if (ipcReceivedCount != ipcSentCount) {
                        AppLogger.logErrorAndSave(true, "PlayerController", "ipc send and recv data no match:" + ipcSentCount + "," + ipcReceivedCount);
                        countsMatch = false;
                    } else {
                        ipcErrorCount = 0;
                    }
                    ipcSentCount++;
                    // Without a service, ret stays at -2 and the check counts as a failure.
                    int ret = -2;
                    if (service != null) {
                        ret = service.checkIpc(ipcSentCount);
                    }
                    if (ret != 0 || !countsMatch) {
                        AppLogger.logErrorAndSave(true, "PlayerController", "ipc has an error:" + ret);
                        onIpcFailure();
                    }
                } catch (DeadObjectException e) {
                    onIpcFailure();
                } catch (Exception e) {

                }
            }
        };
        ipcTimer.schedule(ipcTimerTask, 1000, 1000);
    }

    /**
     * The third counted failure kills childPid and resets the count. Mismatched counts over three
     * checks, about 11 s apart from first to last, are enough to reach it.
     */
    private void onIpcFailure() {
        ipcErrorCount++;
        if (ipcErrorCount >= 3) {
            killChildProcess();
            ipcErrorCount = 0;
        }
    }

    /**
     * Cancelling the Timer discards its scheduled task as well. The method does nothing when
     * neither the timer nor the task exists.
     */
    private void stopIpcTimer() {
        if (ipcTimer != null) {
            ipcTimer.cancel();
            ipcTimer = null;
        }
        if (ipcTimerTask != null) {
            ipcTimerTask.cancel();
            ipcTimer = null;
        }
    }
}
