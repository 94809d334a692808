/*
 * Holds one agreement row: icon, name, and optional subtitle text and color, whose getters fall
 * back to an empty string and black when unset.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.a;

/**
 * 协议通用组
 */
public class AgreementItem {
    public int iconRes;
    public String name;
    public String text;
    public String color;

    public AgreementItem(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public String getText() {
        return this.text == null ? "" : this.text;
    }

    public String getColor() {
        return this.color == null ? "#000000" : this.color;
    }
}
