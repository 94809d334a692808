/*
 * Requests the logged-in user's currency record. The SDHttpRequest base takes the parameters and
 * path from these overrides and parses the reply as CurrencySearchResult.
 */
package com.alvalia.kt.ktandroid.task.huaweipay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class CurrencySearchTask extends SDHttpRequest<CurrencySearchResult> {
    public CurrencySearchTask(@Nullable Context context,
                              @Nullable TaskListener<CurrencySearchResult> taskListener,Class<CurrencySearchResult> resultClass) {
        super(context, taskListener,resultClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The user id is fetched from UserInfoUtil each time the parameters are built, and it is
        // sent as a decimal string.
        params.add(new AbNameValuePair("userId",String.valueOf(UserInfoUtil.getUid())));
    }

    @Override
    protected String getPath() {
        return ApiPaths.currencySearch;
    }
}
