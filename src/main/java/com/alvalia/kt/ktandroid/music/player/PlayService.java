/*
 * Abstract Android service that holds the playback logic shared by all player engines; subclasses
 * supply the engine through the abstract methods (initPlayer, startPlayback, pause, resumePlayer,
 * setSpeed and others) and call back into onPlayedEvent, onPausedEvent and onStoppedEvent when the
 * engine changes state. onCreate registers receivers for notification buttons, screen, headphone
 * unplug, network and media buttons, plus a call-state listener, a wifi lock, a notification
 * channel and a background HandlerThread. Play, pause, next and previous go through
 * prepareAndPlay, which loads article detail before startPlayback runs. While playing, a
 * one-second progress runnable on the main handler saves progress and refreshes shared fields.
 * sendRemoteMessage posts a numeric code to the background thread, where dispatchToCallbacks reads
 * those fields and fans the event out to every IPlayerCallback in the static RemoteCallbackList.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.IPlayerCallback;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioModelUtils;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.receiver.LockScreenReceiver;
import com.alvalia.kt.ktandroid.music.receiver.NetStatusReceiver;
import com.alvalia.kt.ktandroid.music.receiver.NoisyAudioStreamReceiver;
import com.alvalia.kt.ktandroid.music.receiver.PhoneReceiver;
import com.alvalia.kt.ktandroid.task.player.ArticleDetailResult;
import com.alvalia.kt.util.util.BitmapBlurUtil;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.evviro.player.model.PlayerParams;

/**
 * 基础的播放服务类，实现了播放的公共功能，
 * 具体的播放器方法由子类实现
 */
public abstract class PlayService extends Service {

    /**
     * service临时变量
     */
    private PhoneCallListener phoneListener;/*电话状态监听*/

    /**
     * Kept as a field so onDestroy can detach phoneListener with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;//电话管理

    /**
     * 播放相关的广播接收器
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        // Registered in onCreate against remoteFilter, so it receives the broadcasts fired by the
        // notification buttons; onDestroy unregisters it and sets it to null.
        @Override
        public void onReceive(Context context, Intent intent) {
            handleCommand(intent);
        }
    };/*远程控制*/

    /**
     * Registered inside a try block in onCreate; it is unregistered in onDestroy whenever this
     * field is non-null.
     */
    private LockScreenReceiver lockScreenReceiver;/*锁屏*/

    private NoisyAudioStreamReceiver noisyReceiver;/*拔耳机*/

    /**
     * Stays null if WifiManager is unavailable or lock creation throws. resume acquires it;
     * onPausedEvent and onDestroy release it through releaseWifiLock.
     */
    private WifiManager.WifiLock wifiLock;/*wifi锁*/

    private NetStatusReceiver netStatusReceiver;/*网络状态监听*/

    private IntentFilter remoteFilter;

    private IntentFilter lockScreenFilter;

    private IntentFilter noisyFilter;

    private IntentFilter netStatusFilter;
    /**
     * 播放相关的其他相关类
     */
    private HandlerThread handlerThread;/*remote线程*/

    /**
     * Runs on handlerThread's looper, so dispatchToCallbacks never runs on the main thread;
     * sendRemoteMessage creates it lazily if it is still null.
     */
    private Handler remoteHandler;/*远程控制处理*/

    /**
     * 远程回调列表
     */
    public static RemoteCallbackList<IPlayerCallback> callbacks = new RemoteCallbackList<>();

    /**
     * 通知相关
     */
    private NotificationManager notificationManager;

    /**
     * Set by reportPlayEvent from its flag argument and passed to PlayUtils.tracePlayEvent.
     */
    protected boolean notifyFlag;

    /**
     * Assigned in onCreate; requestAudioFocus and abandonAudioFocus fall back to it for the
     * AudioManager, so they depend on onCreate having run.
     */
    private Context appContext;

    /**
     * Created with the no-argument constructor in onCreate, so it is bound to the service's main
     * looper; it runs progressRunnable, notifyRunnable and stopRunnable.
     */
    protected Handler mainHandler;/*主线程*/

    /**
     * 当前播放的音频
     */
    protected MusicModel currentMusic;

    /**
     * Written by reportPlayEvent and handleUnplayable; dispatchToCallbacks passes it to onNoRight
     * for code 14.
     */
    protected MusicModel lastMusic;/*上一条*/

    protected int bufferState;

    /**
     * Read on every progress tick, where any value of 95 or more is raised to 100 and written back
     * before it goes to the model and to onProgress.
     */
    protected int bufferPercent = 0;

    /**
     * 少儿版相关变量
     */
    protected boolean youngMode;

    /**
     * Together with youngMode it gates the previous, next and resume commands in handleCommand;
     * pausing and stopping stay allowed.
     */
    protected boolean youngModeAllowed;

    /**
     * Reapplied through setSpeed on every onPlayedEvent, so a new item starts at the last chosen
     * speed.
     */
    protected float speed = 1f;

    //播放开始时间
    protected long startPosition;

    //播放间隔
    protected long playInterval;

    //播放状态
    protected PlayerTypes.PlayState state = PlayerTypes.PlayState.STATE_IDLE;

    //错误信息
    protected int errorCode = PlayerCodes.ERROR_NONE;

    //服务中断之前的播放中断点
    protected long lastPlayPosition = 0L;

    /**
     * Set by the stopservice command before pause() so the next onPausedEvent sends code 10
     * instead of rebuilding the notification; onPausedEvent clears it again.
     */
    private boolean notificationCancelled;/*取消通知*/

