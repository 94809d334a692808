/*
 * On click, jumps to the section's userResourceList skipType and skipTarget, then records a
 * headline click with that target, its title and a fixed label.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder

import android.content.Context
import android.view.View
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo

class IconClickListener(private val context: Context, private val info: HomeChoseInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        HomeJumpUtils.jump(context, info.userResourceList.skipType, info.userResourceList.skipTarget)
        // The tracking call runs after the jump call, and its first argument is always empty.
        SensorsEventTracker.trackHeadLinesClick("", info.userResourceList.skipType, info.userResourceList.skipTarget, info.userResourceList.title, "查看全部")
    }
}
