/*
 * Requests the knowledge tab's channel list by extending SDHttpRequest, which receives the
 * context, listener and result class; this subclass only supplies the endpoint path and request
 * parameters.
 */
package com.alvalia.kt.ktandroid.task.knowledge

import android.content.Context
import com.alvalia.kt.corelibrary.net.AbNameValuePair
import com.alvalia.kt.corelibrary.net.SDHttpRequest
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.ktandroid.api.ApiPaths
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelListResult

/**
 * 获得知识Tab页列表信息
 */
class KnowledgeTabListTask(context: Context, task: TaskListener<LessonChannelListResult>,
                           resultClassTypeClass: Class<LessonChannelListResult>
) : SDHttpRequest<LessonChannelListResult>(context, task, resultClassTypeClass) {

    /**
     * Uses the channel list endpoint, matching the LessonChannelListResult type the results are
     * read into.
     */
    override fun getPath(): String {
        return ApiPaths.GET_CHANNEL_LIST
    }

    /**
     * Adds no parameters; the given list, null or not, is ignored.
     */
    override fun addParam(paramList: List<AbNameValuePair>?) {}
}
