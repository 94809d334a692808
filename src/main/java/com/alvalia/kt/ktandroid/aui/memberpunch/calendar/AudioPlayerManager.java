/*
 * Wraps one ExoPlayer for playing a single audio URL and reports its progress to registered
 * PlaybackListener objects. play passes a PlaybackInfo to setMedia, which stores it in playInfo
 * and prepares a source from its url, then starts playback and fires onPlay. When the player
 * reports that it is loading, progressRunnable is posted on the Handler and re-posts itself every
 * second, updating playInfo.remainingSeconds and firing onPause. It stops and fires onStop once
 * the player is idle or ended. pause and release cancel the pending ticks through the same
 * Handler.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps its own listeners, so registrations go away with the manager.
 */
public class AudioPlayerManager {


    /**
     * Routes play, pause and seek requests to the player.
     */
    private DefaultControlDispatcher playbackController;
    private SimpleExoPlayer player;
    private Context context;
    private DefaultDataSourceFactory dataSourceFactory;
    List<MediaSource> mediaSources = new ArrayList<>();
    /**
     * Created by the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the manager, and progress ticks run on that thread.
     */
    Handler handler;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Grown by doubling inside progressRunnable and kept in step with cuePointFlags, which has the
     * same length.
     */
    private long[] cuePointTimes;
    private boolean[] cuePointFlags;
    /**
     * window and period are reused scratch objects that the Timeline fills in place, so no
     * allocation happens per tick.
     */
    private Timeline.Window window;
    private Timeline.Period period;
    /**
     * The PlaybackInfo last passed to setMedia; it is changed in place and the same object is
     * handed to every listener.
     */
    private PlaybackInfo playInfo;

    /**
     * Progress tick: walks the ad groups of the current window, refreshes playInfo, then either
     * schedules itself again or reports a stop.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                int currentWindowIndex = player.getCurrentWindowIndex();
                // First and last index are both the current window, so the outer loop visits
                // exactly one window.
                int firstWindowIndex = currentWindowIndex;
                int lastWindowIndex = currentWindowIndex;
                long elapsedPeriodDurationMs = 0;
                int cuePointCount = 0;

                // Collect the ad group positions of the current window
                for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        C.usToMs(elapsedPeriodDurationMs);
                    }
                    timeline.getWindow(i, window);
                    // This value is ExoPlayer's unset-time marker (C.TIME_UNSET); a window with
                    // unknown duration cannot place cue points, so the scan stops there.
                    if (window.durationUs == -9223372036854775807L) {
                        break;
                    }

                    for (int j = window.firstPeriodIndex; j <= window.lastPeriodIndex; j++) {
                        timeline.getPeriod(j, period);
                        int periodAdGroupCount = period.getAdGroupCount();
                        for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = period.getAdGroupTimeUs(adGroupIndex);
                            // Long.MIN_VALUE marks an ad group at the end of the period, so it is
                            // placed at the period duration when that is known and skipped
                            // otherwise.
                            if (adGroupTimeUs == Long.MIN_VALUE) {
                                if (period.durationUs != -9223372036854775807L) {
                                    adGroupTimeUs = period.durationUs;
                                } else {
                                    continue;
                                }
                            }
                            long adGroupTimeInWindowUs = adGroupTimeUs + period.getPositionInWindowUs();
                            if (adGroupTimeInWindowUs >= 0 && adGroupTimeInWindowUs <= window.durationUs) {
                                // Capacity grows 0, 1, 2, 4, 8, so a window with three cue points
                                // ends up with arrays of length 4.
                                if (cuePointCount == cuePointTimes.length) {
                                    int cuePointLength = cuePointTimes.length == 0 ? 1
                                            : cuePointTimes.length * 2;
                                    cuePointTimes = Arrays.copyOf(cuePointTimes, cuePointLength);
                                    cuePointFlags = Arrays.copyOf(cuePointFlags, cuePointLength);
                                }
                                // The window offset and the ad time are both in microseconds and
                                // are summed before conversion; an ad 30,000,000 µs into the first
                                // window is stored as 30,000 ms.
                                cuePointTimes[cuePointCount] = C.usToMs(
                                        elapsedPeriodDurationMs + adGroupTimeInWindowUs);
                                cuePointFlags[cuePointCount] = period.hasPlayedAdGroup(adGroupIndex);
                                cuePointCount++;
                            }
                        }
                    }
                    elapsedPeriodDurationMs += window.durationUs;
                }
            }
            long durationUs = C.usToMs(window.durationUs);
            player.isPlayingAd();
            long position = player.getCurrentPosition();
            long contentPosition = player.getContentPosition();
            player.getBufferedPosition();
            //保存当前的进度
            playInfo.remainingSeconds = (playInfo.duration - player.getContentPosition()) / 1000L;
            notifyPaused(playInfo);
            // onLoadingChanged can post another copy of this runnable while one is already
            // pending, so pending copies are removed first and at most one tick is queued
            // afterwards.
            handler.removeCallbacks(progressRunnable);
            // States 1 and 4 are ExoPlayer's idle and ended states, and a missing player counts as
            // idle; buffering or ready keeps the one-second ticks going.
            int playbackState = player == null ? 1 : player.getPlaybackState();
            if (playbackState != 1 && playbackState != 4) {
                // Update again in 1000ms.
                handler.postDelayed(this, 1000);
            } else {
                // notifyStopped also clears the pending callbacks and sets remainingSeconds to 0.
                notifyStopped(playInfo);
            }
        }
    };

    public AudioPlayerManager(Context context) {
        this.context = context;
        initPlayer();
    }

    /**
     * Called only from the constructor. It builds the player and its helpers and registers the
     * listener before any media is set.
     */
    private void initPlayer() {
        if (handler == null) {
            handler = new Handler();
        }
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Start empty; progressRunnable enlarges them on demand.
        cuePointTimes = new long[0];
        cuePointFlags = new boolean[0];
        playbackController = new DefaultControlDispatcher();
        period = new Timeline.Period();
        window = new Timeline.Window();
        player = new SimpleExoPlayer.Builder(context).build();
        // The second argument is the user-agent string that this factory sends with HTTP requests.
        dataSourceFactory = new DefaultDataSourceFactory(context,
                "audio/mpeg");
        new ConcatenatingMediaSource().
                addMediaSources(mediaSources);
        com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setUsage(1)
                .setContentType(3)
                .build();
        // Passing true lets the player manage audio focus itself.
        player.setAudioAttributes(audioAttributes, true);
        // Media prepared by setMedia stays paused until play sets play-when-ready.
        player.setPlayWhenReady(false);
        attachPlayerListener();

    }

