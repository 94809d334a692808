/*
 * none stands outside both groups, giving seven constants in all.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架上书的进度：听书与读书各分未开始、进行中、已完成
 */
enum class BookProgressType {
    none,
    listen_none,
    listen_process,
    listen_complete,
    read_none,
    read_process,
    read_complete
}
