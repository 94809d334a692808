/*
 * Unwraps an SDResponse for RxJava map steps, returning data.information or null when data is
 * absent.
 */
package com.alvalia.kt.ktandroid.aui.signday

import com.alvalia.kt.ktandroid.model.accompanyread.TenDayAccompanyReadBean
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.functions.Function

object AccompanyReadMapper : Function<SDResponse<TenDayAccompanyReadBean>, TenDayAccompanyReadBean?> {

    override fun apply(res: SDResponse<TenDayAccompanyReadBean>): TenDayAccompanyReadBean? {
        return extractAccompanyReadBean(res)
    }

    private fun extractAccompanyReadBean(res: SDResponse<TenDayAccompanyReadBean>): TenDayAccompanyReadBean? {
        // Both data and information may be null; either case yields null.
        return res.data?.information
    }
}
