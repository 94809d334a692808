/*
 * Callback that hands back a string result tied to an item position.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

interface PositionValueCallback {
    void onResult(int position, String result);
}
