/*
 * Sends profile fields to the modify-my-info path with isGetMethod returning false, one name-value
 * pair per map entry. The base SDHttpRequest parses the reply into MyInfoResult using the class
 * passed as cls.
 */
package com.alvalia.kt.ktandroid.task.presonalinfo;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class ModifyMyInfoTask extends SDHttpRequest<MyInfoResult> {

    /**
     * Stored as given, not copied, so the entries present when addParam runs are the ones sent. A
     * null map makes addParam throw NullPointerException.
     */
    private Map<String,String> params;

    public ModifyMyInfoTask(@Nullable Context context, @Nullable TaskListener<MyInfoResult> taskListener, Class<MyInfoResult> cls, Map<String,String> params) {
        super(context, taskListener, cls);
        this.params=params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Pairs follow the map's keySet iteration order. A null value is passed through as that
        // pair's value.
        for (String key:this.params.keySet()){
            params.add(new AbNameValuePair(key,this.params.get(key)));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.MODIFY_MY_INFO;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
