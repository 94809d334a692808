/*
 * Sends each page and event callback to two analytics SDKs, Umeng MobclickAgent and TalkingData
 * TCAgent, so a caller records once and both receive it. Page start and end go to TalkingData with
 * the application-wide context from BaseApplication rather than a caller's context.
 */
package com.alvalia.kt.ktandroid.sdk;

import android.app.Activity;
import android.content.Context;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class SDKEventUtil {

    public static void onPageStart(String routerId){
        MobclickAgent.onPageStart(routerId);
        TCAgent.onPageStart(BaseApplication.appContext,routerId);
    }

    public static void onPageEnd(String routerId){
        MobclickAgent.onPageEnd(routerId);
        TCAgent.onPageEnd(BaseApplication.appContext,routerId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> nullMap, int duration){
        MobclickAgent.onEventValue(context, eventId, nullMap, duration);
        // TalkingData gets the fixed label "1" and the same map, and only Umeng receives the
        // duration.
        TCAgent.onEvent(context, eventId, "1", nullMap);
    }

    public static void onEvent(Activity mContext, String eventId) {
        MobclickAgent.onEvent(mContext,eventId);
        TCAgent.onEvent(mContext,eventId);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context,eventId);
        TCAgent.onEvent(context,eventId);
    }

    /**
     * This overload reports only to Umeng, so TalkingData never sees these events or their
     * description.
     */
    public static void onEvent(Context context, String eventId,String desc){
        MobclickAgent.onEvent(context,eventId,desc);
    }

}
