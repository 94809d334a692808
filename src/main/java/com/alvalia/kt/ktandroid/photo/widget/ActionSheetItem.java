/*
 * Holds one sheet row: a fixed id, text and listener, plus a text color that can be changed and
 * defaults to dark gray #333333. ActionSheetDialog reads these once when it builds the row, so a
 * later setTextColor only affects sheets shown afterwards.
 */
package com.alvalia.kt.ktandroid.photo.widget;

import android.graphics.Color;

import com.alvalia.kt.ktandroid.photo.listener.ActionSheetListener;

/**
 * 底部选项弹框中的一项：id 用于区分点击的是哪一项
 */
public class ActionSheetItem {

    private final int id;
    private final String text;
    private final ActionSheetListener listener;
    private int textColor = Color.parseColor("#333333");

    public ActionSheetItem(int id, String text, ActionSheetListener listener) {
        this.id = id;
        this.text = text;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ActionSheetListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
