/*
 * Mutable row model for a speed choice: a label, a selected flag read by MusicSpeedItemAdapter,
 * and a float speed. toString feeds that adapter's bind log.
 */
package com.alvalia.kt.ktandroid.aui.music.model;

public class MusicSpeedItem {

    public String text;
    public boolean checked;
    public float speed;

    public MusicSpeedItem(String text, boolean checked, float speed) {
        this.text = text;
        this.checked = checked;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "MusicSpeedItem{" +
                "text='" + text + '\'' +
                ", checked=" + checked +
                ", speed=" + speed +
                '}';
    }
}
