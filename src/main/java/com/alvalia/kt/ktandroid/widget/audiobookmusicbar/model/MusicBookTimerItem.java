/*
 * Holds one timer option for the timer list: the row label, whether it is checked and a minute
 * count; MusicBookTimerItemAdapter shows text and checked and logs toString.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar.model;

public class MusicBookTimerItem {

    public String text;//文本
    public boolean checked;
    public long minute;

    public MusicBookTimerItem(String text, boolean checked, long minute){
        this.text = text;
        this.checked = checked;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "MusicBookTimerItem{" +
                "text='" + text + '\'' +
                ", checked=" + checked +
                ", minute=" + minute +
                '}';
    }
}
