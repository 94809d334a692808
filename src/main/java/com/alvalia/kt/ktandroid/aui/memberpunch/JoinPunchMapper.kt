/*
 * Pulls the JoinPunchResult out of a join response's data, so that joinPunch2's subscriber can
 * branch on userIdentityLimit and lessonPurchaseLimit.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch

import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.punchjudge.JoinPunchResult
import io.reactivex.functions.Function

object JoinPunchMapper : Function<SDResponse<JoinPunchResult>, JoinPunchResult?> {
    override fun apply(it: SDResponse<JoinPunchResult>): JoinPunchResult? {
        return it.data!!.information
    }
}
