/*
 * Requests the punch calendar for a topic over a date range. The constructor keeps the topic id
 * and both bounds, addParam sends them as three name-value pairs, and getPath names the endpoint.
 * The typed reply is MemberPunchCalendarResult, whose transResult2CalendarBean turns it into a
 * MemberPunchCalendarBean.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc: 获取日历
 */

public class MemberPunchCalendarTask extends SDHttpRequest<MemberPunchCalendarResult> {

    private String punchInfoId;
    private String beginDate;
    private String endDate;

    public MemberPunchCalendarTask(@Nullable Context context, String punchInfoId, String beginDate, String endDate,@Nullable TaskListener<MemberPunchCalendarResult> listener, Class<MemberPunchCalendarResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    @Override
    protected boolean isGetMethod() {
        // Answers false to the base class's GET check, like the other tasks in this package.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
        list.add(new AbNameValuePair("beginDate", beginDate));
        list.add(new AbNameValuePair("endDate", endDate));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_CALENDAR;
    }
}
