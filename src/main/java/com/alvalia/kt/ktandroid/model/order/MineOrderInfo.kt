/*
 * Page of orders. payPrice is an int amount in cents starting at 0, while the status and creation
 * time arrive as display strings.
 */
package com.alvalia.kt.ktandroid.model.order

/**
 * 我的订单列表的一页
 */
class MineOrderInfo {
    var list: List<OrderItem>? = null

    /**
     * 一笔订单；金额单位为分
     */
    class OrderItem {
        var orderId: String? = null
        var productName: String? = null
        var productImg: String? = null
        var payPrice: Int = 0
        var orderStatusDesc: String? = null
        var createTime: String? = null
    }
}
