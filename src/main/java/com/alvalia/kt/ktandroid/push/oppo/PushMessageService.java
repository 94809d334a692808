package com.alvalia.kt.ktandroid.push.oppo;

import android.content.Context;
import android.os.Debug;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.d.e;
import com.alvalia.kt.corelibrary.util.Logger;

public class PushMessageService extends PushService {

    @Override
    public void onCreate() {
        super.onCreate();
        Debug.waitForDebugger();
    }

    @Override
    public void a(Context context, final com.heytap.mcssdk.d.b_2 unRegister) {
        super.a(context, unRegister);
    }

    @Override
    public void a(Context context, com.heytap.mcssdk.d.a_2 registerStatus) {
        super.a(context, registerStatus);
        // The payload is logged and then handed to the shared push helper with the application
        // context, not the service context.
        String payLoad = registerStatus.a();
        Logger.i("OppoPush", payLoad);
        OppoPushHelper.handlePushData(context.getApplicationContext(), payLoad);
    }

    @Override
    public void a(Context context, e message) {
        super.a(context.getApplicationContext(), message);
        // Message text goes to the same helper as the registration payload, so both paths share
        // one handler.
        String messageString = message.c();
        OppoPushHelper.handlePushData(context,messageString);
        Logger.i("OppoPush", messageString);
    }

}
