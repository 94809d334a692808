/*
 * Receives a selected date as a long together with an int count.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

public interface DateSelectCallback {

    public void onSelect(long date,int count);
}
