/*
 * Response wrapper that adds an optional typed data payload to HttpResult.
 */
package com.alvalia.kt.ktandroid.network

import com.alvalia.kt.corelibrary.net.HttpResult

class SDResponse<T> : HttpResult() {
    var data: DataBean<T>? = null
}
