/*
 * Sends one user-action report to the user_actions/add endpoint and parses the reply into
 * GDTStartActionResult. addParam puts the account id and user action set id from GDTUtils in the
 * body, along with a one-element action list. getPath builds the URL from an access token and
 * nonce saved in preferences under "access_token_nonce". That entry must be stored before the task
 * runs, or the URL goes out with no credentials.
 */
package com.alvalia.kt.ktandroid.task.gdt;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.model.gdt.AccessTokenAndNonce;
import com.alvalia.kt.ktandroid.model.gdt.ActionModel;
import com.alvalia.kt.ktandroid.sdk.GDTUtils;

import java.util.ArrayList;
import java.util.List;

public class GDTStartAppActionTask extends SDHttpRequest<GDTStartActionResult> {
    public GDTStartAppActionTask(@Nullable Context context, @Nullable TaskListener<GDTStartActionResult> taskListener, Class<GDTStartActionResult> aClass) {
        super(context, taskListener, aClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The list holds a single default-constructed ActionModel, so every request reports
        // exactly one action with whatever values ActionModel sets by itself.
        List<ActionModel> actionModels = new ArrayList<>();
        ActionModel actionModel = new ActionModel();
        actionModels.add(actionModel);

        params.add(new AbNameValuePair("account_id", GDTUtils.getAccontId(context)));
        params.add(new AbNameValuePair("user_action_set_id", GDTUtils.getUserActionSetId(context)));
        // The value is the list object itself, not a string, so how it is written into the body is
        // left to AbNameValuePair and the base request.
        params.add(new AbNameValuePair("actions", actionModels));
    }

    @Override
    protected boolean isAddSignAndTime() {
        // The sign-and-time option is switched off here because the timestamp goes into the query
        // string built by getNetPath.
        return false;
    }

    @Override
    protected String getPath() {
        // The URL is rebuilt on every call, so each call reads the stored token again and takes a
        // fresh timestamp.
        return getNetPath();
    }

    // Query string carries the stored access token, a timestamp in seconds and the nonce
    private String getNetPath() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.e.qq.com/v1.1/user_actions/add");
        AccessTokenAndNonce accessTokenAndNonce = (AccessTokenAndNonce) PreferenceUtil.get("access_token_nonce",
                AccessTokenAndNonce.class);
        // If nothing is stored, only the bare endpoint is returned, with no query string at all.
        if (accessTokenAndNonce != null) {
            String accessToken = accessTokenAndNonce.getAccessToken();
            String nonce = accessTokenAndNonce.getNonce();
            sb.append("?");
            sb.append("access_token=").append(accessToken);
            // Integer division truncates milliseconds to whole seconds, for example 5999 ms gives
            // 5.
            sb.append("&timestamp=").append(System.currentTimeMillis() / 1000);
            sb.append("&nonce=").append(nonce);
        }
        return sb.toString();
    }
}
