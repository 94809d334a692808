/*
 * Loads the book channel tabs and paged, filtered book results as RxJava Flowables. Every method
 * builds an IChanelBookAPi from RequestUtil, sends one request, runs it through
 * RxStreamHelper.processGlobalError with the nullable activity, and unwraps data.information.
 * Nothing is stored between calls.
 */
package com.alvalia.kt.ktandroid.response

import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.model.books.AudioBookResult
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeInfo
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.IChanelBookAPi
import io.reactivex.Flowable

class ChannelBookResponse {

    fun queryChannelTab2(context: FragmentActivity?):Flowable<List<ChannelTypeInfo>>{
        return RequestUtil.getInstance()
            .create(IChanelBookAPi::class.java)
            .queryChannelTab()
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information }
    }

    /**
     * sort, bookType, rights, channel, pageNo and pageSize are forwarded to queryBooks in that
     * same order, with no defaults or range checks applied here.
     */
    fun queryBooks2(context: FragmentActivity?,sort: Int,
                   bookType: Int,
                   rights: Int,
                   channel: Int,
                   pageNo: Int,
                   pageSize: Int): Flowable<AudioBookResult> {
        return RequestUtil.getInstance()
            .create(IChanelBookAPi::class.java)
            .queryBooks(sort,bookType,rights,channel,pageNo,pageSize)
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information }
    }

    /**
     * Takes the same parameters and unwraps the result the same way as queryBooks2, but calls the
     * API's queryChannelBooks method instead.
     */
    fun queryChannelBooks(context: FragmentActivity?,sort: Int,
                           bookType: Int,
                           rights: Int,
                           channel: Int,
                           pageNo: Int,
                           pageSize: Int): Flowable<AudioBookResult> {
        return RequestUtil.getInstance()
            .create(IChanelBookAPi::class.java)
            .queryChannelBooks(sort,bookType,rights,channel,pageNo,pageSize)
            .compose(RxStreamHelper.processGlobalError(context))
            .map { result -> result.data?.information }
    }

}
