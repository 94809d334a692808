// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

// MediaPlayer exposes no track groups, so no track change is ever reported.
public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
