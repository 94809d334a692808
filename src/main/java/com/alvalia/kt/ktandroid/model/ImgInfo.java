package com.alvalia.kt.ktandroid.model;

/**
 * 图片信息
 */
public class ImgInfo {
    /**
     * img_length holds the height, e.g. width 750 and length 1000 is 3:4.
     */
    public String url;   // 图片网址
    public int img_length;  // 图片高度
    public int img_width;   // 图片宽度
}
