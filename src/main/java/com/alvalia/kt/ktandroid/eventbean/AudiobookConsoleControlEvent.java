/*
 * Event carrying one command string, meant to be one of the TYPE_ constants declared here, stored
 * unchanged in the public commandType field by the constructor.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 音频/随身听页面toolbox或播控栏控制类事件
 */
public class AudiobookConsoleControlEvent {

    public static final String TYPE_SHOW = "TYPE_SHOW";
    public static final String TYPE_HIDE = "TYPE_HIDE";
    public static final String TYPE_SHOW_EDIT = "TYPE_SHOW_EDIT";
    public static final String TYPE_HIDE_EDIT = "TYPE_HIDE_EDIT";
    public static final String TYPE_EDIT = "TYPE_EDIT";
    public static final String TYPE_DOWN = "TYPE_DOWN";

    public String commandType;

    public AudiobookConsoleControlEvent(String commandType){
        this.commandType = commandType;
    }
}
