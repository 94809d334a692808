/*
 * Wraps five master endpoints (list, detail, courses, subscribe, unsubscribe) as RxJava Flowables.
 * Each public method creates an IMasterApi through RequestUtil on every call, composes the global
 * error transformer before mapping, then unwraps the SDResponse envelope with its matching private
 * extractor object. The extractors hold no state, so the same instances serve all calls and
 * subscribers. Subscribe and unsubscribe take the same arguments and differ only in endpoint and
 * extractor.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.master.MasterCourseResult
import com.alvalia.kt.ktandroid.model.master.MasterInfoModel
import com.alvalia.kt.ktandroid.model.master.MasterSimpleModel
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.IMasterApi
import io.reactivex.Flowable
import io.reactivex.functions.Function

class MasterResponse {

    /**
     * 查询大师列表
     */
    fun queryMasterList2(context: FragmentActivity?, pageNo: Int, pageSize: Int): Flowable<List<MasterSimpleModel>> {
        val request = RequestUtil.getInstance().create(IMasterApi::class.java)
        // Error handling is composed ahead of map, so MasterListExtractor only sees responses that
        // pass through processGlobalError. pageNo and pageSize go to the API unchanged.
        return request.queryMasterList(pageNo, pageSize).compose(RxStreamHelper.processGlobalError(context)).map(MasterListExtractor)
    }

    /**
     * 查询大师详情
     */
    fun queryMasterDetail2(context: FragmentActivity?, id: Long): Flowable<MasterInfoModel> {
        val request = RequestUtil.getInstance().create(IMasterApi::class.java)
        return request.queryMasterDetail(id).compose(RxStreamHelper.processGlobalError(context)).map(MasterInfoExtractor)
    }

    /**
     * 查询大师课程
     */
    fun queryMasterCourse2(context: FragmentActivity?, orderType: Int, id: Long, pageNo: Int, pageSize: Int): Flowable<MasterCourseResult> {
        val request = RequestUtil.getInstance().create(IMasterApi::class.java)
        // Arguments are forwarded in the order orderType, id, pageNo, pageSize, matching
        // queryMasterCourse's parameter order.
        return request.queryMasterCourse(orderType, id, pageNo, pageSize).compose(RxStreamHelper.processGlobalError(context)).map(MasterCourseExtractor)
    }

    /**
     * 订阅大师
     */
    fun subscribeMaster2(context: FragmentActivity?, readingPartyId: Long, reserveType: Int): Flowable<String> {
        val request = RequestUtil.getInstance().create(IMasterApi::class.java)
        return request.subscribeMaster(readingPartyId, reserveType).compose(RxStreamHelper.processGlobalError(context)).map(SubscribeExtractor)
    }

    /**
     * 取消订阅大师
     */
    fun unsubscribeMaster2(context: FragmentActivity?, readingPartyId: Long, reserveType: Int): Flowable<String> {
        val request = RequestUtil.getInstance().create(IMasterApi::class.java)
        return request.unsubscribeMaster(readingPartyId, reserveType).compose(RxStreamHelper.processGlobalError(context)).map(UnsubscribeExtractor)
    }

    /**
     * Unwraps data.information from the list envelope. If either is null, the mapper returns null
     * and RxJava 2's map signals an error instead of emitting, so callers get onError rather than
     * an empty list.
     */
    private object MasterListExtractor : Function<SDResponse<List<MasterSimpleModel>>, List<MasterSimpleModel>> {
        override fun apply(result: SDResponse<List<MasterSimpleModel>>): List<MasterSimpleModel>? {
            return extractInformation(result)
        }
        /**
         * 提取大师列表模型
         */
        private fun extractInformation(result: SDResponse<List<MasterSimpleModel>>): List<MasterSimpleModel>? {
            return result.data?.information
        }
    }

    /**
     * Returns the detail model straight from data.information, with no checks on its fields.
     */
    private object MasterInfoExtractor : Function<SDResponse<MasterInfoModel>, MasterInfoModel> {
        override fun apply(result: SDResponse<MasterInfoModel>): MasterInfoModel? {
            return extractInformation(result)
        }

        /**
         * 提取大师详情模型
         */
        private fun extractInformation(result: SDResponse<MasterInfoModel>): MasterInfoModel? {
            return result.data?.information
        }
    }

    private object MasterCourseExtractor : Function<SDResponse<MasterCourseResult>, MasterCourseResult> {
        override fun apply(result: SDResponse<MasterCourseResult>): MasterCourseResult? {
            return extractInformation(result)
        }

        /**
         * 提取大师课程模型
         */
        private fun extractInformation(result: SDResponse<MasterCourseResult>): MasterCourseResult? {
            return result.data?.information
        }
    }

    /**
     * Same unwrapping as the other extractors, applied to a String payload. A missing payload ends
     * the subscribe stream with an error rather than emitting an empty string.
     */
    private object SubscribeExtractor : Function<SDResponse<String>, String> {
        override fun apply(result: SDResponse<String>): String? {
            return extractInformation(result)
        }

        /**
         * 提取订阅结果
         */
        private fun extractInformation(result: SDResponse<String>): String? {
            return result.data?.information
        }
    }

    private object UnsubscribeExtractor : Function<SDResponse<String>, String> {
        override fun apply(result: SDResponse<String>): String? {
            return extractInformation(result)
        }

        /**
         * 提取取消订阅结果
         */
        private fun extractInformation(result: SDResponse<String>): String? {
            return result.data?.information
        }
    }
}
