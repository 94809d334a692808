/*
 * Loads a page of order data as an RxJava Flowable. getMineOrders2 creates IOrderApi through
 * RequestUtil, calls getMineOrders with the paging values, runs the stream through the global
 * error transformer and maps each SDResponse to its MineOrderInfo.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.order.MineOrderInfo
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.IOrderApi
import io.reactivex.Flowable
import io.reactivex.functions.Function

class OrderResponse {

    /**
     * 查询我的订单列表接口
     */
    fun getMineOrders2(context: FragmentActivity?, pageNo: Int, pageSize: Int): Flowable<MineOrderInfo> {
        val request = RequestUtil.getInstance().create(IOrderApi::class.java)
        return request.getMineOrders(pageNo, pageSize)
                .compose(RxStreamHelper.processGlobalError(context))
                .map(MineOrderExtractor)
    }

    /**
     * Stateless mapper reading data.information. A null at either level makes map signal an error
     * instead of emitting an item.
     */
    private object MineOrderExtractor: Function<SDResponse<MineOrderInfo>, MineOrderInfo> {
        override fun apply(result: SDResponse<MineOrderInfo>): MineOrderInfo? {
            return extractInformation(result)
        }

        private fun extractInformation(result: SDResponse<MineOrderInfo>): MineOrderInfo? {
            return result.data?.information
        }
    }


}
