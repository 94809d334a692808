/*
 * Asks for the home coupon list at the HOME_COUPON_LIST path with no parameters and not as a GET
 * request; the reply is bound to HomeCouponListResult and delivered through the listener given to
 * the constructor.
 */
package com.alvalia.kt.ktandroid.task.coupon;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeCouponListTask extends SDHttpRequest<HomeCouponListResult> {
    public HomeCouponListTask(@Nullable Context context, @Nullable TaskListener<HomeCouponListResult> taskListener, Class<HomeCouponListResult> classOfResult) {
        super(context, taskListener, classOfResult);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_COUPON_LIST;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {


    }

    @Override
    protected boolean isGetMethod() {
        // Returning false tells the base request that this is not a GET call.
        return false;
    }
}
