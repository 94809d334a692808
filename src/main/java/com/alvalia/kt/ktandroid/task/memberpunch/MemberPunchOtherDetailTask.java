/*
 * Requests one page of entries for a topic and date, sending five name-value pairs and parsing the
 * reply into MemberPunchOtherDetailResult.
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
 * desc: 获取他人段评+知识打卡
 */

public class MemberPunchOtherDetailTask extends SDHttpRequest<MemberPunchOtherDetailResult> {

    private String punchInfoId;
    private String pageNo;
    private String feedDate;
    private String lastValue;

    /**
     * Positional order is punchInfoId, feedDate, pageNo, lastValue, which differs from the field
     * order. Swapping pageNo and feedDate still compiles, since both are strings.
     */
    public MemberPunchOtherDetailTask(@Nullable Context context, String punchInfoId, String feedDate,String pageNo,  String lastValue,@Nullable TaskListener<MemberPunchOtherDetailResult> listener, Class<MemberPunchOtherDetailResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
        this.feedDate = feedDate;
        this.pageNo = pageNo;
        this.lastValue = lastValue;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
        list.add(new AbNameValuePair("feedDate", feedDate));
        list.add(new AbNameValuePair("pageNo", pageNo));
        // Page size is fixed at 10 and cannot be set by callers.
        list.add(new AbNameValuePair("pageSize", "10"));
        // Sent alongside pageNo; a null value is added as is.
        list.add(new AbNameValuePair("lastValue", lastValue));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_OTHER_DETAIL;
    }
}
