/*
 * Play-permission answer for one item. It says whether the user can play and gives the right type
 * that applies in each case, plus the item's own right type. toString prints all four fields on
 * one line.
 */
package com.alvalia.kt.ktandroid.task.avplayauth;

public class PlayAuthInfo {


    @Override
    public String toString() {
        return "PlayAuthInfo{" +
                "canPlay=" + canPlay +
                ",playRightType='" + playRightType + '\'' +
                ",noRightType='" + noRightType + '\'' +
                ",lessonRightType='" + lessonRightType + '}';
    }

    /**
     * Decides which of the next two fields is meaningful: playRightType when true, noRightType
     * when false.
     */
    public boolean canPlay;
    /**
     * 当canPlay为true时当前用户的权限类型
     */
    public int playRightType;
    /**
     * 当canPlay为false时当前用户没有权限的原因类型
     */
    public int noRightType;
    /**
     * 当前课程的权限类型
     */
    public int lessonRightType;
}
