/*
 * Requests the post-purchase membership popup data, parsed as a VIPBuySuccessDialogResult, and
 * supplies only the endpoint path.
 */
package com.alvalia.kt.ktandroid.task.vip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取成功购买vip弹窗数据API
 */
public class VIPBuySuccessDialogTask extends SDHttpRequest<VIPBuySuccessDialogResult> {
    public VIPBuySuccessDialogTask(@Nullable Context ctx, @Nullable TaskListener<VIPBuySuccessDialogResult> taskListener, Class<VIPBuySuccessDialogResult> clazz) {
        super(ctx, taskListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.VIP_BUY_SUCCESS_DIALOG;
    }

    /**
     * Adds nothing, so this request carries no parameters of its own, only the path from getPath.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
    }
}
