/*
 * Works out which distribution channel this build belongs to. getChannel reads the channel name
 * packed into the app through the channel-reader library and falls back to a fixed default.
 * getAppMarketChannel asks an app market's content provider for a channel string. getChannelCode
 * maps BaseApplication.channelName to a numeric code, and the later methods delegate to these.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.BaseApplication;

/** Description：渠道管理工具类
 */

public class ChannelUtils {
    private static final String TAG = "ChannelUtils";

    /** 默认渠道名 */
    private static final String KT_BASE_YWID = "kt_base";
    /** 当前版本的渠道ID */
    private static final String KT_BASE_CHANNELID = "base";

    /** 获取渠道，若没有返回kt_base */
    public static String getChannel(Context context){
        // The application context is passed so the lookup is not tied to the caller's component.
        String channel = com.leon.channel.helper.ChannelReaderUtil.getChannel(context.getApplicationContext());
        // A null name and an empty name both fall back to "kt_base". The chosen value is logged at
        // error level either way.
        if(channel != null && channel.length()>0){
            AppLogger.logError(TAG,"channel = " + channel);
            return channel;
        }else {
            AppLogger.logError(TAG,"channel = " + KT_BASE_YWID);
            return KT_BASE_YWID;
        }
    }

    /**
     * 获取应用市场渠道号
     */
    public static String getAppMarketChannel(Context context) {
        if (context == null) {
            return "";
        }
        String channelName = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/3");
            // The app's package name goes in the selection argument, and only the first column of
            // the first row is read.
            cursor = context.getContentResolver().query(uri, null, "com.alvalia.kt.ktandroid", null, null);
            // 游标为空时不读取
            if (cursor != null && cursor.moveToFirst()) {
                channelName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is "" when context is null, when no row comes back, or when the column is
        // null. An exception from the query is not caught here; the finally block only closes the
        // cursor.
        return channelName == null ? "" : channelName;
    }

    /**
     * 当前渠道是否为华为
     */
    public static boolean isHuawei() {
        return KT_BASE_CHANNELID.equals("huawei");
    }

    /**
     * 获取渠道code
     * @return int
     */
    public static int getChannelCode() {
        int channelCode = 0;
        // BaseApplication.channelName must not be null, because a switch on a null String throws
        // NullPointerException. An unlisted name keeps the default 0, and "kt_oppo" gives 7.
        switch (BaseApplication.channelName) {
            case "kt_huawei":
                channelCode = 1;
                break;
            case "kt_oppo":
                channelCode = 7;
                break;
            case "kt_vivo":
                channelCode = 8;
                break;
            case "kt_360":
                channelCode = 3;
                break;
            case "kt_baidu":
                channelCode = 6;
                break;
            case "kt_xiaomi":
                channelCode = 5;
                break;
            case "kt_meizu":
                channelCode = 9;
                break;
            case "kt_yingyongbao":
                channelCode = 4;
                break;
            case "kt_wandoujia":
                channelCode = 10;
                break;
            case "kt_chuizi":
                channelCode = 11;
                break;
        }
        return channelCode;
    }

    /**
     * Prices are shown in coins ("点币") on the Huawei channel, where purchases are paid with coins.
     */
    public static boolean usesCoinPrice() {
        return isHuawei();
    }

    /**
     * Returns exactly what getChannelCode returns.
     */
    public static int getChannelType() {
        return getChannelCode();
    }

    /**
     * Purchases on this channel are paid with coins.
     */
    public static boolean isCoinChannel() {
        return usesCoinPrice();
    }
}
