/*
 * Holds one grid cell's icon resource and label; nothing more is stored.
 */
package com.alvalia.kt.ktandroid.aui.young.mine.a;

/**
 * 宫格
 */
public class GridItem {
    public int iconRes;
    public String name;

    public GridItem(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }
}
