/*
 * Receives push messages through the heytap mcssdk PushService. For app and data messages it takes
 * the text content, logs it under the OppoPush tag and passes it to OppoPushHelper.handlePushData.
 * Command messages go only to the superclass.
 */
package com.alvalia.kt.ktandroid.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.alvalia.kt.corelibrary.util.Logger;

public class PushMessageService extends PushService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void processMessage(Context context, final CommandMessage unRegister) {
        super.processMessage(context, unRegister);
    }

    @Override
    public void processMessage(Context context, AppMessage registerStatus) {
        super.processMessage(context, registerStatus);
        String payLoad = registerStatus.getContent();
        Logger.i("OppoPush", payLoad);
        // Here handlePushData gets the application context, while the superclass gets the service
        // context.
        OppoPushHelper.handlePushData(context.getApplicationContext(), payLoad);
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        // The contexts are the other way round from the AppMessage overload: the superclass gets
        // the application context and handlePushData gets the service context. The content is
        // logged after handling, not before.
        super.processMessage(context.getApplicationContext(), message);
        String messageString = message.getContent();
        OppoPushHelper.handlePushData(context,messageString);
        Logger.i("OppoPush", messageString);
    }

}