    /**
     * True only after startSleepTimer(-1); other timer values set it to false.
     */
    public boolean sleepForever;

    /**
     * Requested sleep duration and its wall-clock end, both in milliseconds; stopRunnable resets
     * both to 0 when it fires.
     */
    public long sleepTimer, sleepEndTime;

    /**
     * Snapshot read by the background thread when code 9 is dispatched as onMusicStatus.
     */
    private boolean playingFlag;

    /**
     * Snapshot passed to onStopped when code 13 is dispatched.
     */
    private int playMode;

    /**
     * playStatus, currentPosition and totalDuration are written by updateProgressInfo and read on
     * the background thread for the code 12 onProgress call.
     */
    private int playStatus;

    private long currentPosition;

    private long totalDuration;

    /**
     * Stays -1 until setParentData stores a value; code 15 sends it through onChildDataFeedback.
     */
    private long parentData = -1L;

    /**
     * 远程调用的消息码
     */
    final int codeOne = 1;

    /**
     * These codes serve as case labels in dispatchToCallbacks, which only works because each is a
     * final field with a literal initializer; keep them that way. Codes 1 to 4 map to
     * onExtraEvent, onCompleted, onBufferEnd plus onMusicStatus(true), and onFinishSecondary.
     */
    final int codeTwo = 2;

    final int codeThree = 3;

    final int codeFour = 4;

    /**
     * Sent by stopRunnable when the sleep timer expires and dispatched as onFinishPrimary.
     */
    final int codeFive = 5;

    final int codeSix = 6;

    final int codeSeven = 7;

    /**
     * Dispatched as onBufferBegin, but skipped whenever PlayUtils.isWithinInterval(1000) returns
     * true.
     */
    final int codeEight = 8;

    final int codeNine = 9;

    /**
     * Dispatched as onMusicChanged; notifyRunnable, handleUnplayable and onPausedEvent send it.
     */
    final int codeTen = 10;

    final int codeEleven = 11;

    final int codeTwelve = 12;

    /**
     * Codes 12 to 15 map to onProgress, onStopped, onNoRight and onChildDataFeedback.
     */
    final int codeThirteen = 13;

    final int codeFourteen = 14;

    final int codeFifteen = 15;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logInfoAndSave(true, TAG, "new intent:" + intent + ", startId:" + startId);
        // The intent is null when the system recreates the sticky service, and then there is no
        // command to handle.
        if (intent != null) {
            handleCommand(intent);
        }

