/*
 * Builds the ranking purchase request. The constructor stores a content type, addParam sends it as
 * the only parameter, and getPath names RANK_PURCHASE_PATH. isGetMethod returns false, and the
 * reply is typed as RankPurchaseResult.
 */
package com.alvalia.kt.ktandroid.task.rankpurchase;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class RankPurchaseTask extends SDHttpRequest<RankPurchaseResult> {

    private String contentType;

    public RankPurchaseTask(@Nullable Context context, @Nullable TaskListener<RankPurchaseResult> listener, Class<RankPurchaseResult> rankPurchaseResultClass, String contentType) {
        super(context, listener, rankPurchaseResultClass);
        this.contentType = contentType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The stored value goes out unchanged, so a null content type is handed straight to
        // AbNameValuePair.
        list.add(new AbNameValuePair("contentType", contentType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.RANK_PURCHASE_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
