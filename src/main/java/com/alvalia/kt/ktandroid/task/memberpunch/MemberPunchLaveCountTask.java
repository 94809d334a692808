/*
 * Requests the laveCount and day list for one topic. Only the topic id is sent, and the reply is
 * parsed into MemberPunchSupplementCountResult, whose transResult2CalendarBean yields the count
 * plus selectable days.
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
 * desc: 获取可补打次数
 */

public class MemberPunchLaveCountTask extends SDHttpRequest<MemberPunchSupplementCountResult> {

    private String punchInfoId;

    public MemberPunchLaveCountTask(@Nullable Context context, String punchInfoId, @Nullable TaskListener<MemberPunchSupplementCountResult> listener, Class<MemberPunchSupplementCountResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The single parameter; a null id is still added.
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_LAVE_COUNT;
    }
}
