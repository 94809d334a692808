// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public final int usage;
    public final int contentType;

    private AudioAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public android.media.AudioAttributes getAudioAttributesV21() {
        return new android.media.AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
    }

    public static final class Builder {
        private int usage = 1;
        private int contentType;

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(usage, contentType);
        }
    }
}
