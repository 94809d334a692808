/*
 * Two nullable lists; a list that is absent stays null rather than empty, so callers must check
 * both.
 */
package com.alvalia.kt.ktandroid.model.course

import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking

/**
 * 已购电子书列表，附带推荐榜单；字段缺失时为 null
 */
class AlreadyBuyEBookModel {
    var ebookList: List<AudioBookCommonBean>? = null
    var dailyRankingList: List<SafeRanking>? = null
}
