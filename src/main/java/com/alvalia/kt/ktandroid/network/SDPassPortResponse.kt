package com.alvalia.kt.ktandroid.network

import com.alvalia.kt.corelibrary.net.HttpResult

/**
 * passport 接口的返回，结构与 SDResponse 相同；data 未设置时为 null
 */
class SDPassPortResponse<T> : HttpResult() {
    var data: DataBean<T>? = null
}
