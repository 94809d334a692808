/*
 * Sends a topic id and a supplementDays string to the supplement path and reads back a plain
 * HttpResult with no data.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc: 补打卡
 */

public class MemberPunchSupplementTask extends SDHttpRequest<HttpResult> {

    private String punchInfoId;
    /**
     * A single string sent as is; how several days are joined into it is up to the caller.
     */
    private String supplementDays;

    public MemberPunchSupplementTask(@Nullable Context context, String punchInfoId, String supplementDays, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
        this.supplementDays = supplementDays;
    }

    @Override
    protected boolean isGetMethod() {
        // Answers false to the base class's GET check.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
        // Both values go out even when null.
        list.add(new AbNameValuePair("supplementDays", supplementDays));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_SUPPLEMENT;
    }
}
