/*
 * Holds Listener, a callback whose onComplete signals that an operation finished.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

/**
 * 阅读器监听事件
 */
public class ReaderCallbacks {

    public interface Listener {
        void onComplete();
    }
}
