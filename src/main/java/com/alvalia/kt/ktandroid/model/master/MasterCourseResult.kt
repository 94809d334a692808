/*
 * Mutable page of lessons. articleGroups and each group's articles start as empty lists rather
 * than null, and grouping is chosen by the integer flag rather than a Boolean.
 */
package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖讲书列表的一页：共 articleTotal 讲，已更新 articleExist 讲；isShowArticleGroup 为 1 时分组显示
 */
class MasterCourseResult {
    var articleTotal: Int = 0
    var articleExist: Int = 0
    var lastedPublishTime: String? = null
    var playCount: String? = null
    var isShowArticleGroup: Int = 0
    var articleGroups: List<ArticleGroup> = emptyList()

    class ArticleGroup {
        var articleGroupId: Int = 0
        var articleGroupName: String? = null
        var articles: List<MasterCourse> = emptyList()
    }
}
