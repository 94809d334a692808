/*
 * Plain holder for a course id and one of two source-type constants.
 */
package com.alvalia.kt.ktandroid.model.wxpay;

public class MemberSourceInfo {
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_AUDIO_BOOK = 2;

    public String courseId;
    public int type;
}
