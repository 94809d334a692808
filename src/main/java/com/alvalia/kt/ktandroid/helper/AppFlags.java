/*
 * Holds one process-wide static switch, false until some code sets it.
 */
package com.alvalia.kt.ktandroid.helper;

public class AppFlags {
    public static boolean enabled = false;

}
