package com.alvalia.kt.ktandroid.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.aui.start.StartPageActivity;

import org.json.JSONObject;

/**
 * OPPO推送消息的处理：消息内容为json，带skipType时打开启动页，由启动页跳到对应页面
 */
public class OppoPushHelper {

    public static void handlePushData(Context context, String payload) {
        if (context == null || TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            // The jump fields may sit at the top level or inside "extra", as in Umeng messages.
            JSONObject extra = json.optJSONObject("extra");
            JSONObject source = extra != null ? extra : json;
            String skipType = source.optString("skipType");
            String skipTarget = source.optString("skipTarget");
            if (TextUtils.isEmpty(skipType)) {
                return;
            }
            // The application context makes StartPageActivity.launch add FLAG_ACTIVITY_NEW_TASK.
            StartPageActivity.launch(context.getApplicationContext(), skipType, skipTarget);
        } catch (Exception e) {
            Logger.i("OppoPush", "payload is not json:" + e.getMessage());
        }
    }
}
