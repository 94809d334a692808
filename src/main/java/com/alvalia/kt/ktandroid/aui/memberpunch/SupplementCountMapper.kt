/*
 * Turns a supplement-count response into laveCount, the remaining count that
 * requestSupplementCount passes on to showSupplementaryPunchDialog.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch

import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.memberpunch.CheckSupplemenCountResult
import io.reactivex.functions.Function

object SupplementCountMapper : Function<SDResponse<CheckSupplemenCountResult>, Int> {
    override fun apply(it: SDResponse<CheckSupplemenCountResult>): Int {
        return it.data?.information?.laveCount!!
    }
}
