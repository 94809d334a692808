/*
 * Answers connectivity questions from ConnectivityManager's active network. It keeps a saved
 * preference for whether downloads may use mobile data, and asks the user when a download runs on
 * mobile data without that permission. getNetworkType combines these: Wi-Fi first, then mobile
 * split by the preference, else NOT_CONNECTED. Changing the preference posts a String event on
 * EventBus. Each check reads BaseApplication.mAppContext and reports no network when it is null.
 * The one-line methods near the end forward to the core checks and the setter under other names.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;

import org.greenrobot.eventbus.EventBus;

public class NetworkHelper {

    public enum NetworkType {
        /**
         * WiFi联网
         */
        WIFI_CONNECT,
        /**
         * 移动网络联网，且允许使用流量下载离线文件
         */
        MOBILE_DATA_CONNECT__ALLOW,
        /**
         * 移动网络联网，但不允许使用流量下载离线文件
         */
        MOBILE_DATA_CONNECT__NOT_ALLOW,
        /**
         * 无网络连接
         */
        NOT_CONNECTED,
    }

    /**
     * True while the mobile-data confirm dialog is up, so repeat calls don't stack dialogs. Either
     * dialog button clears it.
     */
    static boolean warningShown = false;

    public static boolean isMobileDataAllowed() {
        // Reads false until setMobileDataAllowed has written the IS_ALLOW_USE_DATA key.
        return PrefUtils.getBoolean("IS_ALLOW_USE_DATA", false);
    }

    public static void setMobileDataAllowed(boolean allowed) {
        // Saved first. Then subscribers get ALLOW_DOWNLOAD_WITH_MOBILE_DATA or
        // NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA as a plain String event.
        PrefUtils.putValue("IS_ALLOW_USE_DATA", allowed);
        if (allowed) {
            EventBus.getDefault().post("ALLOW_DOWNLOAD_WITH_MOBILE_DATA");
        } else {
            EventBus.getDefault().post("NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA");
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = BaseApplication.mAppContext;
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if(info != null){
            // Needs both isAvailable and a state other than DISCONNECTED, so a network that is
            // still CONNECTING counts as available.
            return info.isAvailable() && (info.getState() != NetworkInfo.State.DISCONNECTED);
        }
        return false;
    }

    public static boolean isWifiConnected() {
        Context context = BaseApplication.mAppContext;
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo wifiInfo = connectivityManager.getActiveNetworkInfo();
        // Looks only at the active network, so Wi-Fi that is up but not the default network
        // reports false.
        if (wifiInfo != null && wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return wifiInfo.isAvailable();
        }
        return false;
    }

    public static boolean isMobileDataConnected() {
        Context context = BaseApplication.mAppContext;
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Same rule as isWifiConnected, applied to TYPE_MOBILE.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    public static NetworkType getNetworkType() {
        if (isNetworkAvailable()) {
            if (isWifiConnected()) {
                return NetworkType.WIFI_CONNECT;
            } else if (isMobileDataConnected()) {
                if (isMobileDataAllowed()) {
                    return NetworkType.MOBILE_DATA_CONNECT__ALLOW;
                } else {
                    return NetworkType.MOBILE_DATA_CONNECT__NOT_ALLOW;
                }
            }
            // An available network that is neither Wi-Fi nor mobile, such as ethernet, also lands
            // here as NOT_CONNECTED.
            return NetworkType.NOT_CONNECTED;
        } else {
            return NetworkType.NOT_CONNECTED;
        }
    }

    /**
     * 刷新一次或者多次网络信息
     */
    public static void repeatRefresh(Handler handler, int waitTimeMillis, int times) {
        //立即刷新一次网络信息
        refreshNetworkInfo();
        //然后延迟进行刷新，模拟循环控制
        for (int i = 1; i < times; i++) {
            // Delays grow with i. For example, waitTimeMillis 500 and times 3 give the immediate
            // call plus runs at 500 and 1000 ms. Times of 1 or less give only the immediate call.
            // The delay is an int product, so very large inputs overflow.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshNetworkInfo();
                }
            }, waitTimeMillis * i);
        }
    }

    /**
     * 提醒用户使用流量下载
     */
    public static void checkMobileDataWarning(Context context) {
        // While the dialog is showing, calls return at once without any toast.
        if (warningShown) return;
        // With no network a toast is shown, but the method still goes on to the mobile-data check.
        if (!isNetworkAvailable()) {
            //当前已没有网络连接
            ToastUtil.show(context, context.getString(R.string.network_error_tips));
        }
        if (isMobileDataConnected()) {
            //当前是在使用移动网络中
            if (isMobileDataAllowed()) {
                //已允许使用流程下载
                ToastUtil.show(context, "正在使用流量下载！");
            } else {
                //还未允许使用流量下载,弹出提示框
                warningShown = true;
                // Cancel saves false and the download button saves true. Both clear warningShown,
                // so a later call can prompt again if mobile data is still not allowed.
                new ConfirmDialog(context)
                        .showCancelAndConfirm(false, null, "当前为非WiFi网络，流量下载可能产生费用，是否继续下载", "取消", "流量下载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setMobileDataAllowed(false);
                                warningShown = false;
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setMobileDataAllowed(true);
                                warningShown = false;
                            }
                        });
            }
        }
    }

    public static void refreshNetworkInfo() {
        Context context = BaseApplication.mAppContext;
        if (context == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) return;
    }

    /**
     * Each method from here on forwards unchanged to a core check or to setMobileDataAllowed.
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isMobileNetwork() {
        return isMobileDataConnected();
    }

    public static boolean isMobileDataDownloadAllowed() {
        return isMobileDataAllowed();
    }

    public static boolean isMobileDownloadEnabled() {
        return isMobileDataAllowed();
    }

    public static void setAllowMobileDownload(boolean allowed) {
        setMobileDataAllowed(allowed);
    }

    public static void setAllowMobileDataDownload(boolean allowed) {
        setMobileDataAllowed(allowed);
    }

    public static void setAllowMobileData(boolean allowed) {
        setMobileDataAllowed(allowed);
    }

    public static void setMobileDownloadEnabled(boolean allowed) {
        setMobileDataAllowed(allowed);
    }

    public static void checkNetwork(Context context) {
        checkMobileDataWarning(context);
    }

    public static void checkDownloadPermission(Context context) {
        checkMobileDataWarning(context);
    }
}
