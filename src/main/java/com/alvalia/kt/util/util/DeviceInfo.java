/*
 * Reads the device model and Android release from Build, and the Wi-Fi hardware address from the
 * wlan0 interface; several methods return the same Build field under different names.
 */
package com.alvalia.kt.util.util;

import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 设备信息
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The value of the "cm" request header, the same as getPhoneModel.
     */
    public static String getCarrier() {
        return Build.MODEL;
    }

    /**
     * The value of the "cs" request header, the same as getOsVersion.
     */
    public static String getCpuInfo() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * wlan0 的 MAC 地址，例如 02:00:00:00:00:00；取不到时返回 ""
     */
    public static String getMacAddress() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            // No interface named wlan0, or one without a hardware address, gives null and ends
            // with an empty string.
            byte[] address = nif == null ? null : nif.getHardwareAddress();
            if (address == null || address.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // A colon goes before every byte except the first, so six bytes give 17
                // characters.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xff turns a negative byte into 0..255, so (byte) -1 prints as FF
                // rather than a sign-extended value.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }
}
