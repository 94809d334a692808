/*
 * Event with one public int channel; no constructor is declared, so it starts at 0.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * @desc 切换听书tab事件
 */
public class HomeListenBookTabEvent {

    public int channel;
}
