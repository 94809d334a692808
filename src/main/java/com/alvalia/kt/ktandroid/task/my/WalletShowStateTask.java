/*
 * Asks WALLET_SHOW_STATE_PATH for the wallet show state as a POST that adds no parameters of its
 * own, and parses the reply into WalletShowStateResult.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class WalletShowStateTask extends SDHttpRequest<WalletShowStateResult> {

    public WalletShowStateTask(Context context, TaskListener<WalletShowStateResult> listener, Class<WalletShowStateResult> clz) {
        super(context, listener, clz);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * Leaves the list untouched, so this class contributes no parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected String getPath() {
        return ApiPaths.WALLET_SHOW_STATE_PATH;
    }
}
