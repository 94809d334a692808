/*
 * One check-in activity in a list: id, title, thumbnail, date range, status and join and punch
 * flags.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class MemberCheckInMineCheckInBean {
    public String punchId;
    public String title;
    public String thumbnailUrl;
    public String beginDate;
    public String endDate;
    public int status;
    public boolean hasJoin;
    public boolean hasPunch;
}
