/*
 * Saves push settings by sending a map of string keys and values, built by the caller, as a POST
 * to the setting-push path.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class SettingPushTask extends SDHttpRequest<SettingPushResult> {

    Map<String, String> params;

    public SettingPushTask(@Nullable Context context, @Nullable TaskListener<SettingPushResult> taskListener, Class<SettingPushResult> c, Map<String, String> params) {
        super(context, taskListener, c);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> param) {
        // Each map entry becomes one name-value pair, in the map's iteration order. The map must
        // be non-null, because a null map throws NullPointerException on keySet().
        for (String key : params.keySet()) {
            param.add(new AbNameValuePair(key, params.get(key)));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.settingPushPath;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
