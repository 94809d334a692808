// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

// MediaPlayer picks the tracks itself; the selector only marks the choice of defaults.
public class DefaultTrackSelector {
}
