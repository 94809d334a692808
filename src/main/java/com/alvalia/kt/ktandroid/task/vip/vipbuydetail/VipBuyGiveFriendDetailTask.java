/*
 * Defines the request for the VIP gift-to-friend product detail. It follows the same SDHttpRequest
 * pattern of path, parameters and method flag, with VipBuyGiveFriendResult as the typed response.
 * Unlike VipBuyDetailTask, its constructor takes no page type and it adds no parameters of its
 * own.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class VipBuyGiveFriendDetailTask extends SDHttpRequest<VipBuyGiveFriendResult> {

    public VipBuyGiveFriendDetailTask(@Nullable Context context, @Nullable TaskListener<VipBuyGiveFriendResult> listener, Class<VipBuyGiveFriendResult> classTarget) {
        super(context, listener, classTarget);
    }

    @Override
    protected String getPath() {
        return ApiPaths.VIP_GIVE_FRIEND_DETAIL;
    }

    /**
     * Adds nothing, leaving the parameter list as the base class passes it in.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
    }
    /**
     * Returns false, as VipBuyDetailTask does.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
