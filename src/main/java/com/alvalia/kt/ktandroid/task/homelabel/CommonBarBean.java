/*
 * Holds only the image URL for a narrow bar strip.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class CommonBarBean {

    public String imgUrl; // 360 * 48
}
