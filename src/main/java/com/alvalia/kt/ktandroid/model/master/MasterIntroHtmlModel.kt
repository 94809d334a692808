package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖介绍里的网页内容，data 为 HTML 文本
 */
class MasterIntroHtmlModel(val data: String)
