/*
 * On click, opens the radio station detail screen and records two events: a module click keyed by
 * pageType, tagId and the block id from info, and an FM click carrying the station title from
 * tenRadio. From info it uses only blockId.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder

import android.content.Context
import android.view.View
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.aui.radiostation.NewRadioStationDetailActivity
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo
import com.alvalia.kt.ktandroid.task.homelabel.TenRadioBean

class RadioClickListener(private val context: Context, private val pageType: String, private val tagId: String, private val info: HomeChoseInfo, private val tenRadio: TenRadioBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only the context is passed, so the screen that opens gets no data about the clicked
        // station.
        NewRadioStationDetailActivity.launchActivity(context)
        EventReporter.getInstance(context).saveModuleClickEvent(pageType, tagId, info.blockId.toString())
        SensorsEventTracker.trackHomeFmClick(tenRadio.radioStationTitle)
    }
}
