package com.alvalia.kt.ktandroid.task.home;

import android.graphics.Color;

public class TagBean {


    public String tagName;
    public int id;
    public String imgRgb = "#cccccc";
    /**
     * Returns imgRgb only if Color.parseColor accepts it. A null, empty or malformed value gives
     * "#cccccc".
     */
    public String getImgRgb() {
        String imgRgb = this.imgRgb;
        try {
            Color.parseColor(this.imgRgb);
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
            // Fall back to the default color for missing or malformed values
            imgRgb = "#cccccc";
        }
        return imgRgb;
    }
}
