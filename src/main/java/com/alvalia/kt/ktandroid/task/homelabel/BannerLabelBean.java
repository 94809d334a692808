package com.alvalia.kt.ktandroid.task.homelabel;

import android.graphics.Color;

public class BannerLabelBean {
    public String id;
    public String skipTarget; // 跳转的链接目标
    public String imgUrl;
    public int skipType; // 1原生 2H5外链
    public String newImgUrl;
    public String bangsImgUrl;
    /**
     * imgRgb同时作为会员背景主题使用#fff=白色  #42342e=暗色
     **/
    public String imgRgb = "#cccccc";

    /**
     * Returns imgRgb only if Color.parseColor accepts it. A null, empty or malformed value, such as
     * "#12345", gives the grey default "#cccccc".
     */
    public String getImgRgb() {
        String imgRgb = this.imgRgb;
        try {
            Color.parseColor(this.imgRgb);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException | NullPointerException e) {
            imgRgb = "#cccccc";
        }
        return imgRgb;
    }
}
