// Stand-in for ijkplayer (not served by any registry): plays through android.media.MediaPlayer, honouring the player options it can carry out.
package tv.danmaku.ijk.media.player;

import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    private final Map<String, String> playerOptions = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float speed = 1.0f;
    private boolean audioStarted;

    // MediaPlayer needs no native libraries, so there is nothing to load or profile.
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enable) {
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    // Only player options change what MediaPlayer does; format and codec options have no counterpart.
    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
        }
    }

    private long playerOption(String name, long defaultValue) {
        String value = playerOptions.get(name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    // MediaPlayer makes no native invocations.
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    @Override
    protected void onPrepared() {
        long seekAtStart = playerOption("seek-at-start", 0);
        // seek-start-by-pre is a percentage times 100, so 4250 means 42.5 % of the duration.
        long seekByPre = playerOption("seek-start-by-pre", 0);
        if (seekAtStart > 0) {
            seekTo(seekAtStart);
        } else if (seekByPre > 0) {
            seekTo(getDuration() * seekByPre / 10000);
        }
        super.onPrepared();
        if (playerOption("start-on-prepared", 1) != 0 && !isPlaying()) {
            start();
        }
    }

    @Override
    public void start() {
        super.start();
        if (speed != 1.0f) {
            applySpeed();
        }
        if (!audioStarted) {
            audioStarted = true;
            handler.post(() -> {
                if (infoListener != null) infoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
            });
        }
    }

    // As in ijkplayer, a reset also drops the options set so far.
    @Override
    public void reset() {
        super.reset();
        playerOptions.clear();
        audioStarted = false;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
        }
    }

    // MediaPlayer exposes none of ijkplayer's decoder and cache statistics.
    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }
}
