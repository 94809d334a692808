package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ab;
import com.google.android.exoplayer2.ai;
import com.google.android.exoplayer2.aj;
import com.google.android.exoplayer2.g;
import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.source.q;
import com.google.android.exoplayer2.upstream.o;
import com.google.android.exoplayer2.z;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Listeners sit in a static list, so every instance notifies all of them, and registrations
 * outlive any single manager.
 */
public class AudioPlayerManager {


    private g playbackController;
    private ai player;
    private Context context;
    private o dataSourceFactory;
    List<q> mediaSources = new ArrayList<>();
    Handler handler;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private long[] cuePointTimes;
    private boolean[] cuePointFlags;
    private aj.b_2 window;
    private aj.a_2 period;
    private PlaybackInfo playInfo;

    /**
     * This runs on handler. It reposts itself every 1000 ms until the state is 1 or 4, then
     * reports a stop.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            aj timeline = player.F();
            if (!timeline.a()) {
                int currentWindowIndex = player.u();
                int firstWindowIndex = currentWindowIndex;
                int lastWindowIndex = currentWindowIndex;
                long elapsedPeriodDurationMs = 0;
                int cuePointCount = 0;

                // Collect the ad group positions of the current window
                for (int i = firstWindowIndex; i <= lastWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        com.google.android.exoplayer2.e_2.a(elapsedPeriodDurationMs);
                    }
                    timeline.a(i, window);
                    if (window.m == -9223372036854775807L) {
                        break;
                    }

                    for (int j = window.j; j <= window.k; j++) {
                        timeline.a(j, period);
                        int periodAdGroupCount = period.d();
                        for (int adGroupIndex = 0; adGroupIndex < periodAdGroupCount; adGroupIndex++) {
                            long adGroupTimeUs = period.a(adGroupIndex);
                            // A Long.MIN_VALUE position is replaced by period.d when that is set;
                            // otherwise the group is skipped.
                            if (adGroupTimeUs == Long.MIN_VALUE) {
                                if (period.d != -9223372036854775807L) {
                                    adGroupTimeUs = period.d;
                                } else {
                                    continue;
                                }
                            }
                            long adGroupTimeInWindowUs = adGroupTimeUs + period.c();
                            // Points outside 0..window.m are dropped, not clamped.
                            if (adGroupTimeInWindowUs >= 0 && adGroupTimeInWindowUs <= window.m) {
                                // Capacity doubles, 0 to 1 to 2 to 4, and persists across ticks.
                                // cuePointCount restarts at 0, so entries past it are left over
                                // from earlier ticks.
                                if (cuePointCount == cuePointTimes.length) {
                                    int cuePointLength = cuePointTimes.length == 0 ? 1
                                            : cuePointTimes.length * 2;
                                    cuePointTimes = Arrays.copyOf(cuePointTimes, cuePointLength);
                                    cuePointFlags = Arrays.copyOf(cuePointFlags, cuePointLength);
                                }
                                cuePointTimes[cuePointCount] = com.google.android.exoplayer2.e_2.a(
                                        elapsedPeriodDurationMs + adGroupTimeInWindowUs);
                                cuePointFlags[cuePointCount] = period.c(adGroupIndex);
                                cuePointCount++;
                            }
                        }
                    }
                    elapsedPeriodDurationMs += window.m;
                }
            }
            // With an empty timeline, window still holds whatever the last tick filled in.
            long durationUs = com.google.android.exoplayer2.e_2.a(window.m);
            player.B();
            long position = player.h();
            long contentPosition = player.w();
            player.C();
            //保存当前的进度
            playInfo.remainingSeconds = (playInfo.duration - player.w()) / 1000L;
            // Every tick reports progress through onPause, which also sets state to 2.
            notifyPaused(playInfo);
            // Clearing first keeps at most one pending tick, even when loading callbacks post
            // extra runs.
            handler.removeCallbacks(progressRunnable);
            int playbackState = player == null ? 1 : player.l();
            if (playbackState != 1 && playbackState != 4) {
                // Update again in 1000ms.
                handler.postDelayed(this, 1000);
            } else {
                // This also resets remainingSeconds to 0 and cancels the tick.
                notifyStopped(playInfo);
            }
        }
    };

    public AudioPlayerManager(Context context) {
        this.context = context;
        initPlayer();
    }

    /**
     * The Handler binds to the constructing thread, which must have a Looper. The handler is
     * created only once.
     */
    private void initPlayer() {
        if (handler == null) {
            handler = new Handler();
        }
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        cuePointTimes = new long[0];
        cuePointFlags = new boolean[0];
        playbackController = new g();
        period = new aj.a_2();
        window = new aj.b_2();
        player = new ai.a_2(context).a();
        dataSourceFactory = new o(context,
                "audio/mpeg");
        new h().
                a(mediaSources);
        com.google.android.exoplayer2.b.c_2 audioAttributes = new com.google.android.exoplayer2.b.c_2.a_2()
                .b(1)
                .a(3)
                .a();
        player.a(audioAttributes, true);
        player.a(false);
        attachPlayerListener();

    }

