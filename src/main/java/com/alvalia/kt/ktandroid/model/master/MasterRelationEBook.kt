/*
 * Mutable record: the id starts at 0, and the whale id and title start null.
 */
package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖介绍里的相关电子书
 */
class MasterRelationEBook {
    var lessonId: Long = 0
    var lessonWhaleId: String? = null
    var title: String? = null
}
