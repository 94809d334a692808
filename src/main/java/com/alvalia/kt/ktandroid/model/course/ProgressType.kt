/*
 * Lower-case constants in the order none, running, complete; AlreadyBuyModel defaults to none.
 */
package com.alvalia.kt.ktandroid.model.course

/**
 * 已购内容的学习进度：未开始、进行中、已完成
 */
enum class ProgressType {
    none,
    running,
    complete
}
