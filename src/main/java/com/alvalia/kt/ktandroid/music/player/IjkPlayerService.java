/*
 * Plays the current PlayList item through an IjkMediaPlayer and carries PlayService's playback
 * contract out on that player. startPlayback resets and configures the player, sets the source and
 * an optional start-seek option, then prepares asynchronously; the listeners then start playback,
 * watch buffering, retry errors and decide what follows completion. Error recovery shares
 * retryCount, playUrl, errorCode and lastUrlUpdateTime, and reloads always go through
 * replayRunnable or the buffering watchdog posted on mainHandler. ServiceStub exposes the service
 * to other processes through MusicInterface, and maps each interface call to the service or
 * PlayList call written in its body.
 */
package com.alvalia.kt.ktandroid.music.player;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.IPlayerCallback;
import com.alvalia.kt.ktandroid.MusicInterface;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.evviro.player.tools.PathUtils;
import com.alvalia.kt.ktandroid.music.d.NetworkUtil;
import com.alvalia.kt.util.util.BundleUtil;
import com.alvalia.kt.util.util.NetworkUtils;
import com.evviro.player.model.PlayerParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Only one IjkMediaPlayer is alive at a time; it is created lazily by initPlayer and released in
 * onDestroy.
 */
public class IjkPlayerService extends PlayService {
  /**
   * 定时器，用于监控播放缓存块时间
   */
  protected Timer cacheTimer;
  /**
   * 定时器任务
   */
  protected TimerTask cacheTimerTask;
  /**
   * 当前的系统status
   */
  protected int infoStatus;
  /**
   * ijk player instance
   */
  private IjkMediaPlayer player;
  /**
   * Starts playback as soon as preparation ends, then clears retryCount so the I/O retry limit
   * counts only consecutive failures without a successful prepare.
   */
  private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(IMediaPlayer mp) {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "onPrepared in");
      mp.start();

      retryCount = 0;
      onPlayedEvent();

      if (currentMusic == null) {
        AppLogger.logErrorAndSave(true, "IjkPlayerService", "on prepared but now play music is null");
        return;
      }
      // The third argument is the preparation latency, the milliseconds since startPlayback
      // stamped prepareStartTime just before setDataSource.
      PlayUtils.traceAvPlayCount(IjkPlayerService.this, currentMusic, String.valueOf(System.currentTimeMillis() - prepareStartTime), "1");

      // Single-repeat mode 11 is dropped back to sequential mode 10 for musicType 111 items whose
      // sourceType is not 5, so handleCompletion moves on to the next item for them.
      if (currentMusic.sourceType != 5
          && playMode == 11
          && currentMusic.musicType == 111) {
        AppLogger.logInfoAndSave(true, "IjkPlayerService", "set play mode 2 normal");
        playMode = 10;
      }

      // startPosition holds a wall-clock start time, not a media position; resumePlayer stamps it
      // again.
      startPosition = System.currentTimeMillis();
      currentMusic.wholeDuration = mp.getDuration();

