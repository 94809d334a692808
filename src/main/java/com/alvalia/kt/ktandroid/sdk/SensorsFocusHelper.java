package com.alvalia.kt.ktandroid.sdk;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sensors events of push messages.
 */
public class SensorsFocusHelper {

    /**
     * Records that the app was opened from a push notification, with its title, text, id and the
     * extra values it carried.
     */
    public static void trackAppOpenNotification(Map<String, String> extra, String title, String content, String pushId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("msg_title", title);
            properties.put("msg_content", content);
            properties.put("msg_id", pushId);
            if (extra != null) {
                properties.put("msg_extra", new JSONObject(extra).toString());
            }
            SensorsDataAPI.sharedInstance().track("AppOpenNotification", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
