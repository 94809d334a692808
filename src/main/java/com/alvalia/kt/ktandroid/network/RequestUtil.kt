/*
 * Process-wide holder of one configured Retrofit instance; callers reach it through getInstance()
 * and turn API interfaces into working implementations with create().
 */
package com.alvalia.kt.ktandroid.network

import com.alvalia.kt.corelibrary.net.OKHttpUtils
import com.alvalia.kt.ktandroid.api.ApiPaths
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 接口的创建入口。接口地址取 ApiPaths.mixerHost（可在测试页修改），请求经过
 * BaseHeadIntercept 加公共头、SignIntercept 签名，返回用 Gson 解析、以 RxJava2 类型返回。
 */
class RequestUtil private constructor() {

    /**
     * The base URL is read once, when the singleton is first built, so a later change to
     * ApiPaths.mixerHost does not reach this Retrofit; the added slash lets relative endpoint
     * paths resolve under the host.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(ApiPaths.mixerHost + "/")
            .client(OKHttpUtils.getOKHttpClient().newBuilder()
                    .addInterceptor(BaseHeadIntercept())
                    .addInterceptor(SignIntercept())
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        private val sInstance: RequestUtil by lazy { RequestUtil() }

        @JvmStatic
        fun getInstance(): RequestUtil = sInstance
    }
}