      // 起播位置
      int prog = getCurrentProgress();
      // The progress is pushed through seekProgress; only a start at 0 percent is also reported
      // through reportProgress.
      seekProgress(prog);
      if (prog < 1) {
        reportProgress(prog, true);
      }
    }
  };
  /**
   * Keeps the buffered percent both on the service and on the current model.
   */
  private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
      IjkPlayerService.this.bufferPercent = percent;
      if (currentMusic != null) {
        currentMusic.bufferProgress = percent;
      }
    }
  };
  private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(IMediaPlayer mp) {
      handleCompletion(mp);
    }
  };
  /**
   * Tells remote listeners with message 1 that a seek finished.
   */
  private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
      sendRemoteMessage(1);
    }
  };
  private IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
    @Override
    public boolean onNativeInvoke(int what, Bundle bundle) {
      AppLogger.logInfo("IjkPlayerService", "native invoke what:" + what + "," + BundleUtil.BundleFormatter.format(bundle));
      return false;
    }
  };
  /**
   * Sorts player errors into a URL refresh, a delayed retry, or a stop with an error mode; every
   * branch returns true.
   */
  private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "player has error, errorCode:" + what
          + ",errorCode2:" + extra + "," + playUrl);
      Map<String, String> map = new HashMap<>();
      map.put("errorCode", "" + what);
      map.put("errorCode2", "" + extra);
      MobclickAgent.onEvent(IjkPlayerService.this, "audioservice error", map);

      if (what == -10000 && extra == -1094995529) {
        AppLogger.logErrorAndSave(true, "IjkPlayerService", "there cannot found input:" + lastUrlUpdateTime);
        // The URL is refreshed only for an empty or .m3u8 playUrl, and at most once per 60
        // seconds; lastUrlUpdateTime starts at 0, so the first such error always passes.
        if ((TextUtils.isEmpty(playUrl) || (!TextUtils.isEmpty(playUrl) && playUrl.endsWith(".m3u8")))
            && System.currentTimeMillis() - lastUrlUpdateTime > 60 * 1000) {
          AppLogger.logErrorAndSave(true, "IjkPlayerService", "will update play url");
          // Stamped before the update starts, so a second error of this kind within the minute
          // does nothing.
          lastUrlUpdateTime = System.currentTimeMillis();
          UrlUpdater updater = new UrlUpdater();
          updater.setListener(urlUpdateListener);
          updater.update(IjkPlayerService.this, currentMusic);
        }
      } else if ((what == -10000 && extra == -5)
          || ((what == -10000 && (extra <= -100 && extra >= -113)))) {
        // I/O or network error: retry after a delay
        AppLogger.logErrorAndSave(true, "IjkPlayerService", "there is io error, or network err:"
            + retryCount + ",curPos:" + getCurrentDuration());
        // The position is saved before the delayed replay, which resumes from lastPlayPosition
        // when it is positive.
        saveLastPosition();
        retryCount++;
        // The 12th consecutive retry gives up with MODE_THREE; onNetworkChanged later reloads only
        // when errorCode is MODE_THREE.
        if (retryCount >= 12) {
          handleNetworkError(PlayerCodes.MODE_THREE);
          return true;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
          // Without network the toast shows on retries 1, 4, 7 and 10 rather than every 10
          // seconds.
          if (retryCount % 3 == 1) {
            showToast("网络异常，正在尝试重新加载");
          }
        }
        // The replay is scheduled with or without network; scheduleReplay keeps only one pending
        // replay.
        scheduleReplay(10000L);
      } else if (what == -10000 && extra == -858797304) {
        handleNetworkError(PlayerCodes.MODE_ELEVEN);
      } else {
        handleNetworkError(PlayerCodes.MODE_TWELVE);
      }
      return true;
    }
  };
  /**
   * After the playlist URLs are refreshed, playback restarts with fromStart true, so no stored
   * start position is applied.
   */
  UrlUpdater.UrlUpdateListener urlUpdateListener = new UrlUpdater.UrlUpdateListener() {
    @Override
    public void onUrlsUpdated(ArrayList<MusicModel> arrayList) {
      AppLogger.logInfoAndSave(true, "IjkPlayerService", "will updata play list m3u8url");
      PlayList.getInstance().updatePlayUrls(arrayList);
      startPlayback(true);
    }
  };
  /**
   * Records every info code in infoStatus, which the stub returns from getPlayMode, and drives the
   * buffering watchdog from buffering start and end.
   */
  private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
      AppLogger.logInfoAndSave(true, "IjkPlayerService", "switch status:" + what);
      infoStatus = what;
      switch (what) {
        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
          sendRemoteMessage(3);
          cancelCacheTimer();
          break;
        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
          sendRemoteMessage(8);
          startCacheTimer();
          break;
        default:
          break;
      }
      return true;
    }
  };
  /**
   * Time the current buffering watchdog started; the watchdog measures its 11-second limit from
   * here.
   */
  private long lastCacheTime = 0;
  /**
   * Warnings are only logged.
   */
  private IMediaPlayer.OnWarnListener warnListener = new IMediaPlayer.OnWarnListener() {
    @Override
    public boolean onWarnning(IMediaPlayer iMediaPlayer, int what, int extra) {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "audio on warnning:" + what + "," + extra);
      return false;
    }
  };
  private long prepareStartTime;
  /**
   * Clears the error code and carries a positive lastPlayPosition into seekPosFromNet, so
   * applySeekPosition resumes there when startPlayback runs with fromStart false.
   */
  private Runnable replayRunnable = new Runnable() {
    @Override
    public void run() {
      errorCode = PlayerCodes.ERROR_NONE;
      if (currentMusic != null) {
        if (lastPlayPosition > 0) {
          currentMusic.seekPosFromNet = lastPlayPosition;
        }
      }
      startPlayback(false);
    }
  };
  private long lastUrlUpdateTime;
  /**
   * The URL last passed to setDataSource; the m3u8 checks and loadMusic's local-path test read it.
   */
  private String playUrl;
  private int retryCount;
  /**
   * 循环模式：10为顺序播放，11为单曲循环
   */
  private int playMode = 10;
  /**
   * One stub is shared by every binding, so all clients reach the same service.
   */
  private final IBinder binder = new ServiceStub(this);

  @Override
  public void onCreate() {
    try {
      // A failure in the base onCreate is printed and swallowed, so the service still finishes
      // creating.
      super.onCreate();
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "on create in");
  }

  /**
   * Integer percent of position over duration, truncated; 45000 ms of 180000 ms gives 25. It is 0
   * when the player is null or reports no duration.
   */
  @Override
  protected int getCurrentProgress() {
    int progress = 0;
    if (player != null) {
      long curTime;

      float curPos = (float) (player.getCurrentPosition() * 1.0);
      curTime = player.getDuration();
      if (curTime > 0) {
        progress = (int) (curPos * 100 / curTime);
      }
    } else {
      AppLogger.logInfoAndSave(true, "IjkPlayerService", "get cur pos, jkplayer is null");
    }
    return progress;
  }

  @Override
  protected long getCurrentDuration() {
    long curPos = 0;
    if (player != null) {
      curPos = player.getCurrentPosition();
    } else {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "get real cur pos, jkplayer is null");
    }
    return curPos;
  }

  /**
   * A player that reports no duration, for example after a reset, falls back to the duration
   * stored on the model in onPrepared.
   */
  @Override
  protected long getWholeDuration() {
    long duration = 0;
    if (player != null) {
      duration = player.getDuration();
    } else {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "get audio duration, jkplayer is null");
    }

    if (duration < 1 && currentMusic != null) {
      duration = currentMusic.wholeDuration;
    }
    return duration;
  }

  /**
   * Exceptions are swallowed, so player can stay null; startPlayback checks for null again after
   * calling this.
   */
  @Override
  protected void initPlayer() {
    try {
      AppLogger.logInfoAndSave(true, "IjkPlayerService", "this new ijkplayer");
      player = PlayUtils.createPlayer(false);
      // The partial wake lock keeps the CPU running while audio plays with the screen off.
      player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

      setPlayerListeners(player);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every newly created player needs these listeners, since all callbacks of this service arrive
   * through them.
   */
  protected void setPlayerListeners(IjkMediaPlayer player) {
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "set ijkplayer listener begin");
    if (player != null) {
      player.setOnPreparedListener(preparedListener);
      player.setOnBufferingUpdateListener(bufferingUpdateListener);
      player.setOnCompletionListener(completionListener);
      player.setOnErrorListener(errorListener);
      player.setOnInfoListener(infoListener);
      player.setOnWarnListener(warnListener);
      player.setOnSeekCompleteListener(seekCompleteListener);
      player.setOnNativeInvokeListener(nativeInvokeListener);
    }
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "set ijkplayer listener end");
  }

  /**
   * Loads and prepares the current PlayList item on a reset player; playback itself starts later
   * in onPrepared.
   */
  @Override
  protected void startPlayback(boolean fromStart) {
    if (player == null) {
      initPlayer();
    }

    // The item comes from the PlayList singleton, not from currentMusic, so a changed play index
    // takes effect here.
    MusicModel musicModel = PlayList.getInstance().getCurrentMusic();
    if (player != null && musicModel != null) {
      try {
        boolean isLocal = PlayUtils.prepareForPlay(musicModel);

        AppLogger.logInfoAndSave(true, "IjkPlayerService", "will play music:" + musicModel.articleTitle
            + "," + musicModel.articleId + "," + musicModel.lessonId
            + ",from0:" + fromStart + ",islocal:" + isLocal);
        String realFile = PlayUtils.getPlayUrl(musicModel);
        AppLogger.logInfo("IjkPlayerService", "will play file url:" + realFile);
        //播放信息
        currentMusic = musicModel;
        if (!isPlayable(musicModel, false)) {
          AppLogger.logErrorAndSave(true, "IjkPlayerService", "this cannot play ");
          return;
        }
        AppLogger.logInfoAndSave(true, "IjkPlayerService", "will play file url:" + PlayUtils.maskAccount(realFile));

        //播放器参数设置
        state = PlayerTypes.PlayState.STATE_PREPARING;
        playUrl = realFile;
        bufferPercent = 0;
        // Stopping and resetting returns a reused player to the idle state before a new data
        // source is set.
        player.stop();
        player.reset();
        PlayUtils.configurePlayer(player, false);
        prepareStartTime = System.currentTimeMillis();
        player.setDataSource(realFile);

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);

        // A start position is applied only on a resume-style start and never for trial items; it
        // is set as a player option before prepareAsync.
        if (!fromStart && !isTrialModel(musicModel) ) {
          applySeekPosition(musicModel);
        }
        player.prepareAsync();
        sendRemoteMessage(11);

        resetPosition();
      } catch (Exception e) {
        AppLogger.logErrorAndSave(true, "IjkPlayerService", "play Impl exp:" + e.toString());
      }
    } else {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "playImpl, init ijkplayer faile, or now playing music is null");
    }
  }

  /**
   * Starts the buffering watchdog; any earlier one is cancelled first, so at most one runs.
   */
  public void startCacheTimer() {
    cancelCacheTimer();
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "cache timer star");
    // Each tick compares against this stamp; if buffering starts at time t, the reload first fires
    // on the tick near t plus 11.5 seconds.
    lastCacheTime = System.currentTimeMillis();
    cacheTimer = new Timer();
    cacheTimerTask = new TimerTask() {
      @Override
      public void run() {
        AppLogger.logInfoAndSave(true, "IjkPlayerService", "cache timer timeout");
        // Fires only when buffering has lasted over 11 seconds on an m3u8 stream that is still
        // playing. It saves the current position and reloads, so playback resumes there. The
        // check and the reload are posted to the main handler, where the player's listeners run.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (System.currentTimeMillis() - lastCacheTime > 11 * 1000
                && !TextUtils.isEmpty(playUrl)
                && playUrl.endsWith(".m3u8")
                && isPlaying()) {
              if (currentMusic != null) {
                AppLogger.logInfoAndSave(true, "IjkPlayerService", "there will replay item");
                currentMusic.seekPosFromNet = getCurrentDuration();
                cancelCacheTimer();
                startPlayback(false);
              }
            }
          }
        });
      }
    };
    try {
      // Ticks every 500 ms after a 500 ms delay and keep running until cancelled, even after the
      // 11 seconds pass for a non-m3u8 URL. Scheduling on a cancelled Timer throws, and that is
      // caught here.
      cacheTimer.schedule(cacheTimerTask, 500, 500);
    } catch (Exception e) {
      AppLogger.logError("IjkPlayerService", "Timer already cancelled:" + e.getMessage());
    }
  }

  /**
   * Safe to call repeatedly; nulling both fields makes the next start build a fresh Timer and
   * task.
   */
  public void cancelCacheTimer() {
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "cache timer cancel");
    if (cacheTimer != null) {
      cacheTimer.cancel();
      cacheTimer = null;
    }
    if (cacheTimerTask != null) {
      cacheTimerTask.cancel();
      cacheTimerTask = null;
    }

  }

  /**
   * Treats a completion as a real end only when 10 seconds or less remain; otherwise the item
   * reloads in the middle.
   */
  private void handleCompletion(IMediaPlayer mp) {
    int cur = getCurrentProgress();
    AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, pos:" + mp.getCurrentPosition() + ", prog:" + cur);
    // Whole seconds, truncated; 10999 ms left still counts as 10 and is a real end.
    long diff = (mp.getDuration() - mp.getCurrentPosition()) / 1000;
    if (diff <= 10) {
      AppLogger.logError("IjkPlayerService", "on completion");
      // A finished item is reported at 100 percent and saved to the progress database with its
      // full duration.
      reportProgress(100, true);
      MusicModel model = currentMusic;
      PlayUtils.traceAvPlayCount(this, currentMusic, null, "3");
      sendRemoteMessage(2);
      if (model != null) {
        ArticleProgressModel.saveMusicProgress(model.articleId, model.wholeDuration, 100, model.wholeDuration);
      }

      reportPlayEvent(true);
      // Order of checks: a trial item ends playback first, then a stop-after-this-item sleep
      // setting, then single repeat, then next item or stop.
      if (finishIfTrial()) {
        AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, this finish, this is try");
      } else {
        if (sleepForever) {
          AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, this finish");
          pause();
          // Clears the sleep timer fields so the stop-after-this-item request ends here.
          sleepTimer = sleepEndTime = 0;
          sleepForever = false;
          sendRemoteMessage(4);
          notifyModeChanged(PlayerCodes.MODE_ONE);
        } else if (playMode == 11) {
          AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, this repeat");
          setStartPosition(0);
          resume();
        } else {
          if (PlayList.getInstance().hasNext()) {
            AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, this play next");
            playNext(true);
          } else {
            AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, this stop");
            pause_Stop();
            notifyModeChanged(PlayerCodes.MODE_TWO);
          }
        }
      }
    } else {
      // An early completion between 1 and 94 percent reloads after 1 second from that percent; for
      // example 300 s of 600 s gives 50. At 0 or 95 and above nothing happens.
      if (cur > 0 && cur < 95) {
        AppLogger.logErrorAndSave(true, "IjkPlayerService", "this will replay this item");
        if (currentMusic != null) {
          currentMusic.seekProgressFromNet = cur;
          saveLastPosition();
        }
        scheduleReplay(1000L);
      }
    }
  }

  /**
   * Ends playback for a trial item, using the same test as isTrialModel, and reports MODE_FOUR.
   */
  private boolean finishIfTrial() {
    boolean finished = false;
    MusicModel musicModel = currentMusic;
    if (musicModel.played && musicModel.startTime > 0) {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "on completion, this finish");
      pause();
      sleepTimer = sleepEndTime = 0;
      sleepForever = false;
      sendRemoteMessage(4);
      notifyModeChanged(PlayerCodes.MODE_FOUR);
      finished = true;
    }
    return finished;
  }

  /**
   * A trial item is one marked played with a positive startTime; null counts as not trial.
   */
  private boolean isTrialModel(MusicModel musicModel) {
    if (musicModel != null) {
      return musicModel.played && musicModel.startTime > 0;
    }
    return false;
  }

  /**
   * Removing the pending runnable first means the latest call's delay wins; a 10 s error retry
   * followed by a 2 s network reconnect replays once, after 2 seconds.
   */
  private void scheduleReplay(long delay) {
    if (mainHandler != null) {
      mainHandler.removeCallbacks(replayRunnable);
      mainHandler.postDelayed(replayRunnable, delay);
    }
  }

  /**
   * Stores the mode in errorCode before stopping; MODE_THREE is the value onNetworkChanged waits
   * for.
   */
  private void handleNetworkError(int mode) {
    AppLogger.logErrorAndSave(true, "IjkPlayerService", "network error proc");
    errorCode = mode;
    if (mode == PlayerCodes.MODE_THREE) {
      showToast("网络异常，请稍后再试");
    } else if (mode == PlayerCodes.MODE_ELEVEN) {
      showToast("服务异常，请稍后再试");
    } else {
      showToast("未知错误，请稍后再试");
    }
    pause_Stop();
    sendRemoteMessage(3);
    notifyModeChanged(mode);
  }

  /**
   * Posted to handler so the toast is shown on the handler's thread, including when called from
   * another thread. Nothing is shown when handler is null.
   */
  private void showToast(final String msg) {
    if (mainHandler != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          ToastUtil.show(getApplicationContext(), msg);
        }
      });
    }
  }

  /**
   * Picks one start position for the next prepare, first a percent from seekProgressFromNet, then
   * seekPosFromNet in milliseconds, then the saved database position.
   */
  private void applySeekPosition(MusicModel model) {
    if (model != null && model.isNotVideoType() && !TextUtils.isEmpty(model.articleId) && !model.articleId.equals("0") && player != null) {
      float seekProg = model.seekProgressFromNet;
      AppLogger.logInfoAndSave(true, "IjkPlayerService", "cur net pos:" + model.seekPosFromNet + ", present:" + seekProg);
      long seekDuration = 0l;
      // A percent strictly between 0.01 and 99 becomes an option value of 100 times itself; 37.5
      // percent becomes 3750.
      if (seekProg > 0.01 && seekProg < 99) {
        AppLogger.logInfoAndSave(true, "IjkPlayerService", "set seek at start by pre:" + seekProg);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-start-by-pre", (long) (100.0F * seekProg));
        model.currentProgress = (int) seekProg;
      } else {
        if (model.seekPosFromNet > 0) {
          seekDuration = model.seekPosFromNet;
        } else {
          ArticleProgressModel.ProgressBean progressBean = ArticleProgressModel.getProgress(model.articleId);
          int progress = progressBean.dbProgress;
          // The database position is used only for progress between 1 and 94; a nearly finished
          // item at 96 percent starts with no seek.
          if (progressBean.dbCurPos > 0 && progress > 0 && progress < 95) {
            seekDuration = progressBean.dbCurPos;
          }
        }
        if (seekDuration > 0) {
          AppLogger.logInfoAndSave(true, "IjkPlayerService", "set seek at start:" + seekDuration);
          player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", seekDuration);
          model.currentDuration = seekDuration;
        } else {
          AppLogger.logInfoAndSave(true, "IjkPlayerService", "not need, set seek at start:" + seekDuration);
        }
      }
      // Both values are cleared after use, so each seek request applies to one prepare only.
      model.seekProgressFromNet = 0.0F;
      model.seekPosFromNet = 0;
    } else {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "model is null or articleid err, or player is null:" + model);
    }
  }


  /**
   * Pausing also cancels the buffering watchdog so it cannot reload a paused item.
   */
  @Override
  public void pause() {
    if (player != null && isPlaying()) {
      player.pause();
      onPausedEvent();
      PlayUtils.traceAvPlayCount(this, currentMusic, null, "2");
      cancelCacheTimer();
    } else {
      AppLogger.logErrorAndSave(true, "IjkPlayerService", "jkplayer is null, or not playing status");
    }
  }

  /**
   * Pauses if playing, then resets the player to idle; an idle player is left alone.
   */
  @Override
  protected void pause_Stop() {
    if (player != null && !isIdle()) {
      pause();
      player.reset();
      onStoppedEvent();
      cancelCacheTimer();
    }
  }

  /**
   * Converts a percent to milliseconds; 30 percent of 200000 ms seeks to 60000. It only acts while
   * playing or paused.
   */
  @Override
  protected void setStartPosition(int progress) {
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "will seek to impl progress:" + progress);
    if (currentMusic != null) {
      if (player != null && (isPlaying() || isPaused())) {
        player.seekTo(progress * player.getDuration() / 100);
        seekProgress(progress);
        updateProgressInfo(progress, getCurrentDuration(), getWholeDuration());
      }
    }
  }

  /**
   * Converts milliseconds back to a percent for the progress report; 45000 of 180000 ms gives 25,
   * and an unknown duration gives 0.
   */
  @Override
  protected void setSeekPosition(long seekpos) {
    if (currentMusic != null) {
      if (player != null && (isPlaying() || isPaused())) {
        player.seekTo(seekpos);

        int progress;
        long duration = player.getDuration();
        if (duration > 0) {
          progress = (int) ((float) (seekpos * 100) / duration);
        } else {
          progress = 0;
        }
        seekProgress(progress);

        updateProgressInfo(progress, getCurrentDuration(), getWholeDuration());
      }
    }
  }

  /**
   * start is skipped when already playing, but the start stamp and the played event are still
   * issued.
   */
  @Override
  protected void resumePlayer() {
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "play continue impl");
    if (player != null) {
      if (!player.isPlaying()) {
        player.start();
      }
      startPosition = System.currentTimeMillis();
      onPlayedEvent();
    }
  }

  @Override
  protected void setSpeed(float speed) {
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "cur speed is:" + speed);
    // The stored speed is what getSpeed returns when the player is not preparing, playing or
    // paused.
    this.speed = speed;
    if (player != null) {
      player.setSpeed(speed);
    }
  }

  @Override
  public float getSpeed() {
    return (player != null && (isPlaying() || isPreparing() || isPaused())) ? player.getSpeed(1.0F) : speed;
  }

  @Override
  protected void setVolume(float volume) {
    if (player != null) {
      player.setVolume(volume, volume);
    }
  }

  /**
   * Stores the loop mode and makes sure a player exists.
   */
  @Override
  protected void setPlayerMode(int repeatmode) {
    playMode = repeatmode;
    if (player == null) {
      initPlayer();
    }
  }

  /**
   * Reloads only when the same article is playing from a non-local URL, resuming at the current
   * position so startPlayback resolves the URL again through PlayUtils.
   */
  @Override
  protected void loadMusic(MusicModel musicModel) {
    AppLogger.logInfo("IjkPlayerService", "switch 2 play local:" + musicModel);
    if (isPlaying() && (musicModel != null && currentMusic != null
        && TextUtils.equals(musicModel.articleId, currentMusic.articleId))) {
      if (!PathUtils.isLocalPath(playUrl)) {
        AppLogger.logInfo("IjkPlayerService", "this is play:" + musicModel);
        currentMusic.seekPosFromNet = getCurrentDuration();
        startPlayback(false);
      }
    }
  }

  /**
   * Reloads automatically after a reconnect only when the retry limit had stopped playback with
   * MODE_THREE and the player is idle.
   */
  @Override
  public void onNetworkChanged(boolean connected) {
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "on network changed:" + connected + ",status:" + state);
    if (connected && errorCode == PlayerCodes.MODE_THREE && isIdle()) {
      AppLogger.logInfoAndSave(true, "IjkPlayerService", "this will replay");
      scheduleReplay(2000L);
    }
  }

  @Override
  public void setPlayWhenReady(boolean play) {
    if (play) {
      resume();
    } else {
      pause();
    }
  }

  @Override
  protected PlayerParams getPlayerParams() {
    PlayerParams params = PlayUtils.buildPlayerParams(player);
    AppLogger.logInfoAndSave(true, "IjkPlayerService", "player params:" + params.toString()
    + ",net status:" + NetworkUtils.getNetworkStatus());
    return params;
  }

  /**
   * The item's URL is always updated in the playlist, but playback restarts, from the current
   * position, only when that article is already playing.
   */
  @Override
  protected void playMusic(MusicModel route) {
    AppLogger.logInfo("IjkPlayerService", "replay item:" + route);
    PlayList.getInstance().updateUrl(route);
    if (isPlaying() && (
        route != null && currentMusic != null
        && TextUtils.equals(route.articleId, currentMusic.articleId))) {
      AppLogger.logInfo("IjkPlayerService", "this is replay:" + route);
      currentMusic.seekPosFromNet = getCurrentDuration();
      startPlayback(false);
    }
  }

  @Override
  public void onDestroy() {
    // The player is reset, released and nulled so any later call sees no player; the static
    // service reference is cleared last.
    super.onDestroy();
    AppLogger.logErrorAndSave(true, "IjkPlayerService", "on destroyed in");
    if (player != null) {
      player.reset();
      player.release();
      player = null;
    }
    PlayServiceRef.setPlayService(null);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * Holds the service weakly so a binder kept by remote clients does not keep the service alive;
   * once the service is gone, each call returns a fixed default or does nothing.
   */
  private static final class ServiceStub extends MusicInterface.Stub {
    private final WeakReference<IjkPlayerService> service;

    private ServiceStub(IjkPlayerService service) {
      this.service = new WeakReference<>(service);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().isPlaying();
      }
      return false;
    }

    /**
     * Reports the play event as unfinished, then stops and resets playback.
     */
    @Override
    public void play2() throws RemoteException {
      if (service != null && service.get() != null) {
        AppLogger.logError("IjkPlayerService", "stopImpl");
        service.get().reportPlayEvent(false);
        service.get().pause_Stop();
      }
    }

    @Override
    public void pause() throws RemoteException {
      if (service != null && service.get() != null) {
        AppLogger.logError("IjkPlayerService", "pauseImpl");
        service.get().reportPlayEvent(false);
        service.get().pause();
      }
    }

    /**
     * Resumes playback.
     */
    @Override
    public void stop() throws RemoteException {
      AppLogger.logError("IjkPlayerService", "ServiceStub play()");
      if (service != null && service.get() != null) {
        service.get().resume();
      }
    }

    /**
     * Moves to the previous item; the flag is ignored.
     */
    @Override
    public void setShuffle(boolean shuff) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().playPrevious();
      }
    }

    /**
     * Moves to the next item, passing false to playNext.
     */
    @Override
    public void release() throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().playNext(false);
      }
    }

    @Override
    public void setPlayIndex(int position) throws RemoteException {
      PlayList.getInstance().setPlayIndex(position);
    }

    /**
     * Returns the current play index from the playlist.
     */
    @Override
    public int getCount() throws RemoteException {
      return PlayList.getInstance().getPlayIndex();
    }

    @Override
    public MusicModel getCurrentMusic() throws RemoteException {
      return PlayList.getInstance().getCurrentMusic();
    }

    /**
     * The value is applied as playback speed, not volume.
     */
    @Override
    public void setVolume(float volume) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().setSpeed(volume);
      }
    }

    /**
     * The value is used as a seek percent through setStartPosition.
     */
    @Override
    public void setRepeatMode(int repeatmode) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().setStartPosition(repeatmode);
      }
    }

    @Override
    public void setAutoPause(long position) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().startSleepTimer(position);
      }
    }

    @Override
    public void seekTo(long position) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().setSeekPosition(position);
      }
    }

    /**
     * Returns the playlist page count.
     */
    @Override
    public int getCurrentIndex() throws RemoteException {
      return PlayList.getInstance().getPageCount();
    }

    @Override
    public List<MusicModel> getMusicList(int offset) throws RemoteException {
      return PlayList.getInstance().getPage(offset);
    }

    @Override
    public void setMusicList(List<MusicModel> list, int start, int count) throws RemoteException {
      PlayList.getInstance().setMusicList(list, start, count);
    }

    @Override
    public void updateMusicList(List<MusicModel> list, int playPos, int count, boolean playNow) throws RemoteException {
      PlayList.getInstance().mergeList(list, playPos, count, playNow);
    }

    @Override
    public void appendMusicList(List<MusicModel> list, boolean playNow) throws RemoteException {
      PlayList.getInstance().addMusicList(list, playNow);
    }

    /**
     * Returns the playback speed, or 1.0 without a service.
     */
    @Override
    public float getVolume() throws RemoteException {
      return service != null && service.get() != null ? service.get().getSpeed() : 1.0f;
    }

    /**
     * Returns the stop-after-current-item sleep flag.
     */
    @Override
    public boolean isShuffle() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().sleepForever;
      }
      return false;
    }

    /**
     * Returns the sleep timer through getSleepTimer.
     */
    @Override
    public long getDuration() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().getSleepTimer();
      }
      return 0l;
    }

    /**
     * Returns the raw sleepTimer field.
     */
    @Override
    public long getPosition() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().sleepTimer;
      }
      return 0l;
    }

    /**
     * Returns the current playback position in milliseconds, not a buffered position.
     */
    @Override
    public long getBufferedPosition() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().getCurrentDuration();
      }
      return 0l;
    }

    @Override
    public long getTotalTime() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().getWholeDuration();
      }
      return 0;
    }

    /**
     * The value becomes the loop mode through setPlayerMode.
     */
    @Override
    public void skipTo(int position) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().setPlayerMode(position);
      }
    }

    /**
     * Returns the loop mode, defaulting to sequential mode 10.
     */
    @Override
    public int getRepeatMode() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().playMode;
      }
      return 10;
    }

    /**
     * Returns the last info code recorded by the info listener, or 1 without a service.
     */
    @Override
    public int getPlayMode() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().infoStatus;
      }
      return 1;
    }

    /**
     * Cancels the notification and always returns 0.
     */
    @Override
    public int getAudioSessionId() throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().cancelNotification();
      }
      return 0;
    }

    @Override
    public int setYoungModeFlag(boolean autoplay, boolean playnow) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().setYoungMode(autoplay, playnow);
      }
      return 0;
    }

    /**
     * The string is treated as a token and synced only when it differs from the stored token.
     */
    @Override
    public void setDataSource(String url) throws RemoteException {
      if (service != null && service.get() != null && !TextUtils.equals(url, UserInfoUtil.getToken())) {
        service.get().syncToken(url);
      }
    }

    /**
     * Returns logProcessIds' result, or -1 without a service.
     */
    @Override
    public int getStatus() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().logProcessIds();
      }
      return -1;
    }

    /**
     * Forwards the id to setParentData and returns its result, or -1 without a service.
     */
    @Override
    public int checkIpc(long musicid) throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().setParentData(musicid);
      }
      return -1;
    }

    /**
     * Goes through loadMusic, which reloads only when the same article is playing from a non-local
     * URL.
     */
    @Override
    public void setCurrentMusic(MusicModel model) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().loadMusic(model);
      }
    }

    @Override
    public PlayerParams getPlayerParams() throws RemoteException {
      if (service != null && service.get() != null) {
        return service.get().getPlayerParams();
      }
      return new PlayerParams();
    }

    /**
     * Goes through playMusic, which updates the URL and reloads only for the article already
     * playing.
     */
    @Override
    public void addMusic(MusicModel model) throws RemoteException {
      if (service != null && service.get() != null) {
        service.get().playMusic(model);
      }
    }

    /**
     * Updates playlist item info without touching the player.
     */
    @Override
    public void insertMusic(MusicModel model) throws RemoteException {
      PlayList.getInstance().updateItemInfo(model);
    }

    /**
     * Registers the remote callback with the base service's callback list.
     */
    @Override
    public void addCallback(IPlayerCallback p) throws RemoteException {
      callbacks.register(p);
    }

    @Override
    public void removeCallback(IPlayerCallback p) throws RemoteException {
      callbacks.unregister(p);
    }
  }
}
