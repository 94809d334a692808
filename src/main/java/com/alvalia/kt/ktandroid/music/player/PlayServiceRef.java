/*
 * Holds one PlayService reference in a lazily created singleton, read and written through the
 * static getter and setter; it stays null until setPlayService is called.
 */
package com.alvalia.kt.ktandroid.music.player;

/**
 * 持有播放服务实例的单例
 */
public class PlayServiceRef {
    private static class InstanceHolder {
        private static PlayServiceRef instance = new PlayServiceRef();
    }

    private PlayService playService;

    private PlayServiceRef() {
    }

    private static PlayServiceRef getInstance() {
        return InstanceHolder.instance;
    }

    public static PlayService getPlayService() {
        return getInstance().playService;
    }

    public static void setPlayService(PlayService playService) {
        getInstance().playService = playService;
    }
}
