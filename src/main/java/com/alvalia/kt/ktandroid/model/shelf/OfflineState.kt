/*
 * Only two constants, so the offline switch is always either open or closed.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架离线下载的开关状态
 */
enum class OfflineState {
    openOffline,
    closeOffline
}
