/*
 * Mutable row model for a timer choice: a label, a selected flag read by MusicTimerItemAdapter,
 * and a minute count. toString is what that adapter logs on bind.
 */
package com.alvalia.kt.ktandroid.aui.music.model;

public class MusicTimerItem {

    public String text;
    public boolean checked;
    public long minute;

    public MusicTimerItem(String text, boolean checked,long minute) {
        this.text = text;
        this.checked = checked;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "MusicTimerItem{" +
                "text='" + text + '\'' +
                ", checked=" + checked +
                ", minute=" + minute +
                '}';
    }
}
