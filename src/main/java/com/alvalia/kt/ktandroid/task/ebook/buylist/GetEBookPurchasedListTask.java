/*
 * Requests one page of the user's purchased e-books. The constructor stores the paging values and
 * a view type exactly as given, and addParam sends them under fixed names. getPath and isGetMethod
 * give the endpoint and say that the call is not a GET.
 */
package com.alvalia.kt.ktandroid.task.ebook.buylist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetEBookPurchasedListTask extends SDHttpRequest<GetEBookPurchasedListResult> {

    private String pageNum;
    private String pageCount;
    private String viewType;

    public GetEBookPurchasedListTask(@Nullable Context context, @Nullable TaskListener<GetEBookPurchasedListResult> listener, Class<GetEBookPurchasedListResult> clazz, String pageNum,String pageCount,String viewType) {
        super(context, listener, clazz);
        this.pageNum = pageNum;
        this.pageCount = pageCount;
        this.viewType = viewType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("pageNum", pageNum));
        list.add(new AbNameValuePair("pageCount", pageCount));
        list.add(new AbNameValuePair("viewType", viewType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_PURCHASED_LIST;
    }

    /**
     * False marks this request as not a GET. The three stored strings go out unchecked, so a null
     * passed to the constructor becomes a null parameter value.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