        // START_STICKY asks the system to recreate the service after it kills the process, which
        // is why a null intent has to be tolerated above.
        return START_STICKY;
    }

    private static final String TAG = "PlayService";

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfoAndSave(true, TAG, "on create in");

        OKHttpUtils.mNeedInterceptor = false;

        // Cached for the audio focus helpers and for the Glide image load in notifyRunnable.
        appContext = getApplicationContext();

        /**
         * 处理音频
         */
        mainHandler = new Handler();//主线程

        //广播注册：远程操作
        remoteFilter = new IntentFilter();
        // These action strings must match the ones used in bindRemoteActions; otherwise the
        // notification buttons reach no receiver.
        remoteFilter.addAction("com.alvalia.kt.ktandroid.togglepause");//暂停/播放
        remoteFilter.addAction("com.alvalia.kt.ktandroid.stop");
        remoteFilter.addAction("com.alvalia.kt.ktandroid.next");
        remoteFilter.addAction("com.alvalia.kt.ktandroid.previous");
        remoteFilter.addAction("com.alvalia.kt.ktandroid.stopservice");//关闭服务
        registerReceiver(commandReceiver, remoteFilter);

        //锁屏广播
        try {
            lockScreenReceiver = new LockScreenReceiver();
            lockScreenFilter = new IntentFilter();
            lockScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
            lockScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            lockScreenFilter.addAction(Intent.ACTION_USER_PRESENT);
            // A failure here is only logged, so the service keeps starting without screen events.
            registerReceiver(lockScreenReceiver, lockScreenFilter);
        } catch (Exception e) {
            AppLogger.logError(TAG, "lockScreenReceiver error:" + e.toString());
        }

        //通知管理类
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //注册电话监听
        try {
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                phoneListener = new PhoneCallListener();
                // Registers for call-state changes only; PhoneCallListener pauses on ringing and
                // resumes on idle. Any exception is swallowed and playback then ignores calls.
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
        }

        //拔耳机
        noisyReceiver = new NoisyAudioStreamReceiver();
        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, noisyFilter);

        //线控
        try {
            ComponentName phoneReceiverName = new ComponentName(getPackageName(),
                    PhoneReceiver.class.getName());
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // This is also where audioManager is first assigned; onDestroy unregisters the same
            // component name.
            audioManager.registerMediaButtonEventReceiver(phoneReceiverName);
        } catch (Exception e) {
        }

        //wifi锁
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wifiManager != null) {
                // WIFI_MODE_FULL keeps the radio active while the lock is held, so streaming is
                // not cut off when the screen goes off.
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "musicLock");
            }
        } catch (Exception e) {

        }

        /**
         * 网络监听
         */
        netStatusReceiver = new NetStatusReceiver();
        // The connectivity broadcast is handled by NetStatusReceiver; onNetworkChanged is the
        // subclass hook for connection changes.
        netStatusFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStatusReceiver, netStatusFilter);

        // Hands this instance to PlayServiceRef before the player is initialised.
        PlayServiceRef.setPlayService(this);

        // Runs before initRemoteHandler; if the subclass sends a remote message during initPlayer,
        // sendRemoteMessage creates the handler lazily.
        initPlayer();

        /**
         * 创建通道
         */
        createNotificationChannel();

        /**
         * 初始化远程调用handler
         */
        initRemoteHandler();
    }

    /**
     * android 8.0 之后，创建通知的渠道
     */
    private void createNotificationChannel() {
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one showNotification passes to
            // PlayUtils.buildNotification. Lights, vibration and the badge are turned off so that
            // each track change stays quiet.
            int importance = NotificationManager.IMPORTANCE_HIGH;//重要程度
            //创建channel
            NotificationChannel channel =
                    new NotificationChannel("sd_channel_music_id", "Example Audio", importance);
            //配置channel
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            //注册进系统
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 初始化播放器内容，这里子类必须要有这个初始化方法
     */
    protected abstract void initPlayer();

    /**
     * 加载音频
     *
     * @param model 音频实例
     */
    protected abstract void loadMusic(MusicModel model);

    /**
     * 播放音频
     *
     * @param model 音频实例
     */
    protected abstract void playMusic(MusicModel model);

    /**
     * 恢复播放
     */
    protected abstract void resumePlayer();

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logErrorAndSave(true, TAG, "onDestroy in");

        // Leaves the foreground state and clears the notifications before the receivers are torn
        // down.
        cancelNotification();

        //取消广播注册
        if (commandReceiver != null) {
            // Fields are set to null after unregistering, so a second pass skips them.
            unregisterReceiver(commandReceiver);
            commandReceiver = null;
        }
        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
            noisyReceiver = null;
        }
        if (lockScreenReceiver != null) {
            unregisterReceiver(lockScreenReceiver);
            lockScreenReceiver = null;
        }
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
            netStatusReceiver = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacks(stopRunnable);
            mainHandler.removeCallbacks(progressRunnable);
            // Clearing with null also removes any pending notifyRunnable and every other queued
            // message, in addition to the two runnables removed explicitly above.
            mainHandler.removeCallbacksAndMessages(null);
        }

        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(getPackageName(),
                PhoneReceiver.class.getName()));

        // Gives back audio focus so other apps are not left ducked or paused after this service
        // ends.
        abandonAudioFocus();
        //电话
        try {
            if (telephonyManager != null && phoneListener != null) {
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneListener = null;

        //wifi锁
        releaseWifiLock();

        //结束播放进程
        AppLogger.logErrorAndSave(true, TAG, "will kill music process");
        // Runs last, so every release and unregister above must already be done by this point.
        PlayUtils.killMusicProcess();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only logs; memory trimming does not change playback.
        AppLogger.logErrorAndSave(true, TAG, "onTrimMemory level:" + level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        AppLogger.logErrorAndSave(true, TAG, "onLowMemory");

        try {
            // Removing the notification also drops foreground status; any failure is ignored.
            cancelNotification();
        } catch (Exception e) {
        }
    }

    public abstract void pause();

    /**
     * 获取播放器参数
     */
    protected abstract PlayerParams getPlayerParams();

    /**
     * 恢复播放，未暂停时先准备再播放
     */
    public void resume() {
        // The focus result is not checked; playback continues even if focus is denied or delayed.
        requestAudioFocus();
        // Clears errorCode and lastPlayPosition so the resumed item starts without a stale error
        // or saved position.
        resetPosition();

        //已暂停则直接恢复播放
        if (!isPaused()) {
            // Covers idle, preparing and playing states: the list's current item is reloaded and
            // startPlayback receives false, since the callback's result carries the auto flag
            // given here.
            prepareAndPlay(this, false, PlayList.getInstance().getCurrentMusic(), new PrepareCallback() {
                @Override
                public void onPrepared(boolean result, MusicModel model) {
                    startPlayback(result);
                }
            });
        } else {
            resumePlayer();
        }
        // A WifiLock counts acquires by default, so it is taken only when not already held,
        // matching the single release on pause or in onDestroy.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * 准备并开始播放
     *
     * @param context  上下文
     * @param auto     是否自动播放
     * @param model    数据模型
     * @param callback 回调
     */
    public static void prepareAndPlay(final Context context,
                                      final boolean auto,
                                      final MusicModel model,
                                      final PrepareCallback callback) {
        // A null model returns without calling the callback, so a caller waiting on it must not
        // depend on a callback in this case.
        if (model == null) {
            AppLogger.logErrorAndSave(true, TAG, "now playing music is null");
            return;
        }
        // Items that cannot be played, and video and radio items (their lists give their play
        // address), skip the detail request and call back at once.
        boolean playable = model.isPlayable();
        // Fills in the item's detail first, so startPlayback sees the details the request
        // returned.
        if (playable) {
            String courseId;
            if (!TextUtils.isEmpty(model.courseId)) {
                // Uses courseId when present, otherwise lessonWhaleId, as the course key for the
                // detail request.
                courseId = model.courseId;
            } else {
                courseId = model.lessonWhaleId;
            }
            AudioPlayerController.loadArticleDetail(context, model.articleWhaleId, courseId,
                    new AudioPlayerController.ArticleDetailCallback() {
                        @Override
                        public void onDetailLoaded(boolean result, ArticleDetailResult detailResult) {
                            if (result) {
                                // The item currently in the list is filled with
                                // fillFromDetailWithoutPlay and any other item with
                                // fillFromDetail.
                                if (model.equals(PlayList.getInstance().getCurrentMusic())) {
                                    AudioModelUtils.fillFromDetailWithoutPlay(model, detailResult.data.information);
                                } else {
                                    AudioModelUtils.fillFromDetail(model, detailResult.data.information);
                                }
                            }
                            // The callback runs whether or not the detail request succeeded, and
                            // its first argument is the caller's auto flag, not the request
                            // result.
                            if (callback != null) {
                                callback.onPrepared(auto, model);
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onPrepared(auto, model);
            }
        }
    }

    /**
     * The result parameter carries the auto flag passed to prepareAndPlay, which callers forward
     * to startPlayback.
     */
    public interface PrepareCallback {
        void onPrepared(boolean result, MusicModel model);
    }

    /**
     * 开始播放
     *
     * @param auto 是否准备后自动播放
     */
    protected abstract void startPlayback(boolean auto);

    /**
     * Blocks overlapping next and previous requests; set before the list lookup and cleared either
     * when no item exists or inside the prepare callback.
     */
    private boolean loadingDetail = false;

    /**
     * 播放下一个
     *
     * @param auto 是否准备好之后自动播放
     */
    public void playNext(final boolean auto) {
        // A second next or previous press while a detail request is pending is dropped, not
        // queued.
        if (loadingDetail) {
            AppLogger.logError(TAG, "there get cur item detail, please wait");
            return;
        }
        loadingDetail = true;
        final MusicModel model = PlayList.getInstance().getNextMusic(true);
        if (model == null) {
            AppLogger.logErrorAndSave(true, TAG, "there has no next music");
            loadingDetail = false;
            return;
        }
        // Clears the saved position and error before switching, so the new item does not inherit
        // them.
        resetPosition();
        prepareAndPlay(PlayService.this, auto, model, new PrepareCallback() {
            @Override
            public void onPrepared(boolean result, MusicModel model) {
                loadingDetail = false;
                // Receives the auto flag given to playNext; the notification and headset commands
                // pass false.
                startPlayback(result);
            }
        });
    }

    /**
     * 播放上一个
     */
    public void playPrevious() {
        if (loadingDetail) {
            AppLogger.logError(TAG, "there get cur item detail, please wait");
            return;
        }
        loadingDetail = true;
        final MusicModel model = PlayList.getInstance().getPrevMusic(true);
        if (model == null) {
            AppLogger.logErrorAndSave(true, TAG, "there has no pre music");
            loadingDetail = false;
            return;
        }

        resetPosition();
        // The previous item always prepares with auto set to false.
        prepareAndPlay(PlayService.this, false, model, new PrepareCallback() {
            @Override
            public void onPrepared(boolean result, MusicModel model) {
                loadingDetail = false;
                startPlayback(result);
            }
        });
    }

    /**
     * Returns false and runs handleUnplayable when canPlay is false, or when checkRealUrl is true
     * and PlayUtils.getPlayUrl gives an empty URL. Example: canPlay true, checkRealUrl false and
     * an empty URL still return true.
     */
    protected boolean isPlayable(MusicModel model, boolean checkRealUrl) {
        boolean hasOfflineFile = PlayUtils.isLocalFileReady(model);
        AppLogger.logInfoAndSave(true, TAG, "check file can play:" + model.articleTitle + "," + model.articleId
                + "," + model.urlOnline + ",islocal:" + hasOfflineFile);
        String realPlayUrl = PlayUtils.getPlayUrl(model);
        AppLogger.logInfo(TAG, "real url:" + realPlayUrl + ",canplay:" + model.canPlay);
        if (!model.canPlay || (checkRealUrl && TextUtils.isEmpty(realPlayUrl))) {//这里是无法播放，就提示
            handleUnplayable(model);
            return false;
        }
        return true;
    }

    protected void handleUnplayable(MusicModel model) {
        AppLogger.logErrorAndSave(true, TAG, "this item cannot play:" + model.toDebugString());
        // Code 10 goes first so clients see the list's current item, then playback is stopped.
        sendRemoteMessage(codeTen);
        pause_Stop();
        // lastMusic has to be set before code 14 is sent, because the background thread reads the
        // field only when it dispatches onNoRight.
        lastMusic = model;
        sendRemoteMessage(codeFourteen);
    }

    protected abstract void pause_Stop();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new PlayBinder, which declares no members; clients talk to the
        // service through the static callbacks list.
        AppLogger.logErrorAndSave(true, TAG, "onBind");
        return new PlayBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.logErrorAndSave(true, TAG, "onUnbind");
        // Returns Service's default, so onRebind is not requested for later binds.
        return super.onUnbind(intent);
    }

    public class PlayBinder extends Binder {

    }

    protected abstract float getSpeed();

    protected abstract void setSpeed(float speed);

    public boolean isPlaying() {
        // state is changed only by the onPlayedEvent, onPausedEvent and onStoppedEvent handlers in
        // this class and by subclasses that write it directly.
        return state == PlayerTypes.PlayState.STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == PlayerTypes.PlayState.STATE_PAUSE;
    }

    public boolean isIdle() {
        return state == PlayerTypes.PlayState.STATE_IDLE;
    }

    public boolean isPreparing() {
        return state == PlayerTypes.PlayState.STATE_PREPARING;
    }

    protected abstract int getCurrentProgress();

    protected abstract long getWholeDuration();

    protected abstract long getCurrentDuration();

    public abstract void setPlayWhenReady(boolean play);

    /**
     * 播放监听的处理
     */
    protected void onPlayedEvent() {
        AppLogger.logErrorAndSave(true, TAG, "played Event Up");
        // Remove-then-post keeps exactly one progress chain running even when play events repeat.
        state = PlayerTypes.PlayState.STATE_PLAYING;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
            mainHandler.post(progressRunnable);
        }
        sendRemoteMessage(codeSix);//发送
        long delay = 0;
        // Items with musicType 112 delay the notification rebuild by 1000 ms; all others rebuild
        // at once.
        if (currentMusic != null && currentMusic.musicType == 112) {
            delay = 1000;
        }
        updateNotification(delay);
        notifyPlayingChanged(true);
        // Reapplies the stored speed because the engine may have reset it for the new item.
        setSpeed(speed);
    }

    private void releaseWifiLock() {
        try {
            // The isHeld check keeps release from running on a lock that is not held; a WifiLock
            // counts acquires and throws if it is released too often.
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPausedEvent() {
        state = PlayerTypes.PlayState.STATE_PAUSE;
        if (mainHandler != null) {
            // Stops the progress chain so a paused player stops saving progress and sending code
            // 12.
            mainHandler.removeCallbacks(progressRunnable);
        }
        releaseWifiLock();
        sendRemoteMessage(codeSeven);

        AppLogger.logInfoAndSave(true, TAG, "isCancleNoti value:" + notificationCancelled);
        // Normal pauses refresh the notification so its toggle shows the paused state; after a
        // stopservice command the notification stays cancelled.
        if (!notificationCancelled) {
            updateNotification(0);
        } else {
            sendRemoteMessage(codeTen);
        }
        notificationCancelled = false;
        notifyPlayingChanged(false);
    }


    /**
     * 播放事件上报
     */
    protected void reportPlayEvent(boolean flag) {
        // startPosition below 1 means no start time was recorded, so no playing span can be
        // measured.
        if (currentMusic == null || !isPlaying() || startPosition < 1) {
            AppLogger.logErrorAndSave(true, TAG, "the now playing is null, or not playing:" + state);
            return;
        }
        lastMusic = currentMusic;
        MusicModel curItem = currentMusic;
        // Wall-clock span in milliseconds; for example, a start 90,000 ms ago gives 90000, and the
        // FM branch below sends 90 seconds.
        playInterval = System.currentTimeMillis() - startPosition;
        AppLogger.logInfo(TAG, "start pos:" + startPosition + ",status:" + state
                + "interval:" + playInterval + ",music info:" + curItem.toString());
        notifyFlag = flag;
        /**
         * 音频判断埋点
         */
        if (curItem.musicType == 116) {//FM
            String clubId = "";
            if (curItem.scInfo != null) {
                clubId = curItem.scInfo.whaleId;
            }
            SensorsEventTracker.trackFmPlay(curItem.articleId, curItem.articleTitle,
                    clubId, curItem.lessonTitle, playInterval / 1000, flag);
        } else {
            PlayUtils.tracePlayEvent(this, curItem, playInterval, notifyFlag);
        }
    }

    protected void onStoppedEvent() {
        // Returns to idle, so a later resume takes the prepareAndPlay path instead of
        // resumePlayer.
        state = PlayerTypes.PlayState.STATE_IDLE;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
        }
        notifyPlayingChanged(false);
        AppLogger.logErrorAndSave(true, TAG, "stoped event up");
    }

    protected void saveLastPosition() {
        // Only positive positions are kept; resetPosition is the sole place that clears
        // lastPlayPosition back to 0.
        if (currentMusic != null && currentMusic.currentDuration > 0) {
            lastPlayPosition = currentMusic.currentDuration;
            AppLogger.logErrorAndSave(true, TAG, "last play pos:" + lastPlayPosition);
        }
    }

    protected void resetPosition() {
        errorCode = PlayerCodes.ERROR_NONE;
        lastPlayPosition = 0;
    }

    protected void updateNotification(long delay) {
        AppLogger.logInfoAndSave(true, TAG, "update Notification in");
        if (mainHandler != null) {
            // Removing the pending build first collapses rapid calls into one; a 1000 ms delayed
            // rebuild is dropped if a 0 ms request arrives first.
            mainHandler.removeCallbacks(notifyRunnable);
            mainHandler.postDelayed(notifyRunnable, delay);
        } else {
            AppLogger.logError(TAG, "the handler is null");
        }
    }

    protected void cancelNotification() {
        AppLogger.logInfoAndSave(true, TAG, "cancel notification");
        // Passing true also removes the foreground notification that startForeground posted.
        stopForeground(true);
        if (notificationManager != null) {
            // cancelAll clears every notification this app posted, not only the player's.
            notificationManager.cancelAll();
        }
    }

    protected int setYoungMode(boolean young, boolean allowed) {
        AppLogger.logInfo(TAG, "set young mode flag:" + young + "," + allowed);
        youngMode = young;
        youngModeAllowed = allowed;
        // The constant 0 is the only return value.
        return 0;
    }

    protected void syncToken(String token) {
        AppLogger.logInfo(TAG, "sync process param token is:" + token);
        // Copies the token into UserInfoUtil inside this service's process.
        UserInfoUtil.setToken(token);
    }

    protected int logProcessIds() {
        AppLogger.logError(TAG, "pid:" + Process.myPid() + ",tid:"
                + Process.myTid() + "uid:" + Process.myUid());
        // Returns the pid that the log line above also records.
        return Process.myPid();
    }

    protected int setParentData(long data) {
        AppLogger.logErrorAndSave(true, TAG, "get data from parent:" + data);
        // Stored before code 15 is queued because dispatch reads the field on the background
        // thread.
        parentData = data;
        sendRemoteMessage(codeFifteen);
        return 0;
    }

    /**
     * Shares pausedByFocus with audioFocusListener, so a pause from either source can be undone by
     * the other's resume signal.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AppLogger.logInfoAndSave(true, TAG, "state changed:" + state);
            try {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Resumes only if this listener or the focus listener paused playback; a
                        // user pause stays paused after the call.
                        if (pausedByFocus) {
                            resume();
                            pausedByFocus = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (isPlaying()) {
                            pausedByFocus = true;
                            pause();
                        }
                        break;
                    // Answering the call needs no action because ringing already paused playback.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotification(Bitmap bmp) {
        AppLogger.logInfo(TAG, "show notify in");
        NotificationCompat.Builder builder = PlayUtils.buildNotification(this, "sd_channel_music_id");
        // FLAG_UPDATE_CURRENT makes the tap intent carry the current item each time the
        // notification is rebuilt.
        PendingIntent pend = PendingIntent.getActivity(this, 1,
                PlayUtils.buildPlayIntent(this, currentMusic),
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pend);

        RemoteViews bigView = buildRemoteViews(bmp, true);
        builder.setContent(bigView);
        // The large layout serves as both the legacy content and the expanded view; the small
        // layout is the collapsed view.
        builder.setCustomBigContentView(bigView);
        builder.setCustomContentView(buildRemoteViews(bmp, false));

        // Reusing id 7 replaces the previous player notification instead of adding a new one, and
        // keeps the service in the foreground.
        startForeground(7, builder.build());
        AppLogger.logInfo(TAG, "show notify in ended");
    }

    private RemoteViews buildRemoteViews(Bitmap defaultBmp, boolean up) {
        int notifUpId = R.layout.notification_view;
        int notifBtmId = R.layout.notification_view_small;
        // up selects the large layout; both get the same button actions and item data.
        RemoteViews views = new RemoteViews(getPackageName(), up ? notifUpId : notifBtmId);
        bindRemoteActions(views);
        PlayUtils.updateNotificationViews(currentMusic, views, defaultBmp, isPlaying());
        return views;
    }

    private void bindRemoteActions(RemoteViews views) {
        // Each button fires one of the broadcasts registered in onCreate, which commandReceiver
        // turns into handleCommand calls.
        views.setOnClickPendingIntent(R.id.close, actionPendingIntent(
                "com.alvalia.kt.ktandroid.stopservice"));
        views.setOnClickPendingIntent(R.id.last, actionPendingIntent(
                "com.alvalia.kt.ktandroid.previous"));
        views.setOnClickPendingIntent(R.id.toggle, actionPendingIntent(
                "com.alvalia.kt.ktandroid.togglepause"));
        views.setOnClickPendingIntent(R.id.next, actionPendingIntent(
                "com.alvalia.kt.ktandroid.next"));
    }

    private PendingIntent actionPendingIntent(String action) {
        // All buttons share request code 0 but differ by action, and PendingIntent matching
        // compares actions, so each button keeps its own intent.
        return PendingIntent.getBroadcast(PlayService.this, 0,
                new Intent(action), 0);
    }

    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.logInfo(TAG, "show notify in begin");
            // Uses the list's current item rather than currentMusic, so the notification follows a
            // track switch before the new item loads.
            final MusicModel info = PlayList.getInstance().getCurrentMusic();
            if (info == null) {
                AppLogger.logError(TAG, "build notif but model is null");
                return;
            }

            sendRemoteMessage(codeTen);

            String url;
            // Prefers the lesson image and falls back to the article image; if both are empty the
            // launcher icon is shown at once.
            if (!TextUtils.isEmpty(info.lessonImgUrl)) {
                url = info.lessonImgUrl;
            } else {
                url = info.articleImgUrl;
            }
            if (TextUtils.isEmpty(url)) {
                AppLogger.logWarn(TAG, "image url is null");
                showNotification(BitmapBlurUtil.getBitmap(R.mipmap.ic_launcher));
                return;
            }
            try {
                AppLogger.logInfo(TAG, "this will up bmp:" + url);
                // The notification is shown from the load callbacks, and a failed load still shows
                // it with the launcher icon.
                ImageLoaderUtils.loadBitmapResized(appContext, url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showNotification(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        showNotification(BitmapBlurUtil.getBitmap(R.mipmap.ic_launcher));
                    }
                }, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void handleCommand(Intent intent) {
        String action = intent.getAction();
        AppLogger.logInfoAndSave(true, TAG, "handle command action:" + action);
        if ("com.alvalia.kt.ktandroid.previous".equals(action)) {
            // Young mode without permission blocks skipping backward; the same check guards resume
            // and next below.
            if (youngMode && !youngModeAllowed) {
                AppLogger.logInfo(TAG, "this young mode, and cannot play per");
                return;
            }
            playPrevious();
        } else if ("com.alvalia.kt.ktandroid.togglepause".equals(action)) {
            // Pausing is never blocked by young mode, only starting or switching playback.
            if (isPlaying()) {
                pause();
                reportPlayEvent(false);
            } else {
                if (youngMode && !youngModeAllowed) {
                    AppLogger.logInfo(TAG, "this young mode, and cannot play");
                    return;
                }
                resume();
            }
        } else if ("com.alvalia.kt.ktandroid.next".equals(action)) {
            if (youngMode && !youngModeAllowed) {
                AppLogger.logInfo(TAG, "this young mode, and cannot play next");
                return;
            }
            playNext(false);
        } else if ("com.alvalia.kt.ktandroid.stopservice".equals(action)) {
            // Must be set before pause() so the resulting onPausedEvent does not rebuild the
            // notification that is about to be cancelled.
            notificationCancelled = true;
            pause();
            reportPlayEvent(false);
            cancelNotification();
        }
    }

    public void startSleepTimer(long timer) {
        // Does nothing before onCreate has created mainHandler.
        if (mainHandler != null) {
            sleepTimer = timer;
            sleepEndTime = System.currentTimeMillis() + timer;
            // Any pending timer is cancelled first, so only one sleep timer is active at a time.
            mainHandler.removeCallbacks(stopRunnable);
            // -1 means never stop and 0 means no timer; any other value is a delay in
            // milliseconds, for example 1800000 stops playback after 30 minutes with sleepEndTime
            // set to now plus 1800000.
            if (timer == -1) {//不关闭
                sleepForever = true;
                return;
            } else {
                sleepForever = false;
                if (timer == 0) {//没有定时
                    return;
                }
                mainHandler.postDelayed(stopRunnable, timer);
            }
        }
    }

    public long getSleepTimer() {
        return sleepTimer;
    }

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports before pausing because reportPlayEvent returns early unless state is still
            // STATE_PLAYING.
            reportPlayEvent(true);
            pause();//这里一定是暂停
            sleepEndTime = 0;
            sleepTimer = 0;//把定时记录清零
            sendRemoteMessage(codeFive);
        }
    };

    /**
     * Assigned in onCreate or lazily by the focus helpers.
     */
    private AudioManager audioManager;

    /**
     * Built once and reused because abandonAudioFocusRequest has to receive the same request
     * object that was used to gain focus.
     */
    private AudioFocusRequest audioFocusRequest;

    public int requestAudioFocus() {
        // Lazy fallback in case onCreate did not assign audioManager.
        if (audioManager == null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            AppLogger.logErrorAndSave(true, PlayService.TAG, "get audio manager failed");
            return -1;
        }
        int rlt = 0;
        // Before API 26 a full gain on STREAM_MUSIC is requested. From 26 on, a full gain
        // with delayed gain accepted is requested, so the result may be
        // AUDIOFOCUS_REQUEST_DELAYED. -1 is returned only when no AudioManager is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            rlt = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            AppLogger.logDebug(PlayService.TAG, "request AudioFocus sdk < 26, rlt:" + rlt);
        } else {
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(
                        AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                        .build()
                        )
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            rlt = audioManager.requestAudioFocus(audioFocusRequest);
            AppLogger.logDebug(PlayService.TAG, "request AudioFocus sdk >= 26, rlt:" + rlt);
        }

        return rlt;
    }

    public int abandonAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        int rlt = 0;
        // On API 26 and later nothing is abandoned until requestAudioFocus has built the request,
        // and 0 is returned.
        if (audioManager != null && audioFocusListener != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                rlt = audioManager.abandonAudioFocus(audioFocusListener);
            } else {
                if (audioFocusRequest != null) {
                    rlt = audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
        }
        return rlt;
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    AppLogger.logErrorAndSave(true, TAG, "on Audio Focus Change:" + focusChange);
                    // Resumes only after a pause this listener or the call listener caused; a user
                    // pause is not undone by regaining focus.
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByFocus) {
                        resume();
                        pausedByFocus = false;
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                            && isPlaying()) {
                        pausedByFocus = true;
                        pause();
                    } else {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                // Ducking lowers the volume to 0.2 without pausing; a later gain
                                // that resumes nothing restores it to 1.
                                setVolume(0.2f);
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // A permanent loss pauses without marking pausedByFocus, so regaining
                            // focus does not restart playback.
                            case AudioManager.AUDIOFOCUS_LOSS:
                                //失去焦点，直接暂停
                                pause();
                                break;
                            case AudioManager.AUDIOFOCUS_GAIN:
                                setVolume(1f);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };

    protected abstract void setVolume(float volume);

    public abstract void onNetworkChanged(boolean connected);

    /**
     * 初始化远程调用handler
     */
    private void initRemoteHandler() {
        // Idempotent: onCreate and sendRemoteMessage both call it, and the thread and handler are
        // created only once.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("remote-thread"); //新建子线程
            handlerThread.start();
        }
        if (remoteHandler == null) {
            remoteHandler = new ServiceHandler(handlerThread.getLooper());//子线程中处理消息
        }
    }

    /**
     * 设置播放模式
     *
     * @param mode 播放模式状态值
     */
    protected abstract void setPlayerMode(int mode);

    /**
     * Records a pause caused by a call or a transient focus loss, so only those pauses are resumed
     * automatically.
     */
    private boolean pausedByFocus = false;

    private final long tickInterval = 1000;//进度刷新间隔

    /**
     * Never reset; ticks 0, 5, 10 and so on log and update the last music, and ticks 0, 10, 20 and
     * so on also call getPlayerParams.
     */
    private int tickCount = 0;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks every 1000 ms while playing. onPausedEvent, onStoppedEvent and onDestroy stop the chain.
            long cur = getCurrentDuration();
            // Engine position and progress are read first so the model, the saved record and the
            // remote snapshot all get the same values.
            int curPro = getCurrentProgress();

            /**
             * 内容进度更新
             */
            MusicModel now = currentMusic;
            if (now != null) {
                now.currentProgress = curPro;
                // For example, a buffer of 96 is stored and reported as 100.
                if (bufferPercent >= 95) {
                    bufferPercent = 100;
                }
                now.bufferProgress = bufferPercent;
                now.currentDuration = cur;

                //保存音频进度
                ArticleProgressModel.saveMusicProgress(now.articleId, cur, now.currentProgress, now.wholeDuration);

                // The progress value is passed as the eventType argument.
                reportProgress(curPro, false);
            } else {
                AppLogger.logErrorAndSave(true, TAG, "now music is null");
            }

            long total = getWholeDuration();
            //每5次同步一次进度
            if (tickCount % 5 == 0) {
                AppLogger.logDebugAndSave(true, TAG, "update progress:" + curPro
                        + "," + cur + "," + total);

                PlayList.updateLastMusic(now);
                if (tickCount % 10 == 0) {
                    // The returned parameters are discarded.
                    getPlayerParams();
                }
            }
            tickCount = tickCount + 1;

            /**
             * 数据上报
             */
            updateProgressInfo(curPro, cur, total);

            if (mainHandler != null) {
                // Reschedules itself; only removeCallbacks in the event handlers or onDestroy
                // stops the chain.
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 远程调用回调
     */
    public class ServiceHandler extends Handler {

        /**
         * The looper passed in is handlerThread's, so every dispatch runs on that thread.
         */
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what holds the code given to sendRemoteMessage.
            dispatchToCallbacks(msg.what);
        }
    }

    protected abstract void setStartPosition(int pos);

    protected abstract void setSeekPosition(long pos);

    protected void updateProgressInfo(int status, long cur, long total) {
        // Fields are written before the send because the background thread reads them only when it
        // dispatches.
        playStatus = status;
        currentPosition = cur;
        totalDuration = total;
        sendRemoteMessage(codeTwelve);
    }

    public void notifyPlayingChanged(boolean flag) {
        playingFlag = flag;
        sendRemoteMessage(codeNine);
    }

    public void notifyModeChanged(int mode) {
        playMode = mode;
        sendRemoteMessage(codeThirteen);
    }

    /**
     * 通过远程handler给ui端发送消息
     */
    public void sendRemoteMessage(int code) {
        if (remoteHandler == null) {
            initRemoteHandler();//初始化远程调用
        }
        // Dropping a queued message with the same code collapses bursts; since dispatch reads the
        // fields when it runs, the newest values still go out.
        remoteHandler.removeMessages(code);//先移除同一code的消息
        remoteHandler.sendEmptyMessage(code);//发送空消息
    }

    /**
     * 向所有远程回调分发消息
     */
    public void dispatchToCallbacks(int code) {
        if (code == codeEight) {
            // Code 8 is dropped while PlayUtils.isWithinInterval(1000) returns true.
            if (PlayUtils.isWithinInterval(1000)) {
                return;
            }
        }
        int count;
        try {
            // If beginBroadcast throws, no broadcast was opened, so returning without
            // finishBroadcast is correct.
            count = callbacks.beginBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < count; i++) {
            IPlayerCallback callback = callbacks.getBroadcastItem(i);
            // Null items are skipped so the loop still reaches every other client.
            if (callback == null) {
                AppLogger.logError(TAG, "this receiver is null:" + i);
                continue;
            }
            switch (code) {
                case codeOne:
                    // Every client call has its own try block, so one failing client does not stop
                    // delivery to the rest.
                    try {
                        callback.onExtraEvent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeTwo:
                    try {
                        callback.onCompleted(currentMusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeThree:
                    try {
                        callback.onBufferEnd();
                        // Code 3 sends two calls in order, the end of buffering and then a playing
                        // status of true.
                        callback.onMusicStatus(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeFour:
                    try {
                        callback.onFinishSecondary();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeFive://定时关闭
                    try {
                        callback.onFinishPrimary();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeSix://播放器开始播放
                    try {
                        callback.onStarted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeSeven://播放器暂停
                    try {
                        callback.onPaused();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeEight:
                    try {
                        callback.onBufferBegin();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeNine://是否正在播放
                    try {
                        callback.onMusicStatus(playingFlag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeTen:
                    try {
                        // The list's current item: after a switch, currentMusic is the stopped one until the new one loads.
                        callback.onMusicChanged(PlayList.getInstance().getCurrentMusic());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeEleven:
                    try {
                        callback.onMusicInit(currentMusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeTwelve://发送当前播放进度
                    try {
                        callback.onProgress(playStatus, currentPosition, totalDuration, bufferPercent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeThirteen:
                    try {
                        callback.onStopped(playMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeFourteen://告知UI端当前音频无法播放
                    try {
                        callback.onNoRight(lastMusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case codeFifteen:
                    try {
                        callback.onChildDataFeedback(parentData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        // Pairs with beginBroadcast above; it has to run once the loop ends or the next
        // beginBroadcast fails.
        callbacks.finishBroadcast();
    }

    public void reportProgress(final int eventType, boolean flag) {
        try {
            // Throwable is caught so a progress report failure cannot break the progress runnable
            // that calls this.
            PlayUtils.reportProgress(this, eventType, flag, currentMusic, getSpeed());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void seekProgress(int progress) {
        // Only records the progress in PlayUtils; the engine is not moved, which setSeekPosition
        // does in subclasses.
        PlayUtils.setLastSeekProgress(progress);
    }
}