    /**
     * Only onLoadingChanged acts: it starts the progress ticks when loading begins. Every other
     * callback only writes a debug log.
     */
    private void attachPlayerListener() {
        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                AppLogger.logDebug("ExoPlayer", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
                AppLogger.logDebug("ExoPlayer", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                AppLogger.logDebug("ExoPlayer", "onLoadingChanged");
                if (isLoading) {
                    handler.post(progressRunnable);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                AppLogger.logDebug("ExoPlayer", "onPlayerStateChanged");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                AppLogger.logDebug("ExoPlayer", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                AppLogger.logDebug("ExoPlayer", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                AppLogger.logDebug("ExoPlayer", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                AppLogger.logDebug("ExoPlayer", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                AppLogger.logDebug("ExoPlayer", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {
                AppLogger.logDebug("ExoPlayer", "onSeekProcessed");
            }
        });
    }

    /**
     * setMedia runs before the null check, so playInfo is replaced even if nothing plays. With an
     * empty url no new source is prepared, and the source prepared earlier, if any, is the one
     * that resumes.
     */
    public void play(PlaybackInfo playbackInfo) {
        setMedia(playbackInfo);
        if (playbackController == null || player == null) {
            return;
        }
        int state = player.getPlaybackState();
        // Playback has ended: seek back to the start of the current window
        if (state == 4) {
            playbackController
                    .dispatchSeekTo(player, player.getCurrentWindowIndex(), -9223372036854775807L);
        }
        playbackController.dispatchSetPlayWhenReady(player, true);
        notifyPlayStart(playbackInfo);
    }

    /**
     * Reports a stop before pausing, which sets state 4, zeroes remainingSeconds and cancels
     * ticks. Because play prepares the url again, resuming after pause goes back through setMedia.
     */
    public void pause() {

        if (playbackController == null || player == null) {
            return;
        }
        notifyStopped(playInfo);
        playbackController.dispatchSetPlayWhenReady(player, false);
    }

    /**
     * A null playbackInfo fails at the url check. An empty url keeps the new playInfo but leaves
     * the player's current source untouched.
     */
    public void setMedia(PlaybackInfo playbackInfo) {
        this.playInfo = playbackInfo;
        if (StringUtils.isEmptyString(playbackInfo.url)) {
            return;
        }
        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource =
                new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory).
                        createMediaSource(Uri.parse(playbackInfo.url));
        if (player != null) {
            // Preparing through this ExoPlayer method resets the playback position, so each call
            // starts the media from the beginning.
            player.prepare(mediaSource);
        }

    }

    /**
     * Public and unsynchronized; the notify methods iterate it directly, so a listener that adds
     * to it during a callback modifies the list while it is being iterated.
     */
    public List<PlaybackListener> listeners = new ArrayList<>();

    public interface PlaybackListener {

        public void onPlay(PlaybackInfo playInfo);

        public void onPause(PlaybackInfo playInfo);

        public void onStop(PlaybackInfo playInfo);
    }

    /**
     * Duplicates are ignored, going by equals.
     */
    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The notify methods write a state code into the shared PlaybackInfo before calling listeners:
     * 1 for play, 2 for each progress tick, 4 for stop. A null info is ignored.
     */
    private void notifyPlayStart(PlaybackInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        playInfo.state = 1;
        for (PlaybackListener playbackListener : listeners) {
            playbackListener.onPlay(playInfo);
        }
    }

    private void notifyPaused(PlaybackInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        playInfo.state = 2;
        for (PlaybackListener playbackListener : listeners) {
            playbackListener.onPause(playInfo);
        }
    }

    private void notifyStopped(PlaybackInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        playInfo.remainingSeconds = 0L;
        playInfo.state = 4;
        handler.removeCallbacks(progressRunnable);
        for (PlaybackListener playbackListener : listeners) {
            playbackListener.onStop(playInfo);
        }
    }

    /**
     * The player field stays non-null after release; pending ticks are cancelled.
     */
    public void release() {
        handler.removeCallbacks(progressRunnable);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Returns the same mutable object that listeners receive, not a copy.
     */
    public PlaybackInfo getPlayInfo() {
        return playInfo;
    }
}
