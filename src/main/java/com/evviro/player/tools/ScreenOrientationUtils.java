/*
 * Maps the activity's current configuration orientation to an ActivityInfo request constant.
 */
package com.evviro.player.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * 屏幕方向的判断
 */
public class ScreenOrientationUtils {

    /**
     * 返回ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE(0)或ActivityInfo.SCREEN_ORIENTATION_PORTRAIT(1)
     */
    public static int getOrientation(Activity activity) {
        // A null activity, and any orientation other than landscape such as undefined, falls
        // through to portrait.
        if (activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
