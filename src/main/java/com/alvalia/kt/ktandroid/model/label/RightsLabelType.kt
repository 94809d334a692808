/*
 * Each constant carries its label text in the value property.
 */
package com.alvalia.kt.ktandroid.model.label

/**
 * 书籍的权益标签：付费、听书会员、VIP；none 为不显示
 */
enum class RightsLabelType(val value: String) {
    none(""),
    pay("付费"),
    listen_memmer("听书会员"),
    vip("VIP")
}
