/*
 * Mutable card record whose status starts at 0, so a card whose status is never set reads as not
 * yet given.
 */
package com.alvalia.kt.ktandroid.model.givingexperiencecard.bean

/**
 * 一张体验卡：status 为 0 时未赠送，其他值为已赠送，此时带领取人的昵称和头像
 */
class GivingExperienceCardItemBean {
    var expireTime: String? = null
    var status: Int = 0
    var receiveNickName: String? = null
    var receiveIcon: String? = null
    /**
     * 赠送链接，好友打开后领取
     */
    var shareUrl: String? = null
}
