/*
 * Event whose command string is meant to be one of the TYPE_ constants declared here, though
 * nothing checks that it matches one.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 音频下载命令事件
 */
public class AudiobookDownloadCommandEvent {
    //下载
    public static final String TYPE_DOWNLOAD = "TYPE_DOWNLOAD";

    public static final String TYPE_SINGLE = "TYPE_SINGLE";
    public static final String TYPE_MULTI = "TYPE_MULTI";
    public static final String TYPE_FULL = "TYPE_FULL";
    public static final String TYPE_BACK = "TYPE_BACK";
    public static final String TYPE_DOWN = "TYPE_DOWN";


    /**
     * No constructor sets this, so a new instance holds null until setCommandType is called.
     */
    private String commandType;

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }
}
