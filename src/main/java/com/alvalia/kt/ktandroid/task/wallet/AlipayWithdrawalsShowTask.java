/*
 * Requests the withdrawal display data as a non-GET call with no parameters. It chooses between
 * two paths using the isDistribution flag, which is fixed at construction, and types the reply as
 * AlipayWithdrawalsShowResult.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AlipayWithdrawalsShowTask extends SDHttpRequest<AlipayWithdrawalsShowResult> {

    private boolean isDistribution;
    /**
     * @param context         Activity或Fragment的上下文。
     * @param listener        任务请求的回调。
     * @param cls             类对象。
     */
    public AlipayWithdrawalsShowTask(@Nullable Context context, @Nullable TaskListener<AlipayWithdrawalsShowResult> listener, Class<AlipayWithdrawalsShowResult> cls, boolean isDistribution) {
        super(context, listener, cls);
        this.isDistribution = isDistribution;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> postParams) {
    }

    @Override
    protected String getPath() {
        // A true flag selects the distribution path; false selects the Alipay one.
        if (isDistribution){
            return ApiPaths.DISTRIBUTION_WITHDRAWALS_SHOW;
        }
        return ApiPaths.ALIPAY_WITHDRAWALS_SHOW;
    }
}
