/*
 * Fetches a user's mark as an RxJava Flowable. getUserMark2 builds the pay API through
 * RequestUtil, sends the request, runs the stream through the global error transformer, then maps
 * each SDResponse envelope to its inner UserMarkModel with UserMarkExtractor.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.account.UserMarkModel
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.IHwPayApi
import io.reactivex.Flowable
import io.reactivex.functions.Function

class HwPayResponse {

    /**
     * 获取用户标记
     */
    fun getUserMark2(context: FragmentActivity?, userId: Long): Flowable<UserMarkModel> {
        val request = RequestUtil.getInstance().create(IHwPayApi::class.java)
        return request.getUserMark(userId, 1).compose(RxStreamHelper.processGlobalError(context)).map(UserMarkExtractor)
    }


    /**
     * Stateless singleton mapper. A null data or null information yields null, which RxJava 2's
     * map reports as an error on the stream instead of an emitted item.
     */
    private object UserMarkExtractor : Function<SDResponse<UserMarkModel>, UserMarkModel> {
        override fun apply(result: SDResponse<UserMarkModel>): UserMarkModel? {
            return extractInformation(result)
        }

        /**
         * 提取用户标记模型
         */
        private fun extractInformation(result: SDResponse<UserMarkModel>): UserMarkModel? {
            return result.data?.information
        }
    }

}
