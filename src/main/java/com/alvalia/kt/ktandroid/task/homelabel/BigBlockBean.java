/*
 * Holds only the image URL for a large banner block.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class BigBlockBean {

    // 大幅图 （iphoneX左右两边没有圆角）
    public String imgUrl; // 720 * 414
}
