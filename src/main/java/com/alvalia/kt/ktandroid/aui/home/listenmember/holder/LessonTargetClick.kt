/*
 * Routes a tap on a home-page lesson to its detail screen and records a click event for it. The
 * holders in this package call targetClick from their click listeners, passing the block title,
 * the page name and the lesson's own fields.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.content.Context
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity

fun targetClick(context: Context,targetType:Int,lessonId:Int,infoTitle:String?,pageName:String?,whaleId:String?,lessonTitle:String?){
    // Only targetType 1, 3 and 4 act, and any other value, including 2, neither opens a screen nor
    // tracks. Each branch launches with lessonId as a string, then tracks with a fixed category
    // label for that type.
    when(targetType){
        1 -> {
            CourseDetailActivity.launch(
                context,
                lessonId.toString()
            )
            SensorsEventTracker.trackHomeModuleClickDetailed(
                infoTitle,
                "课程",
                whaleId,
                lessonTitle,
                "内容点击",pageName
            )
        }
        3 ->
        {
            ListenBookDetailActivity.launch(context, lessonId.toString())
            SensorsEventTracker.trackHomeModuleClickDetailed(
                infoTitle,
                "有声书",
                whaleId,
                lessonTitle,
                "内容点击",pageName
            )
        }
        4 -> {
            EBookDetailActivity.launch(context,lessonId.toString())
            SensorsEventTracker.trackHomeModuleClickDetailed(
                infoTitle,
                "电子书",
                whaleId,
                lessonTitle,
                "内容点击",pageName
            )
        }
    }
}
