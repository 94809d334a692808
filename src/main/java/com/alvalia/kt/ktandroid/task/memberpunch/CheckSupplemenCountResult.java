/*
 * Holds a single integer count, laveCount, which stays 0 until set.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class CheckSupplemenCountResult {

    public int laveCount;

}
