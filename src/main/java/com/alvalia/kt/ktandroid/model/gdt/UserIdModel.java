/*
 * Holds the device identifier for the user of an action report. The value is read from DeviceUtil
 * with the application context each time an instance is constructed.
 */
package com.alvalia.kt.ktandroid.model.gdt;

import android.annotation.SuppressLint;

import com.alvalia.kt.corelibrary.util.DeviceUtil;
import com.alvalia.kt.ktandroid.BaseApplication;

public class UserIdModel {

    /**
     * 设备标识
     */
    @SuppressLint("MissingPermission")
    public String hash_imei = DeviceUtil.getDeviceId(BaseApplication.appContext);

}
