package com.youzan.mobile.growinganalytics

import org.json.JSONObject

/**
 * One recorded event as it is stored by [AnalyticsStore].
 */
internal class Event(
        val data: JSONObject,
        val createdAt: Long,
        val isAuto: Boolean,
        val isDebug: Boolean
)
