/*
 * Wrapper whose single list is nullable and starts null.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 排行榜列表，每一项为 InformationBean
 */
class RankingListModel {
    var totalRankingList: List<InformationBean>? = null
}
