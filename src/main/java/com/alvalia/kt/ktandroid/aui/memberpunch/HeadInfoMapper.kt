/*
 * Unwraps a head-info response into the header bean through information.covert(), and gives null
 * when data or information is absent; requestHeadData maps with it.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch

import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean
import io.reactivex.functions.Function

object HeadInfoMapper : Function<SDResponse<MemberPunchDetailHeadBean>, MemberPunchDetailHeadBean?> {
    override fun apply(it: SDResponse<MemberPunchDetailHeadBean>): MemberPunchDetailHeadBean? {
        return it.data?.information?.covert()
    }
}
