/*
 * Callback that AudioBookObservableScrollView calls with the new and old scroll offsets on each
 * change.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

public interface ScrollViewListener {

    void onScrolled(AudioBookObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
