/*
 * Requests one page of gift-record details from the VIP_GIVE_FRIEND_RECORD_DETAIL path and parses
 * the reply into VipGiveFriendRecordDetailResult.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipGiveFriendRecordDetailTask extends SDHttpRequest<VipGiveFriendRecordDetailResult> {
    private String pageNo ;
    /**
     * pageNo is kept as given and sent verbatim as text, so the caller owns the page numbering.
     */
    public VipGiveFriendRecordDetailTask(Context context, String pageNo, TaskListener<VipGiveFriendRecordDetailResult> taskListener, Class<VipGiveFriendRecordDetailResult> httpResultClass) {
        super(context, taskListener, httpResultClass);
        this.pageNo = pageNo;
    }

    @Override
    protected String getPath() {
        return ApiPaths.VIP_GIVE_FRIEND_RECORD_DETAIL;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairList) {
        pairList.add(new AbNameValuePair("pageNo", pageNo));
        // The page size is fixed at 10 per request; callers cannot change it through this task.
        pairList.add(new AbNameValuePair("pageSize", "10"));

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
