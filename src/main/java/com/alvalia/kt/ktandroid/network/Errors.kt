package com.alvalia.kt.ktandroid.network

/**
 * 接口返回的业务异常
 */
object Errors {

    /**
     * 服务器返回的失败状态，code 为状态码，msg 为服务器提示
     */
    class SDError(val code: String?, val msg: String?) : Exception(msg)

    /**
     * passport 接口的登录失效，全局只有这一个实例
     */
    object LoginFailError : Exception("login fail")
}
