/*
 * Holds one snapshot of player statistics, renders it as a single readable line through static
 * formatters, and travels between components as a Parcelable. The formatters use decimal units
 * (1000, not 1024) and Locale.US, so the decimal separator is always a dot. Fields are public and
 * set directly by whoever fills the snapshot.
 */
package com.evviro.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 播放器的统计参数
 */
public class PlayerParams implements Parcelable {
    public float fps;
    public float maxFps;
    public long videoCacheSize;
    public long videoCacheDuration;
    public long audioCacheSize;
    public long audioCacheDuration;
    public long tcpSpeed;
    public long bitRate;
    public long seekLoadCost;

    @Override
    public String toString() {
        // tcpSpeed is passed with a 1000 ms window, so it is treated as bytes per second; a
        // bitRate of 128000 prints as "128.00 kbs".
        return "PlayerParams{" +
                "fps=" + String.format(Locale.US, "%.2f/%.2f", fps, maxFps) +
                ",video-cache=" + String.format(Locale.US, "%s, %s", PlayerParams.formatDuration(videoCacheDuration), PlayerParams.formatBytes(videoCacheSize)) +
                ",audio-cache=" + String.format(Locale.US, "%s, %s", PlayerParams.formatDuration(audioCacheDuration), PlayerParams.formatBytes(audioCacheSize)) +
                ",tcp-speed=" + String.format(Locale.US, "%s", PlayerParams.formatSpeed(tcpSpeed, 1000)) +
                ",bit-rate=" + String.format(Locale.US, "%.2f kbs", bitRate / 1000f) +
                ",seek-load-cost=" + String.format(Locale.US, "%d ms", seekLoadCost) +
                '}';
    }

    /**
     * Divides by 1000 through formatNumber: 2500 gives "2.50", and zero or negative gives "0".
     */
    public static String formatKilo(long bytes) {
        return String.format(Locale.US, "%s", formatNumber(bytes, 1000));
    }

    public static String formatBytes(long bytes) {
        // Three bands: 150000 gives "0.15 MB", 2500 gives "2.5 KB", and 50 gives "50 B"; values
        // from 100 up to 99999 land in the KB band.
        if (bytes >= 100000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    public static String formatDuration(long duration) {
        // 1500 gives "1.50 sec"; anything below 1000, including negatives, prints as whole
        // milliseconds, e.g. 999 gives "999 msec".
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    public static String formatSpeed(long bytes, long elapsed_milli) {
        // A non-positive byte count or time window returns "0 B/s" before dividing, so there is
        // never a division by zero.
        if (elapsed_milli <= 0 || bytes <= 0) {
            return "0 B/s";
        }

        // Scales to a per-second rate: 2,500,000 bytes over 1000 ms gives 2.5e6 and prints "2.50
        // MB/s"; 500 bytes over 250 ms gives 2000 and prints "2.00 KB/s".
        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", ((float) bytes_per_sec) / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.2f KB/s", ((float) bytes_per_sec) / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }

    public static String formatNumber(long digit, long elapsed_milli) {
        if (elapsed_milli <= 0 || digit <= 0) {
            return "0";
        }

        // Per-second rate divided by 1000: a digit of 5000 over 1000 ms gives 5000 per second and
        // prints "5.00".
        float digit_per_sec = ((float) digit) * 1000.f / elapsed_milli;
        return String.format(Locale.US, "%.2f", digit_per_sec / 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each cache duration is written before its size; the Parcel constructor must read the
        // fields in exactly this order, or the values land in the wrong fields.
        dest.writeFloat(this.fps);
        dest.writeFloat(this.maxFps);
        dest.writeLong(this.videoCacheDuration);
        dest.writeLong(this.videoCacheSize);
        dest.writeLong(this.audioCacheDuration);
        dest.writeLong(this.audioCacheSize);
        dest.writeLong(this.tcpSpeed);
        dest.writeLong(this.bitRate);
        dest.writeLong(this.seekLoadCost);
    }

    protected PlayerParams(Parcel in) {
        this.fps = in.readFloat();
        this.maxFps = in.readFloat();
        this.videoCacheDuration = in.readLong();
        this.videoCacheSize = in.readLong();
        this.audioCacheDuration = in.readLong();
        this.audioCacheSize = in.readLong();
        this.tcpSpeed = in.readLong();
        this.bitRate = in.readLong();
        this.seekLoadCost = in.readLong();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor, as Android's Parcelable
     * mechanism requires.
     */
    public static final Creator<PlayerParams> CREATOR = new Creator<PlayerParams>() {
        @Override
        public PlayerParams createFromParcel(Parcel source) {
            return new PlayerParams(source);
        }

        @Override
        public PlayerParams[] newArray(int size) {
            return new PlayerParams[size];
        }
    };

    public PlayerParams() {
    }
}
