/*
 * Describes one request to the SDHttpRequest base: the constructor keeps a topic id and a date,
 * addParam turns them into name-value pairs, and getPath names the endpoint, with the reply typed
 * as MemberCalendarInfoResult.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MemberPunchCalendarInfoTask extends SDHttpRequest<MemberCalendarInfoResult> {

    private String punchInfoId;
    private String calendarDate;

    public MemberPunchCalendarInfoTask(@Nullable Context context, String punchInfoId, String calendarDate, @Nullable TaskListener<MemberCalendarInfoResult> listener, Class<MemberCalendarInfoResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
        this.calendarDate = calendarDate;
    }

    @Override
    protected boolean isGetMethod() {
        // Answers false to the base class's GET check.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Values are added without checks, so a null id or date is added as a null value.
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
        list.add(new AbNameValuePair("calendarDate", calendarDate));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_CALENDAR_INFO;
    }
}
