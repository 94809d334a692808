package com.alvalia.kt.ktandroid.task.checkversion;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.util.util.AppInfo;

import java.util.List;

/**
 * @describe : 版本更新检查
 */

public class CheckVersionTask extends SDHttpRequest<CheckVersionResult> {

    /**
     * Channel code sent by the final else branch.
     */
    public static final String APP_TYPE="3";

    public static final String APP_TYPE_OPPO="4";

    public static final String APP_TYPE_VIVO="5";

    public CheckVersionTask(@Nullable Context context, @Nullable TaskListener<CheckVersionResult> listener, Class<CheckVersionResult> resultClz) {
        super(context, listener, resultClz);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The integer version code becomes a string by concatenating it with an empty string.
        params.add(new AbNameValuePair("version", AppInfo.getInstance().getVersionCode() + ""));
        // 渠道名在构建时确定
        if("base".equals("oppo")){
            params.add(new AbNameValuePair("appType",APP_TYPE_OPPO));
        }
        else if("base".equals("vivo")){
            params.add(new AbNameValuePair("appType",APP_TYPE_VIVO));
        }
        else {
            params.add(new AbNameValuePair("appType",APP_TYPE));
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHECK_VERSION;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
