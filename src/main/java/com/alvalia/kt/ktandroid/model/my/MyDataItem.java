/*
 * Menu item whose name and icon are fixed by the constructor. hint, notification and msgCount are
 * mutable extras that start as null, null and 0, and icon is stored as an int.
 */
package com.alvalia.kt.ktandroid.model.my;

/**
 * “我的”页面菜单的一项：名称、图标，以及可选的提示文字、通知文字和未读消息数
 */
public class MyDataItem {

    private String name;
    private int icon;
    private String hint;
    private String notification;
    /**
     * Stays 0 until setMsgCount runs, so an item with no count set shows no unread messages.
     */
    private int msgCount;

    public MyDataItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
