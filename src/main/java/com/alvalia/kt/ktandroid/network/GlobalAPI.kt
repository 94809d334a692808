/*
 * Retrofit service for app-wide configuration. Both calls are property getters, so each read of
 * knowledgeChannel or tabBar asks the Retrofit proxy for a new POST Observable of SDResponse.
 */
package com.alvalia.kt.ktandroid.network

import com.alvalia.kt.ktandroid.model.home.bean.BottomBarResult
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelInfoBean
import io.reactivex.Observable
import retrofit2.http.POST

interface GlobalAPI {

    /**
     * 知识频道列表
     */
    @get:POST("kt_server/knowledge/channel_list")
    val knowledgeChannel: Observable<SDResponse<List<LessonChannelInfoBean>>>

    /**
     * 自定义底部栏
     */
    @get:POST("kt_server/common/tab_bar")
    val tabBar: Observable<SDResponse<BottomBarResult>>
}
