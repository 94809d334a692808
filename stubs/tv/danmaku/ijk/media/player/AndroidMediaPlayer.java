// Stand-in for ijkplayer (not served by any registry): plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * MediaPlayer's callbacks reach the listeners set here with this wrapper as the player, as in
 * ijkplayer, though two data-source calls below act otherwise.
 */
public class AndroidMediaPlayer implements IMediaPlayer {
    protected final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnSeekCompleteListener seekListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnErrorListener errorListener;
    protected OnInfoListener infoListener;

    public AndroidMediaPlayer() {
        player.setOnPreparedListener(mp -> onPrepared());
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion(this);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (seekListener != null) seekListener.onSeekComplete(this);
        });
        // MediaPlayer renders square pixels, so the sample aspect ratio is 1:1.
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (sizeListener != null) sizeListener.onVideoSizeChanged(this, width, height, 1, 1);
        });
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(this, what, extra));
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(this, what, extra));
    }

    protected void onPrepared() {
        if (preparedListener != null) preparedListener.onPrepared(this);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(final IMediaDataSource dataSource) {
        // Below API 23 this stub throws UnsupportedOperationException, whereas ijkplayer's version
        // has no such check and calls the API 23 method directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new UnsupportedOperationException("MediaDataSource needs API 23");
        }
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return dataSource.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return dataSource.getSize();
            }

            @Override
            public void close() throws IOException {
                dataSource.close();
            }
        });
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    // ijkplayer ignores stop and pause in states where MediaPlayer throws.
    @Override
    public void stop() {
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    // MediaPlayer reports no warnings, so there is nothing to pass to this listener.
    @Override
    public void setOnWarnListener(OnWarnListener listener) {
    }
}
