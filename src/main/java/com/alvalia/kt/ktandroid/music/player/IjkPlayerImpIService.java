/*
 * Plays audio inside an Android service through one ijkplayer instance and exposes playback
 * control to other components through a binder. createPlayer builds and configures the player when
 * it is first needed. startPlayback then picks a downloaded file when one exists, sets a start
 * offset from saved progress, and calls prepareAsync. When preparation finishes, preparedListener
 * starts playback through onPrepared and may seek to a saved percentage. The player's buffering,
 * completion, error, info and seek callbacks become the base class's state notifications.
 * ServiceStub forwards remote calls to the service through a weak reference, while its playlist
 * calls go straight to the PlayList singleton.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.IPlayerService;
import com.alvalia.kt.ktandroid.PlayCallback;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.music.utils.LocalFileChecker;
import com.alvalia.kt.ktandroid.music.utils.NetworkUtils;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.utils.DownloadPathUtils;
import com.alvalia.kt.util.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Listener for the player's buffering, completion, error, prepared and seek-complete events;
 * createPlayer registers it, and info events go to infoListener instead.
 */
public class IjkPlayerImpIService extends PlayService implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer
        .OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    private static final String TAG = IjkPlayerImpIService.class.getSimpleName();

    /**
     * The one native player, null until createPlayer succeeds and null again after onDestroy;
     * every method here checks it for null before use.
     */
    private IjkMediaPlayer mediaPlayer;

    /**
     * Set by startPlayback after prepareAsync. It first calls onPrepared, which starts playback if
     * the status is still preparing, and only then records the duration and picks a fallback seek.
     * Example: lastProgress 40 on a network track with a 600000 ms duration goes to
     * seekToPercent(40), which seeks to 240000 ms.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer player) {
            Logger.d(TAG, "onPrepared");
            IjkPlayerImpIService.this.onPrepared(player);
            // Without a current track there is no duration to store and no fallback progress to
            // use.
            if (nowPlayingMusic == null) {
                Logger.d(TAG, "on prepared but now play music is null");
                return;
            }
            // Play mode 11 is switched to 10 only for tracks of type 111 or 112; the values stand
            // as given.
            if (playMode == 11 && (nowPlayingMusic.type == 112 || nowPlayingMusic.type == 111)) {
                playMode = 10;
            }
            // Cached on the model in milliseconds, so callers can read the full length without
            // asking the player.
            nowPlayingMusic.wholeDuration = player.getDuration();
            Logger.info(TAG, "memoryPosition = " + memoryPosition + "dbProgress = " + dbProgress + "dbPosition = "
                    + dbPosition);
            // The fallback runs only when neither the memory nor the database gave a start
            // position; otherwise that position was already passed through seek-at-start before
            // prepare.
            if (memoryPosition <= 0 && dbProgress <= 0) {
                //没有进度记录时，按已保存的百分比定位
                if (nowPlayingMusic.lastProgress > 0 && nowPlayingMusic.lastProgress != 100) {
                    // A lastProgress of 0 or 100 is skipped above, and local tracks leave here
                    // without seeking or logging.
                    if (!nowPlayingMusic.isNetMusic()) {
                        return;
                    }
                    seekToPercent(nowPlayingMusic.lastProgress);
                }
                Logger.info(TAG, "currentProgress = " + getProgressPercent());
                return;
            }
            Logger.d(TAG, " mem pos or db progress > 0:" + memoryPosition + "," + dbProgress);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "on create in");
    }

    /**
     * Truncated whole-number percent of the current position over the duration, for example 150000
     * of 600000 ms gives 25; without a player it reports 0.
     */
    @Override
    protected int getProgressPercent() {
        if (mediaPlayer == null) {
            Logger.info(TAG, "get cur pos, jkplayer is null");
            return 0;
        }
        return (int) (((float) (mediaPlayer.getCurrentPosition() * 1.0)) * 100.0f / mediaPlayer.getDuration());
    }

    @Override
    protected long getRealPosition() {
        if (mediaPlayer == null) {
            Logger.d(TAG, "get real cur pos, jkplayer is null");
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    protected long getAudioDuration() {
        if (mediaPlayer == null) {
            Logger.d(TAG, "get audio duration, jkplayer is null");
            return 0;
        }

        return mediaPlayer.getDuration();
    }

    @Override
    protected void createPlayer() {
        try {
            Logger.info(TAG, "this new on ijkplayer");
            //加载native库
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            mediaPlayer = new IjkMediaPlayer();

            // 开启日志
            mediaPlayer.setLogEnabled(true);
            mediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

            //dns缓存
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);


            //硬解开关
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer
                    .SDL_FCC_RV32);

            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);


            // With 0 the player does not start itself once prepared; onPrepared calls start only
            // while the status is preparing.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            //不检测
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);


            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

            // Enables ijkplayer's SoundTouch processing used for speed changes; startPlayback sets
            // it again after each reset.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

            // Limits which protocols the format layer may open for a data source.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto," +
                    "file,http,https,ijkhttphook,ijkinject," + "ijklivehook,ijklongurl,ijksegment," +
                    "ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,concat,subfile,udp,ffconcat");
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);


            //精确seek
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            // Together with accurate seek, makes seeks land close to the requested position.
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");


            // This listener is later replaced by preparedListener in startPlayback, which still
            // calls onPrepared first.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(this);
            // A partial wake lock keeps the CPU running during playback while the screen is off.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            Logger.info(TAG, "init ijkplayer ok");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void startPlayback() {
        if (nowPlayingMusic == null) {
            Logger.d(TAG, "play impl but playing music is null");
            return;
        }
        if (mediaPlayer == null) {
            createPlayer();
        }
        if (mediaPlayer == null) {
            Logger.d(TAG, "init ijkplayer faile, this null");
            return;
        }
        try {
            // Overwritten on every start with a downloaded file path, or with an empty string when
            // none exists.
            nowPlayingMusic.localPath = resolvePlayUrl(nowPlayingMusic);
            Logger.info(TAG, "will play, url:" + nowPlayingMusic.toString());
            // Offline playback needs a downloaded file that exists; when the network is up, an
            // empty localPath is allowed and getPlayPath chooses the source.
            if (!NetworkUtils.isNetworkAvailable()) {
                if (TextUtils.isEmpty(nowPlayingMusic.localPath) || (!LocalFileChecker.fileExists(nowPlayingMusic.localPath))) {
                    Logger.d(TAG, "not network, local file not exist");
                    ToastUtil.show(getApplicationContext(), "网络不佳，没有该音频的本地文件，请稍后再试");
                    return;
                }
            }

            //准备之前，先重置
            mediaPlayer.reset();
            // Reset must come before setDataSource because the player may still hold the previous
            // track.
            String playUrl = getPlayPath(nowPlayingMusic);
            //会播放文件路径
            Logger.info(TAG, "will play file url:" + playUrl);

            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);

            // Runs before prepareAsync so the seek-at-start option is set when preparation begins.
            restorePlaybackProgress();
            // 开启音频带速
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);

            //异步的prepare
            mediaPlayer.prepareAsync();
            // Replaces the prepared listener that createPlayer registered. From here on, prepared
            // events go to preparedListener, which first hands them to onPrepared below.
            mediaPlayer.setOnPreparedListener(preparedListener);

            // Each registered listener learns the new track before the prepared callback arrives.
            if (listeners != null && listeners.size() > 0) {
                for (PlayStateListener listener : listeners) {
                    listener.onInitMusic(nowPlayingMusic);
                }
            }
            // Status 12 is set after prepareAsync; onPrepared starts playback only if
            // isPreparing() is true when the event arrives.
            setStatus(12);
            notifyPlaying();
        } catch (IOException e) {
            Logger.d(TAG, " IOException e =  " + e.toString());
            notifyStopped();
        }
    }

    /**
     * Replaces null url and backupUrl with empty strings on the model itself. It then returns the
     * download path of url, else that of backupUrl, whichever is non-empty and exists on disk
     * first. Example: url was never downloaded but backupUrl was, so the backup's file is
     * returned; with neither it returns an empty string.
     */
    private String resolvePlayUrl(MusicModel musicModel) {
        if (musicModel.url == null) {
            musicModel.url = "";

        }

        if (musicModel.backupUrl == null) {
            musicModel.backupUrl = "";
        }

        String localUrl = DownloadPathUtils.getLocalPath(musicModel.url);
        if (!TextUtils.isEmpty(localUrl) && FileUtils.isFileExists(localUrl)) {
            return localUrl;
        }

        localUrl = DownloadPathUtils.getLocalPath(musicModel.backupUrl);
        if (!TextUtils.isEmpty(localUrl) && FileUtils.isFileExists(localUrl)) {
            return localUrl;
        }
        return "";
    }

    /**
     * Chooses the start offset only for network tracks whose id is non-empty and not "0"; for
     * other tracks nothing is set and the three fields keep their earlier values. The in-memory
     * position wins; the database is read only when that position is 0 or less.
     */
    private void restorePlaybackProgress() {
        long seekAtStart = 0;

        //网络歌曲才记录播放的进度
        if (nowPlayingMusic != null && nowPlayingMusic
                .isNetMusic()) {
            if (!TextUtils.isEmpty(nowPlayingMusic.id) && !nowPlayingMusic.id.equals
                    ("0")) {
                memoryPosition = nowPlayingMusic.position;

                //1.有内存上的进度记录
                if (memoryPosition > 0) {
                    seekAtStart = memoryPosition;

                    // A memory position with progress of 99 or more counts as finished, so
                    // progress is cleared and playback starts from the beginning.
                    if (nowPlayingMusic.progress >= 99) {
                        //把0设置到内存
                        nowPlayingMusic.progress = 0;
                        seekAtStart = 0;
                    }

                    applySeekAtStart(seekAtStart);

                    return;
                }

                //内存上没有进度记录，存在数据库（如果有）、
                dbProgress = ArticleProgressModel.getProgress(nowPlayingMusic.id);
                dbPosition = ArticleProgressModel.getPosition(nowPlayingMusic.id);
                Logger.d(TAG, "dbProgress = " + dbProgress + "，nowPlayingMusic.wholeDura = " + nowPlayingMusic.wholeDuration);

                if (dbProgress > 0) {
                    //pos 大于0 小于99，才是真有进度
                    if (dbPosition > 0 && dbPosition < 99) {
                        seekAtStart = dbProgress;
                        //持久化到内存
                        nowPlayingMusic.position = (int) dbProgress;
                    } else {
                        //把0设置到内存
                        nowPlayingMusic.position = 0;
                    }
                }
                // Also reached when dbProgress is 0 or less, which passes an offset of 0.
                applySeekAtStart(seekAtStart);
            }
        }

    }

    /**
     * Written by restorePlaybackProgress before prepare and read by preparedListener afterwards to
     * decide whether the percentage fallback applies.
     */
    private long memoryPosition = 0, dbProgress = 0;
    private int dbPosition = 0;


    /**
     * 设置开始播放时定位到的位置，小于等于0时从头播放
     */
    private void applySeekAtStart(long seekAtStart) {
        if (mediaPlayer == null) {
            Logger.d(TAG, "jkplayer is null");
            return;
        }
        Logger.info(TAG, "setSeekAtStart  = " + seekAtStart);
        if (seekAtStart <= 0) {
            seekAtStart = 0;
        }
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", seekAtStart);
    }


    @Override
    protected void pausePlayback() {
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer
                    .pause();
            notifyPaused();
        }
    }


    @Override
    protected void stopPlayback() {
        if (mediaPlayer != null && (!isStopped())) {
            pause();
            mediaPlayer.reset();
            notifyStopped();
        }
    }

    @Override
    protected void seekToPercent(int percent) {
        if (nowPlayingMusic == null || mediaPlayer == null) {
            return;
        }
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(percent * mediaPlayer.getDuration() / 100);
            //保存定位后的进度
            updateSeekProgress(percent);
        }
    }

    @Override
    protected void seekToPosition(long position) {
        if (nowPlayingMusic == null || mediaPlayer == null) {
            return;
        }
        if (isPlaying() || isPaused()) {
            mediaPlayer.seekTo(position);
            //保存定位后的进度
            updateSeekProgress((int) ((float) (position * 100) / mediaPlayer.getDuration()));
        }
    }

    @Override
    protected void continuePlayback() {
        Logger.info(TAG, "play continue impl in");
        if (mediaPlayer == null) {
            Logger.d(TAG, "play continy jkplayer is null");
            return;
        }
        if (isPaused()) {
            mediaPlayer.start();
        }
        notifyPlaying();
    }


    @Override
    protected void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        if (mediaPlayer != null) {
            return mediaPlayer.getSpeed(0);
        }
        return 1.0f;
    }

    @Override
    protected void setVolume(float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void ensurePlayer(int n) {
        if (mediaPlayer == null) {
            createPlayer();
        }
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        updateBufferPercent(percent);
    }


    @Override
    public void onPrepared(IMediaPlayer mediaPlayer1) {
        Logger.info(TAG, "override onPrepared");
        if (isPreparing()) {
            mediaPlayer1.start();
            notifyPlaying();
        } else {
            Logger.d(TAG, "there is not preparing");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "on destroyed in");
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        PlayerHolder.set(null);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Logger.d(TAG, "on completion, pos:" + mp.getCurrentPosition());
        if (mp.getDuration() / 1000 - mp.getCurrentPosition() / 1000 <= 10) {
            Logger.d(TAG, "onCompletion");
            //播放完毕，设置进度为100
            setProgress(100, true);
            notifyState(2);

            // A stop-after-finish request wins over both repeat and moving to the next track.
            if (stopAfterFinish) {
                pauseForFinish();
                return;
            }


            // Mode 11 replays the same track from the start instead of moving on.
            if (playMode == 11) {
                //模拟从头开始播放
                seekToProgress(0);
                replay();
                Logger.d(TAG, "onCompletion repeat");
                return;
            }

            if (PlayList.getInstance().hasNext()) {
                Logger.d(TAG, "onCompletion next  playNext");
                playNext();
            } else {
                //停止播放
                pause();
                stop();
                Logger.d(TAG, "onCompletion next  stop");
            }
        }
    }

    /**
     * Pauses and clears the stop timer's duration, start and flag so the timer no longer applies,
     * then reports state 4.
     */
    private void pauseForFinish() {
        Logger.d(TAG, "pauseForFinish");
        pause();
        stopTimerDuration = 0;
        stopTimerStart = 0;
        stopAfterFinish = false;
        notifyState(4);
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Logger.d(TAG, "getCurrentPosition:" + iMediaPlayer.getCurrentPosition() / 1000 + ",getDuration:" +
                iMediaPlayer.getDuration() / 1000);
        setStatus(1);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int i, int i1) {
        Logger.d(TAG, "onError errorCode = " + i + ",errorCode2 = " + i1);
        Map<String, String> ti = new HashMap<>();
        ti.put("errorCode", "" + i);
        ti.put("errorCode2", "" + i1);
        MobclickAgent.onEvent(this, "Android音频 onError async-test-read-error", ti);
        if (i == -10000) {
            Logger.d(TAG, "onError  async-test-read-error");
        }
        notifyStopped();
        return true;
    }

    /**
     * Maps player info codes to base-class states: audio rendering start and buffering end give 3,
     * buffering start gives 8, and all other codes are ignored.
     */
    private void handlePlayerInfo(int status) {
        Logger.info(TAG, "switch status:" + status);

        switch (status) {
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                Logger.info(TAG, "status IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START");
                notifyState(3);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.info(TAG, "status IMediaPlayer.MEDIA_INFO_BUFFERING_START");
                notifyState(8);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.info(TAG, "status IMediaPlayer.MEDIA_INFO_BUFFERING_END");
                notifyState(3);
                break;
            default:
                break;
        }
    }


    /**
     * Created once per service instance and returned to every client that binds.
     */
    private final IBinder binder = new ServiceStub(this);


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Passes only the info code on; the extra value is ignored and every event is reported as
     * handled.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            handlePlayerInfo(i);
            return true;
        }
    };

    /**
     * Holds the service through a weak reference, so clients holding the binder do not keep a
     * destroyed service alive. Each call checks that the service is still there and otherwise does
     * nothing or returns a default value. Playlist calls use the PlayList singleton and work even
     * without the service.
     */
    private static final class ServiceStub extends IPlayerService.PlayerStubBase {
        private final WeakReference<IjkPlayerImpIService> serviceRef;

        private ServiceStub(IjkPlayerImpIService service) {
            serviceRef = new WeakReference<IjkPlayerImpIService>(service);
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return (serviceRef != null && serviceRef.get() != null) && serviceRef.get().isPlaying();
        }

        @Override
        public void stop() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).stop();
            }
        }

        @Override
        public void pause() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).pause();

            }
        }

        @Override
        public void play2() throws RemoteException {
            Logger.d(TAG, "ServiceStub play()");
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).play();
            }
        }

        @Override
        public void switchRandom(boolean rand) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).switchRandom();
            }
        }


        @Override
        public void playNext() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).playNext();
            }
        }

        @Override
        public void setPlaylistWithoutSave(final List<MusicModel> list) throws RemoteException {
            Logger.d(TAG, "setMusicListWithoutSave = " + list.toString());
            PlayList.getInstance().setMusicList(list);
        }

        @Override
        public void setPlaylistWithoutPlay(final List<MusicModel> list) throws RemoteException {
            Logger.d(TAG, "setMusicListWithoutPlay = " + list.toString());
            PlayList.getInstance().setMusicList(list);
        }

        @Override
        public void setPlaylist(final List<MusicModel> list) throws RemoteException {
            Logger.d(TAG, "setMusicList = " + list.toString());
            setPlaylistAt(list, 0);
        }

        @Override
        public void setPlaylistAt(final List<MusicModel> list, int pos) throws RemoteException {
            setPlaylistWithoutPlay(list);
            PlayList.getInstance().setPlayIndex(pos);
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).play();
            }
        }

        @Override
        public void setPlayIndex(int index) throws RemoteException {
            PlayList.getInstance().setPlayIndex(index);
        }

        @Override
        public int getPlayMode() throws RemoteException {
            return PlayList.getInstance().getPlayMode();
        }

        @Override
        public MusicModel getCurrentMusic() throws RemoteException {
            return PlayList.getInstance().getCurrentMusic();
        }

        @Override
        public void setSpeedRemote(float speed) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).changeSpeed(speed);
            }
        }

        @Override
        public void setProgressPercent(int seekPercent) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).seekToProgress(seekPercent);
            }
        }

        @Override
        public void setSeekAtStart(long seekAtStart) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).setSeekAtStart(seekAtStart);
            }
        }

        @Override
        public void seekTo(long position) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).seekToPosition(position);
            }
        }

        @Override
        public void seekToPercentWithFlag(int percent, boolean withFlag) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).setProgress(percent, withFlag);
            }
        }


        @Override
        public List<MusicModel> getPlaylist() throws RemoteException {
            return PlayList.getInstance().getMusicList();
        }

        @Override
        public float getSpeedRemote() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                return (serviceRef.get()).getPlaySpeed();
            }
            return 1.0f;
        }


        @Override
        public boolean isStopAfterFinish() throws RemoteException {
            return (serviceRef != null && serviceRef.get() != null) && (serviceRef.get()).stopAfterFinish;
        }


        @Override
        public long getProgress() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                return (serviceRef.get()).getProgress();
            }
            return 0;
        }

        @Override
        public long getMemoryPosition() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                return (serviceRef.get()).stopTimerDuration;
            }
            return 0;
        }

        @Override
        public long getRealPosition() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                return (serviceRef.get()).getRealPosition();
            }
            return 0;
        }


        @Override
        public long getWholeDuration() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                return (serviceRef.get()).getWholeDuration();
            }
            return 0;
        }

        @Override
        public void release() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).release();
            }
        }

        @Override
        public void setCurrentMusic(MusicModel m, String pageTitle) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).setCurrentMusic(m, pageTitle);
            }
        }


        @Override
        public void setPlayMode(int playMode) throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                (serviceRef.get()).setPlayMode(playMode);
            }
        }


        @Override
        public int getPlayState() throws RemoteException {
            if (serviceRef != null && serviceRef.get() != null) {
                return (serviceRef.get()).playMode;
            }

            return 10;
        }

        @Override
        public void registerCallback(PlayCallback callback) throws RemoteException {
            PlayService.callbackList.register(callback);
        }

        @Override
        public void unregisterCallback(PlayCallback callback) throws RemoteException {
            PlayService.callbackList.unregister(callback);
        }
    }

}
