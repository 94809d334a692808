/*
 * Callbacks for reader events: drawing and tapping inset pages at a page index, cancelling or
 * switching pages, showing the menu, and chapter clicks keyed by an id.
 */
package com.alvalia.kt.ktandroid.epub.listener;

import android.graphics.Canvas;

public interface ReaderListener {

    void DrawInsetPages(Canvas canvas, int index);

    boolean insetPageClick(int x, int y, int index);

    void onCancelPage();

    void switchPage(int indexx , int indexy , int index, String path , boolean jumpPage);

    void onShowMenu(boolean show);

    void chapter_left_btm_idea();

    void chapter_ideaClick(String id);

    void chapter_dianZanClick(String id);

}
