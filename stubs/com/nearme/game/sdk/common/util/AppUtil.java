// Stand-in for the NearMe (OPPO) game centre SDK (not served by any registry): no game centre; leaving goes straight ahead.
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;

public class AppUtil {
    public static void exitGameProcess(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
