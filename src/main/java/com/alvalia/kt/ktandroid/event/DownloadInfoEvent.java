package com.alvalia.kt.ktandroid.event;

/**
 * State of the audiobook download list for its control bar: the selection type, count and size.
 */
public class DownloadInfoEvent {

    private String type;
    private int count;
    private long totalSize;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSelectedCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSelectedSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
