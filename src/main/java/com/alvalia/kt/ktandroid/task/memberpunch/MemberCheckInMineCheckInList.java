/*
 * One page of check-in activities, with total, lastValue and punchHistoryUrl alongside the list.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import java.util.List;

public class MemberCheckInMineCheckInList {
    public int total;
    public String lastValue;
    public List<MemberCheckInMineCheckInBean> list;
    public String punchHistoryUrl;
}
