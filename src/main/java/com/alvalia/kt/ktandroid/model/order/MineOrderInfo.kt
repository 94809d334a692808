package com.alvalia.kt.ktandroid.model.order

/**
 * 我的订单列表的一页；页面只看接口是否返回了这一项
 */
class MineOrderInfo
