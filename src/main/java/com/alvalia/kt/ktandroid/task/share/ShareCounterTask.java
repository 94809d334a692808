/*
 * Reports one share action to the share-counter path as a non-GET request. The constructor stores
 * the shared url, the product type and id, and the share target. addParam sends these together
 * with two fixed fields, client and type, as six name-value pairs.
 */
package com.alvalia.kt.ktandroid.task.share;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * <p>
 *     分享埋点统计
 * </p>
 */
public class ShareCounterTask<T extends HttpResult> extends SDHttpRequest<T> {

    /**
     * client and type are the same for every instance, because no constructor argument or setter
     * changes them.
     */
    private String client = "3";
    private String type = "1";
    private String productId;
    private int productType;
    private int shareTo;
    private String url;

    public ShareCounterTask(@Nullable Context context, @Nullable TaskListener<T> listener,
                            Class<T> resultClazz, String url, int productType,String productId,int shareTo) {
        super(context, listener, resultClazz);
        this.url = url;
        this.productType = productType;
        this.productId = productId;
        this.shareTo = shareTo;
    }

    /**
     * Pairs are added in a fixed order: url, productType, productId, shareTo, client, type.
     */
    @Override
    protected void addParam(List params) {
        params.add(new AbNameValuePair("url",  url));
        // Int fields are sent as decimal text, so productType 2 goes out as "2". url and productId
        // are passed exactly as the constructor received them.
        params.add(new AbNameValuePair("productType", String.valueOf(productType)));
        params.add(new AbNameValuePair("productId", productId));
        params.add(new AbNameValuePair("shareTo", String.valueOf(shareTo)));
        params.add(new AbNameValuePair("client", client));
        params.add(new AbNameValuePair("type", type));
    }

    @Override
    protected String getPath() {
        return ApiPaths.SHARE_COUNTER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
