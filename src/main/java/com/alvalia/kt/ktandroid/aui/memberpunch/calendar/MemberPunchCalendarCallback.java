/*
 * Receives the results of the presenter's three network loads. Results are passed through as the
 * task delivers them, so they may be null when a task fails.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import com.alvalia.kt.ktandroid.task.memberpunch.MemberCalendarInfoResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchCalendarResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchOtherDetailResult;

public interface MemberPunchCalendarCallback {

    /**
     * day echoes the day number that was requested, so the receiver knows which cell the info
     * belongs to.
     */
    void onCalendarInfo(final int day, final MemberCalendarInfoResult result);

    void onCalendarLoaded(final MemberPunchCalendarResult result);

    void onOtherDetailLoaded(final MemberPunchOtherDetailResult result);
}
