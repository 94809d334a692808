/*
 * Starts the TalkingData SDK with logging on, the channel id from BaseApplication, and reporting
 * of uncaught exceptions.
 */
package com.alvalia.kt.ktandroid.sdk;

import android.content.Context;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.tendcloud.tenddata.TCAgent;

public class TalkingDataUtil {

    public static void init(Context context){
        TCAgent.LOG_ON=true;
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", BaseApplication.channelId);
        TCAgent.setReportUncaughtExceptions(true);
    }

}
