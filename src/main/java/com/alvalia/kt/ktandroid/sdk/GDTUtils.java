/*
 * Tells from the build channel string whether the app is in one of two ad-tracking channels and
 * returns that channel's account and user-action-set ids. Each check calls ChannelUtils.getChannel
 * and tests for a substring, so "kt_wm" or "kt_ykgdt" match anywhere in the channel name.
 */
package com.alvalia.kt.ktandroid.sdk;

import android.content.Context;

import com.alvalia.kt.ktandroid.helper.ChannelUtils;

public class GDTUtils {
    public final static String START_APP = "START_APP";
    public final static String ACTIVATE_APP = "ACTIVATE_APP";
    public static boolean isWeiMengGDTChannel(Context context) {
        return ChannelUtils.getChannel(context).contains("kt_wm");
    }

    public static boolean isYiKeGDTChannel(Context context) {
        return ChannelUtils.getChannel(context).contains("kt_ykgdt");
    }

    public static boolean isGdtChannel(Context context) {
        // True when either substring check matches.
        return isWeiMengGDTChannel(context) || isYiKeGDTChannel(context);
    }

    /**
     * 获得广点通的accountId
     */
    public static String getAccontId(Context context) {
        String accontId = "";
        // The YiKe check runs first, so a channel containing both substrings gets the YiKe id. Any
        // other channel gets an empty string.
        if (isYiKeGDTChannel(context)) {
            accontId = "YOUR_YK_GDT_ACCOUNT_ID";
        } else if (isWeiMengGDTChannel(context)) {
            accontId = "YOUR_WM_GDT_ACCOUNT_ID";
        }
        return accontId;
    }

    /**
     * 获得广点通的 userActionSetId
     */
    public static String getUserActionSetId(Context context) {
        String userActionSetId = "";
        // Same order and fallback as getAccontId, so the two ids always come from the same channel
        // branch.
        if (isYiKeGDTChannel(context)) {
            userActionSetId = "YOUR_YK_GDT_USER_ACTION_SET_ID";
        } else if (isWeiMengGDTChannel(context)) {
            userActionSetId = "YOUR_WM_GDT_USER_ACTION_SET_ID";
        }
        return userActionSetId;
    }


}
