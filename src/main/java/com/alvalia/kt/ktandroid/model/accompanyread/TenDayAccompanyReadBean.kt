package com.alvalia.kt.ktandroid.model.accompanyread

/**
 * 陪伴打卡详情；页面只看接口是否返回了这一项
 */
class TenDayAccompanyReadBean
