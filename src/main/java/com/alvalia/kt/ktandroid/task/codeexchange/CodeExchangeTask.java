/*
 * Redeems a code by posting it to the CODE_EXCHANGE path, and the reply is parsed into
 * CodeExchangeResult, whose convert turns it into coupon items.
 */
package com.alvalia.kt.ktandroid.task.codeexchange;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class CodeExchangeTask extends SDHttpRequest<CodeExchangeResult> {

    private String code;

    /**
     * The code string is the last argument, after the result class.
     */
    public CodeExchangeTask(@Nullable Context context, @Nullable TaskListener<CodeExchangeResult> listener,
                            Class<CodeExchangeResult> resultClz,String code) {
        super(context, listener, resultClz);
        this.code=code;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The code is sent under the key "code" exactly as it was passed to the constructor.
        params.add(new AbNameValuePair("code",code));
    }

    @Override
    protected String getPath() {
        return ApiPaths.CODE_EXCHANGE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
