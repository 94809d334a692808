// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private AudioAttributes audioAttributes;
    private boolean handleAudioFocus;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private boolean playing;
    private boolean prepared;
    private int bufferedPercent;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        // Any other MediaSource type throws ClassCastException here, whereas ExoPlayer prepares
        // every kind of source.
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        if (audioAttributes != null) {
            mp.setAudioAttributes(audioAttributes.getAudioAttributesV21());
        }
        mp.setOnPreparedListener(p -> {
            prepared = true;
            for (EventListener l : listeners) {
                l.onTimelineChanged(getCurrentTimeline(), null, TIMELINE_CHANGE_REASON_PREPARED);
            }
            setState(STATE_READY);
            updatePlaying();
        });
        // Stalls during playback are not reported: the state stays READY and loading only turns
        // off at 100 percent, while ExoPlayer moves back to BUFFERING.
        mp.setOnBufferingUpdateListener((p, percent) -> {
            bufferedPercent = percent;
            if (percent >= 100) setLoading(false);
        });
        mp.setOnCompletionListener(p -> {
            setState(STATE_ENDED);
            updatePlaying();
        });
        mp.setOnSeekCompleteListener(p -> {
            for (EventListener l : listeners) l.onSeekProcessed();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            setLoading(false);
            setState(STATE_IDLE);
            updatePlaying();
            ExoPlaybackException error = new ExoPlaybackException("MediaPlayer error " + what + ", " + extra);
            for (EventListener l : listeners) l.onPlayerError(error);
            return true;
        });
        try {
            mp.setDataSource(source.dataSourceFactory.context, source.uri,
                    Collections.singletonMap("User-Agent", source.dataSourceFactory.userAgent));
        } catch (Exception e) {
            ExoPlaybackException error = new ExoPlaybackException(String.valueOf(e));
            for (EventListener l : listeners) l.onPlayerError(error);
            return;
        }
        mp.prepareAsync();
        setState(STATE_BUFFERING);
        setLoading(true);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
        updatePlaying();
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // A seek before preparation is dropped here; ExoPlayer keeps it and starts from that
        // position once prepared.
        if (!prepared) return;
        mediaPlayer.seekTo(positionMs == C.TIME_UNSET ? 0 : (int) positionMs);
        for (EventListener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
            updatePlaying();
        }
    }

    public Timeline getCurrentTimeline() {
        if (!prepared) return new Timeline(true, C.TIME_UNSET);
        int durationMs = mediaPlayer.getDuration();
        return new Timeline(false, durationMs < 0 ? C.TIME_UNSET : durationMs * 1000L);
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlayingAd() {
        return false;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getBufferedPosition() {
        // An estimate from MediaPlayer's buffering percentage rather than ExoPlayer's exact
        // buffered position: 40 percent of a 60000 ms track gives 24000 ms.
        return prepared ? (long) mediaPlayer.getDuration() * bufferedPercent / 100 : 0;
    }

    public void stop() {
        releaseMediaPlayer();
        setLoading(false);
        setState(STATE_IDLE);
        updatePlaying();
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        prepared = false;
        bufferedPercent = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) return;
        loading = isLoading;
        for (EventListener l : listeners) l.onLoadingChanged(isLoading);
    }

    // Plays while ready and wanted, as ExoPlayer does; the audio focus is held only while playing.
    private void updatePlaying() {
        boolean shouldPlay = playWhenReady && playbackState == STATE_READY;
        if (prepared) {
            if (shouldPlay && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!shouldPlay && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (playing == shouldPlay) return;
        playing = shouldPlay;
        if (handleAudioFocus) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (shouldPlay) {
                // No focus listener is passed, so losing focus to another app neither pauses nor
                // ducks playback here, unlike ExoPlayer's focus handling.
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                am.abandonAudioFocus(null);
            }
        }
        for (EventListener l : listeners) l.onIsPlayingChanged(shouldPlay);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }
}
