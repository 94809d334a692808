/*
 * On click, jumps to userResourceList's skipType and skipTarget, then records a headline click
 * with that target, the section title and a fixed label, as IconClickListener does.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder

import android.content.Context
import android.view.View
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo

class MoreClickListener(private val context: Context, private val info: HomeChoseInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        HomeJumpUtils.jump(context, info.userResourceList.skipType, info.userResourceList.skipTarget)
        // The tracking call runs after the jump call, and its first argument is always empty.
        SensorsEventTracker.trackHeadLinesClick("", info.userResourceList.skipType, info.userResourceList.skipTarget, info.userResourceList.title, "查看全部")
    }
}
