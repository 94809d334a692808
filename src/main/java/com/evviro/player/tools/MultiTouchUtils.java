/*
 * Geometry helpers for two- and three-finger gestures on a MotionEvent. The group IDs 601, 602 and
 * 603 name which pair of pointers (0 and 1, 0 and 2, or 2 and 1) forms a group, with the remaining
 * pointer left out. findClosestPointerGroup picks an ID, and pointerGroupDistance and
 * pointerGroupAngle then measure from the left-out pointer to the pair's midpoint. The group IDs
 * and computeCentroid need at least three pointers. Any other ID falls back to pointers 0 and 1.
 */
package com.evviro.player.tools;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 多点触控的一些实用方法
 */
public final class MultiTouchUtils {

    /**
     * 计算两点间距离
     *
     * @param point1Index
     * @param point2Index
     * @return
     */
    public static float pointDistance(MotionEvent event, int point1Index, int point2Index) {
        // Plain Euclidean distance between two pointer indices in event coordinates.
        float x = event.getX(point1Index) - event.getX(point2Index);
        float y = event.getY(point1Index) - event.getY(point2Index);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两组点之间的距离
     *
     * @param event   事件
     * @param groupID 以点index为基准的分组信息,共有三个点,形成3个组合0、1；0、2；2、1 ，分别对应ID为601、602、603
     * @return
     */
    public static float pointerGroupDistance(MotionEvent event, int groupID) {
        float deltaX;
        float deltaY;
        // Distance from the pair's midpoint to the third pointer. Example: pointers (0,0), (2,0)
        // and (1,4) with 601 give midpoint (1,0), so the distance is 4.
        if (601 == groupID) {
            //计算中点的距离
            deltaX = (event.getX(0) + event.getX(1)) / 2.0f - event.getX(2);
            deltaY = (event.getY(0) + event.getY(1)) / 2.0f - event.getY(2);
        } else if (602 == groupID) {
            //计算中点的距离
            deltaX = (event.getX(0) + event.getX(2)) / 2.0f - event.getX(1);
            deltaY = (event.getY(0) + event.getY(2)) / 2.0f - event.getY(1);
        } else if (603 == groupID) {
            //计算中点的距离
            deltaX = (event.getX(2) + event.getX(1)) / 2.0f - event.getX(0);
            deltaY = (event.getY(2) + event.getY(1)) / 2.0f - event.getY(0);
        } else {
            // For an ID outside 601 to 603, only the first two pointers are used, so a two-finger
            // event is enough.
            deltaX = event.getX(0) - event.getX(1);
            deltaY = event.getY(0) - event.getY(1);
        }
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }


    /**
     * 计算重心
     *
     * @param center 用于存放坐标的数组
     * @param event  3指触控事件
     */
    public static void computeCentroid(PointF center, MotionEvent event) {
        // Writes the mean of the three pointers into the caller's PointF instead of allocating
        // one.
        center.set((event.getX(0) + event.getX(1) + event.getX(2)) / 3.0f, (event.getY(0) + event.getY(1) + event.getY(2)) / 3.0f);
    }


    /**
     * 计算哪两个手指组合最"近"
     *
     * @param event
     * @return
     */
    public static int findClosestPointerGroup(MotionEvent event) {
        float deltaXY01 = pointDistance(event, 0, 1);
        float deltaXY02 = pointDistance(event, 0, 2);
        float deltaXY21 = pointDistance(event, 2, 1);
        float minDistance = Math.min(deltaXY01, Math.min(deltaXY02, deltaXY21));
        // Compares exact float values against the minimum. On a tie, 601 wins over 602 and 602
        // wins over 603.
        if (minDistance == deltaXY01) {
            return 601;
        } else if (minDistance == deltaXY02) {
            return 602;
        } else if (minDistance == deltaXY21) {
            return 603;
        }
        return -1;
    }

    /**
     * 计算当前组的角度
     *
     * @param event
     * @param groupID
     * @return -180~180
     */
    public static float pointerGroupAngle(MotionEvent event, int groupID) {
        double deltaX;
        double deltaY;
        if (601 == groupID) {
            //计算中点的角度
            deltaX = (event.getX(0) + event.getX(1)) / 2.0f - event.getX(2);
            deltaY = (event.getY(0) + event.getY(1)) / 2.0f - event.getY(2);
        } else if (602 == groupID) {
            //计算中点的角度
            deltaX = (event.getX(0) + event.getX(2)) / 2.0f - event.getX(1);
            deltaY = (event.getY(0) + event.getY(2)) / 2.0f - event.getY(1);
        } else if (603 == groupID) {
            //计算中点的角度
            deltaX = (event.getX(2) + event.getX(1)) / 2.0f - event.getX(0);
            deltaY = (event.getY(2) + event.getY(1)) / 2.0f - event.getY(0);
        } else {
            deltaX = event.getX(0) - event.getX(1);
            deltaY = event.getY(0) - event.getY(1);
        }
        // The vector points from the third pointer to the pair's midpoint. Screen y grows
        // downward, so with (0,0), (2,0), (1,4) and 601 the vector is (0,-4), giving -90 degrees.
        double rad = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(rad);
    }


}
