package com.alvalia.kt.ktandroid.event;

/**
 * A command to the audiobook download list, such as TYPE_SINGLE, TYPE_MULTI, TYPE_FULL, TYPE_DOWNLOAD or TYPE_BACK. setType and setCommand both set it.
 */
public class CommandEvent {

    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setType(String type) {
        this.command = type;
    }
}
