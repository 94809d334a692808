// Stand-in for ExoPlayer 2 (not served by any registry): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

// One window holding one period, or nothing before the media is prepared. Plain media has no ad groups.
public final class Timeline {
    private final boolean empty;
    private final long durationUs;

    Timeline(boolean empty, long durationUs) {
        this.empty = empty;
        this.durationUs = durationUs;
    }

    public boolean isEmpty() {
        return empty;
    }

    public Window getWindow(int windowIndex, Window window) {
        checkIndex(windowIndex);
        window.durationUs = durationUs;
        window.firstPeriodIndex = 0;
        window.lastPeriodIndex = 0;
        return window;
    }

    public Period getPeriod(int periodIndex, Period period) {
        checkIndex(periodIndex);
        period.durationUs = durationUs;
        return period;
    }

    private void checkIndex(int index) {
        if (empty || index != 0) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
    }

    public static final class Window {
        public long durationUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
    }

    public static final class Period {
        public long durationUs;

        public int getAdGroupCount() {
            return 0;
        }

        public long getAdGroupTimeUs(int adGroupIndex) {
            throw new IndexOutOfBoundsException(String.valueOf(adGroupIndex));
        }

        public boolean hasPlayedAdGroup(int adGroupIndex) {
            throw new IndexOutOfBoundsException(String.valueOf(adGroupIndex));
        }

        public long getPositionInWindowUs() {
            return 0;
        }
    }
}
