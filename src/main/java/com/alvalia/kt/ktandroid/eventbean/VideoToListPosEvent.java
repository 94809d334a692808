/*
 * Mutable event holding a list position and a tab string, with getters, setters, an empty and a
 * full constructor; toString prints both, e.g. postion=3 and tab='home' give
 * VideoToListPosEvent{postion=3, tab='home'}.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class VideoToListPosEvent {
    public int postion;
    //利用tab来判断此刻当前界面是哪个界面,独特的TAG
    public String tab;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Leaves postion at 0 and tab null until the setters run.
     */
    public VideoToListPosEvent() {
    }

    public VideoToListPosEvent(int postion, String tab) {
        this.postion = postion;
        this.tab = tab;
    }

    @Override
    public String toString() {
        return "VideoToListPosEvent{" +
                "postion=" + postion +
                ", tab='" + tab + '\'' +
                '}';
    }
}
