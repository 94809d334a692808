/*
 * Requests the send-book popup with a non-GET call that adds no parameters of its own. The reply
 * is parsed into SendBookPopupResult and handed to the listener given to the base request.
 */
package com.alvalia.kt.ktandroid.task.sendbookpopup;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取送书弹框网络请求
 */
public class GetSendBookPopupTask extends SDHttpRequest<SendBookPopupResult> {
    public GetSendBookPopupTask(@Nullable Context context, @Nullable TaskListener<SendBookPopupResult> taskListener, Class<SendBookPopupResult> cls) {
        super(context, taskListener, cls);
    }

    /**
     * Returning false picks the base request's non-GET path.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SEND_BOOK_POPUP;
    }

    /**
     * Left empty, so the parameter list gets nothing from this class.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

}
