package com.alvalia.kt.ktandroid.network.errorcore

//默认的重试次数
private const val DEFAULT_RETRY_TIMES = 1

//默认的延迟时长
private const val DEFAULT_DELAY_DURATION = 1000
