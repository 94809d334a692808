/*
 * Holds one speed option for the speed list: the row label, whether it is checked and a float
 * speed value; MusicBookSpeedItemAdapter shows text and checked and logs toString.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar.model;

public class MusicBookSpeedItem {

    public String text;//文本
    public boolean checked;
    public float speed;

    public MusicBookSpeedItem(String text, boolean checked, float speed){
        this.text = text;
        this.checked = checked;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "MusicBookSpeedItem{" +
                "text='" + text + '\'' +
                ", checked=" + checked +
                ", speed=" + speed +
                '}';
    }
}
