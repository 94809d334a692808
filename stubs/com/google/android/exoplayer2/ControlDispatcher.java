// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

public interface ControlDispatcher {
    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);
}
