/*
 * Holds retry settings: a retry count, a delay in milliseconds, and a factory for a
 * Single<Boolean> condition, which by default emits false.
 */
package com.alvalia.kt.ktandroid.network.errorcore

import io.reactivex.Single

//默认的重试次数
private const val DEFAULT_RETRY_TIMES = 1

//默认的延迟时长
private const val DEFAULT_DELAY_DURATION = 1000

/**
 * 重试配置：最多重试 maxRetries 次，每次先经 condition 决定是否重试，再延迟 delay 毫秒。
 */
class RetryConfig(
        val maxRetries: Int = DEFAULT_RETRY_TIMES,
        val delay: Int = DEFAULT_DELAY_DURATION,
        val condition: () -> Single<Boolean> = { Single.just(false) }
) {

    // none() sets zero retries and keeps the default delay and condition.
    companion object Extension {

        /**
         * 不重试
         */
        @JvmStatic
        fun none(): RetryConfig = RetryConfig(0)

        /**
         * Unlike the constructor, this method needs an explicit condition.
         */
        @JvmStatic
        fun simpleInstance(
                maxRetries: Int = DEFAULT_RETRY_TIMES,
                delay: Int = DEFAULT_DELAY_DURATION,
                condition: () -> Single<Boolean>
        ): RetryConfig = RetryConfig(maxRetries, delay, condition)
    }
}
