/*
 * Event whose isChose is fixed by the constructor, while tagName stays null until setTagName is
 * called, so a plain event falls back to the isChose rule.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 切换到发现页的事件：tagName 不为空时选中同名的 tab，否则 isChose 为 true 时回到默认 tab
 */
public class ChoseTabEvent {

    private String tagName;
    private boolean isChose;

    public ChoseTabEvent(boolean isChose) {
        this.isChose = isChose;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isChose() {
        return isChose;
    }
}
