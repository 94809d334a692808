/*
 * Submits a withdrawal as a non-GET request. Every entry of the caller's map becomes one
 * parameter, and isDistribution, fixed at construction, picks the distribution or the Alipay
 * withdrawal path, the same choice AlipayWithdrawalsShowTask makes with its flag.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class AlipayWithdrawalsTask extends SDHttpRequest<AlipayWithdrawalsResult> {
    private Map<String, String> rmap;
    private boolean isDistribution;
    /**
     * @param context         Activity或Fragment的上下文。
     * @param listener        任务请求的回调。
     * @param cls             类对象。
     */
    public AlipayWithdrawalsTask(@Nullable Context context, @Nullable TaskListener<AlipayWithdrawalsResult> listener, Class<AlipayWithdrawalsResult> cls, Map<String, String> rmap, boolean isDistribution) {
        super(context, listener, cls);
        this.rmap=rmap;
        this.isDistribution = isDistribution;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> postParams) {
        // rmap must be non-null; entries go out in map iteration order, and an empty map sends no
        // fields.
        for (String key : rmap.keySet()) {
            postParams.add(new AbNameValuePair(key, rmap.get(key)));
        }
    }

    @Override
    protected String getPath() {
        if (isDistribution){
            return ApiPaths.DISTRIBUTION_WITHDRAWALS;
        }
        return ApiPaths.ALIPAY_WITHDRAWALS;
    }
}
