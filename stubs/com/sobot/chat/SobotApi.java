// Stand-in for the Sobot customer-service SDK (not served by any registry): lets the app's code run; opens no chat.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    // There is no chat service to open.
    public static void startSobotChat(Context context, Information information) {
    }
}
