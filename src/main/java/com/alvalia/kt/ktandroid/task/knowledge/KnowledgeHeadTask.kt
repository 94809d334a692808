/*
 * Describes one HTTP request for the knowledge head endpoint: the base SDHttpRequest gets the
 * context, listener and KnowledgeHeadResult class, and this subclass supplies only the path from
 * ApiPaths and the request parameters.
 */
package com.alvalia.kt.ktandroid.task.knowledge

import android.content.Context
import com.alvalia.kt.corelibrary.net.AbNameValuePair
import com.alvalia.kt.corelibrary.net.SDHttpRequest
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.ktandroid.api.ApiPaths

class KnowledgeHeadTask(context: Context,
                        task: TaskListener<KnowledgeHeadResult>,
                        resultClassTypeClass: Class<KnowledgeHeadResult>,
                        private var channelId:String
                        )
    : SDHttpRequest<KnowledgeHeadResult>(context, task, resultClassTypeClass) {
    override fun getPath(): String = ApiPaths.KNOWLEDGE_HEAD
    override fun addParam(list:MutableList<AbNameValuePair>?){
        // A null list is skipped silently, so no channelId is sent and no error is raised.
        list?.let {
            list!!.add(AbNameValuePair("channelId", channelId))
        }
    }
}
