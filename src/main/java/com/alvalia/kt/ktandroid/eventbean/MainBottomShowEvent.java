/*
 * Immutable event with one flag: true asks to hide the bottom bar, false to show it.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 主页底部栏显示或隐藏的事件
 */
public class MainBottomShowEvent {

    private boolean isHide;

    public MainBottomShowEvent(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean isHide() {
        return isHide;
    }
}
