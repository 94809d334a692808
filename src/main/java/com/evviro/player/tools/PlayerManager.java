/*
 * Holds one process-wide playlist and a cursor into it. Every method that reads or changes the
 * list or cursor is synchronized on the single instance. The cursor is kept in range on each
 * change: 0 for an empty list, and out-of-range requests are ignored.
 */
package com.evviro.player.tools;

import com.evviro.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放列表，进程内共享一份
 */
public class PlayerManager {

    /**
     * The list is owned by the manager. setVideoList copies entries into it rather than keeping
     * the caller's list.
     */
    private final List<VideoModel> videoList = new ArrayList<>();

    /**
     * Stays 0 for an empty list, so getCurrentVideo then returns null.
     */
    private int currentIndex = 0;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final PlayerManager instance = new PlayerManager();
    }

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 替换播放列表，当前下标保持不变（超出范围时回到0）
     */
    public synchronized void setVideoList(List<VideoModel> list) {
        videoList.clear();
        if (list != null) {
            videoList.addAll(list);
        }
        // For example, with the cursor at 5, a new 3-item list resets it to 0, while a 10-item
        // list keeps 5.
        if (currentIndex >= videoList.size()) {
            currentIndex = 0;
        }
    }

    public synchronized List<VideoModel> getVideoList() {
        // Returns the manager's own list, not a copy, so the caller sees later replacements and
        // clears.
        return videoList;
    }

    /**
     * 越界的下标不生效
     */
    public synchronized void setCurrentIndex(int index) {
        if (index >= 0 && index < videoList.size()) {
            currentIndex = index;
        }
    }

    /**
     * Alias of setCurrentIndex. It takes the lock through that call.
     */
    public void setPlayIndex(int index) {
        setCurrentIndex(index);
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized VideoModel getCurrentVideo() {
        if (currentIndex >= 0 && currentIndex < videoList.size()) {
            return videoList.get(currentIndex);
        }
        return null;
    }

    /**
     * 移到下一个并返回它，已是最后一个时返回null且下标不变
     */
    public synchronized VideoModel getNextVideo() {
        // On a 3-item list at index 1, this moves to 2 and returns it. At index 2 it returns null
        // and stays at 2.
        if (currentIndex + 1 < videoList.size()) {
            currentIndex++;
            return videoList.get(currentIndex);
        }
        return null;
    }

    /**
     * Empties the list but keeps the instance, so it can be refilled with setVideoList.
     */
    public synchronized void release() {
        videoList.clear();
        currentIndex = 0;
    }
}
