/*
 * Builds the logistics-detail request on SDHttpRequest, typed to LogisticsResult. The constructor
 * stores one tracking number, and the two overrides give the base class its endpoint path and that
 * number as the only parameter this class adds.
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
 * 查询物流详情
 */
public class LogisticsTask extends SDHttpRequest<LogisticsResult> {

    private String logisticsNo;

    /**
     * clazz and taskListener go straight to the base class; only logisticsNo is kept here, for
     * addParam.
     */
    public LogisticsTask(@Nullable Context ctx, String logisticsNo, @Nullable TaskListener<LogisticsResult> taskListener, Class<LogisticsResult> clazz) {
        super(ctx, taskListener, clazz);
        this.logisticsNo = logisticsNo;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The value is added as given, with no check, so a null logisticsNo becomes a pair with a
        // null value.
        list.add(new AbNameValuePair("logisticsNo", logisticsNo));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LOGISTICS;
    }
}
