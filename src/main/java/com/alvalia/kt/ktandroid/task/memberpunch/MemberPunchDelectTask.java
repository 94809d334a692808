/*
 * Sends a delete request for one punch entry. Both ids from the constructor go out as name-value
 * pairs to the delete path, and the reply is read only as a bare HttpResult with no data section.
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
 * desc: 删除打卡 根据 feedId（段评id）punchInfoId（话题id）
 */

public class MemberPunchDelectTask extends SDHttpRequest<HttpResult> {

    private String punchInfoId;
    private String feedId;

    public MemberPunchDelectTask(@Nullable Context context, String punchInfoId, String feedId, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
        this.feedId = feedId;
    }

    @Override
    protected boolean isGetMethod() {
        // Answers false to the base class's GET check.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Both ids are added even when null, since nothing is checked before sending.
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
        list.add(new AbNameValuePair("feedId", feedId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_DELETE;
    }
}
