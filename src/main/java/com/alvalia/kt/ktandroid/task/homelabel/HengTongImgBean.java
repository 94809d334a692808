/*
 * Holds an image with its jump type and target; the target starts as "".
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class HengTongImgBean {
    public int skipType; // 1原生 2H5外链
    public String skipTarget = ""; // 跳转的链接目标
    public String imgUrl;
}
