/*
 * Turns off vertical scrolling unless scrollEnabled is true and the base LinearLayoutManager also
 * allows it.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled;

    protected MyLinearLayoutManager() {
        super(null);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
