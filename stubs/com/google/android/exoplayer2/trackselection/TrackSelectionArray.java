// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

// MediaPlayer selects its own tracks, so no selection change is ever reported.
public final class TrackSelectionArray {
    private TrackSelectionArray() {
    }
}