    private void attachPlayerListener() {
        player.a(new ab.a_2() {

            @Override
            public void a(aj timeline, @Nullable Object manifest, int reason) {
                AppLogger.logDebug("ExoPlayer", "onTimelineChanged");
            }

            @Override
            public void a(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.f trackSelections) {
                AppLogger.logDebug("ExoPlayer", "onTracksChanged");
            }

            @Override
            public void a(boolean isLoading) {
                AppLogger.logDebug("ExoPlayer", "onLoadingChanged");
                // Every time loading starts, a tick is posted; run() clears any pending repost, so
                // loops don't stack.
                if (isLoading) {
                    handler.post(progressRunnable);
                }
            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                AppLogger.logDebug("ExoPlayer", "onPlayerStateChanged");
            }

            @Override
            public void c(int repeatMode) {
                AppLogger.logDebug("ExoPlayer", "onRepeatModeChanged");
            }

            @Override
            public void c(boolean shuffleModeEnabled) {
                AppLogger.logDebug("ExoPlayer", "onShuffleModeEnabledChanged");
            }

            @Override
            public void a(k error) {
                AppLogger.logDebug("ExoPlayer", "onPlayerError");
            }

            @Override
            public void d(int reason) {
                AppLogger.logDebug("ExoPlayer", "onPositionDiscontinuity");
            }

            @Override
            public void a(z playbackParameters) {
                AppLogger.logDebug("ExoPlayer", "onPlaybackParametersChanged");
            }

            @Override
            public void b() {
                AppLogger.logDebug("ExoPlayer", "onSeekProcessed");
            }
        });
    }

    /**
     * A null playbackInfo throws in setMedia. An empty url leaves the previous source in place,
     * but playback still starts and playInfo is replaced.
     */
    public void play(PlaybackInfo playbackInfo) {
        setMedia(playbackInfo);
        if (playbackController == null || player == null) {
            return;
        }
        int state = player.l();
        // Playback has ended: seek back to the start of the current window
        if (state == 4) {
            playbackController
                    .a(player, player.u(), -9223372036854775807L);
        }
        playbackController.a(player, true);
        notifyPlayStart(playbackInfo);
    }

    /**
     * Listeners get onStop rather than onPause here, with remainingSeconds reset to 0.
     */
    public void pause() {

        if (playbackController == null || player == null) {
            return;
        }
        notifyStopped(playInfo);
        playbackController.a(player, false);
    }

    /**
     * playInfo is stored even when the url is empty and no source is set.
     */
    public void setMedia(PlaybackInfo playbackInfo) {
        this.playInfo = playbackInfo;
        if (StringUtils.isEmptyString(playbackInfo.url)) {
            return;
        }
        com.google.android.exoplayer2.source.k mediaSource =
                new com.google.android.exoplayer2.source.k.a_2(dataSourceFactory).
                        a(Uri.parse(playbackInfo.url));
        if (player != null) {
            player.a(mediaSource);
        }

    }

    public static List<PlaybackListener> listeners = new ArrayList<>();

    public interface PlaybackListener {

        public void onPlay(PlaybackInfo playInfo);

        public void onPause(PlaybackInfo playInfo);

        public void onStop(PlaybackInfo playInfo);
    }

    /**
     * Duplicates are ignored, going by equals. Nothing here removes a listener.
     */
    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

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

    /**
     * When playInfo is null this returns before cancelling the tick, so ticking continues.
     */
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
     * The player field stays non-null after release, and pending ticks are not cancelled.
     */
    public void release() {
        if (player != null) {
            player.G();
        }
    }

    public PlaybackInfo getPlayInfo() {
        return playInfo;
    }
}
