/*
 * A menu entry that pairs a label with a drawable resource id, both fixed at construction and read
 * by the adapter to fill each cell.
 */
package com.alvalia.kt.ktandroid.epub.highlight;

public class HighlightItem {

    private String label;

    private int iconRes;

    public HighlightItem(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
