/*
 * Scans the device's network interfaces for an IPv4 address and returns it as text; getIdentifier
 * hands back exactly that address, so both methods give the same value.
 */
package com.alvalia.kt.corelibrary.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机 IP 地址（请求头与支付下单使用）
 */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getIdentifier(Context context) {
        return getIpAddress(context);
    }

    /**
     * First IPv4 address of an interface that is up and not loopback, for example 192.168.1.5.
     * Returns "" when the device has none.
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or are loopback are skipped before any of their
                // addresses are read.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            AppLogger.logError("DeviceIdProvider", "get ip failed: " + e.getMessage());
        }
        return "";
    }
}
