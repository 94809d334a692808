/*
 * Stamps every outgoing OkHttp request with login, device, analytics and app metadata headers
 * before passing it down the chain. intercept rebuilds the request from the original and sets each
 * header from user, device, channel and analytics helpers read at call time. It then proceeds with
 * the copy. getUserAgent builds the semicolon-joined device string used for the UA header, and is
 * static so other callers can reuse it. No state is kept between requests.
 */
package com.alvalia.kt.ktandroid.network

import android.os.Build
import com.alvalia.kt.corelibrary.device.ScreenInfo
import com.alvalia.kt.corelibrary.util.DeviceInfoUtils
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.sdk.YouMengUtil
import com.alvalia.kt.util.util.DeviceInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class BaseHeadIntercept : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Read once so the Time header carries a single millisecond timestamp for this request.
        val time = System.currentTimeMillis()
        // header replaces any value of the same name already on the request, so these values win
        // over the caller's, including Content-Type; the token goes out twice, in Cookie and in t.
        val builder = originalRequest.newBuilder()
            .header("Cookie", "token=" + DeviceInfoUtils.encodeIfNeeded(UserInfoUtil.getToken()))
            .header("Content-Type", "application/json; charset=utf-8")
            .header("Time", DeviceInfoUtils.encodeIfNeeded(time.toString()))
            .header("UA", DeviceInfoUtils.encodeIfNeeded(getUserAgent()))
            .header("pf", "3")
            .header(
                "d",
                DeviceInfoUtils.encodeIfNeeded(DeviceInfoUtils.getDeviceId(BaseApplication.getAppContext()))
            )
            .header("cm", DeviceInfoUtils.encodeIfNeeded(DeviceInfo.getCarrier()))
            .header("cs", DeviceInfoUtils.encodeIfNeeded(DeviceInfo.getCpuInfo()))
            .header("nw", DeviceInfoUtils.encodeIfNeeded(DeviceInfoUtils.getNetworkTypeCode().toString()))
            .header("v", DeviceInfoUtils.encodeIfNeeded(101.toString()))
            .header("ps", DeviceInfoUtils.encodeIfNeeded(BaseApplication.getPageSource()))
            .header("SD-Market-Track-ID", DeviceInfoUtils.encodeIfNeeded(BaseApplication.getMarketTrackId()))
            .header("t", DeviceInfoUtils.encodeIfNeeded(UserInfoUtil.getToken()))
            .header("av", DeviceInfoUtils.encodeIfNeeded("6.0.0"))
            .header("androidChannelType", DeviceInfoUtils.encodeIfNeeded(ChannelUtils.getChannelCode().toString()))
            .header("Sensor-Anonymous-ID", DeviceInfoUtils.encodeIfNeeded(SensorsDataAPI.sharedInstance().anonymousId))
            .header("Sensor-Distinct-ID", DeviceInfoUtils.encodeIfNeeded(SensorsDataAPI.sharedInstance().distinctId))
            .header("imei", DeviceInfoUtils.encodeIfNeeded(DeviceInfoUtils.getImei(BaseApplication.getAppContext())))
            .header("ssid", DeviceInfoUtils.encodeIfNeeded(DeviceInfoUtils.getSessionId()))
            .header("SD-User-ID", DeviceInfoUtils.encodeIfNeeded(UserInfoUtil.getUid().toString()))
            .header("SD-Push-Token", YouMengUtil.getPushToken())

        // The original request is left as is; only the rebuilt copy goes on to the next
        // interceptor or the network.
        return chain.proceed(builder.build())
    }

    companion object {
        private const val TAG = "BaseHeadIntercept"

        /**
         * Joins model, SDK, release, display build, mod version and screen size with semicolons,
         * so a model X on SDK 30 gives a string starting "X;30;".
         */
        @JvmStatic
        fun getUserAgent(): String = Build.MODEL + ";" +
                Build.VERSION.SDK + ";" +
                Build.VERSION.RELEASE + ";" +
                Build.DISPLAY + ";" +
                DeviceInfoUtils.getModVersion() + ";" +
                ScreenInfo(BaseApplication.getAppContext()).getScreenSize()
    }
}
