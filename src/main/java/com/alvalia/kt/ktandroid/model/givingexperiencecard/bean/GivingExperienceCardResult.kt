/*
 * Wraps the card list, which is nullable and stays null rather than empty until it is filled.
 */
package com.alvalia.kt.ktandroid.model.givingexperiencecard.bean

/**
 * 可赠送的听书会员体验卡列表
 */
class GivingExperienceCardResult {
    var list: List<GivingExperienceCardItemBean>? = null
}
