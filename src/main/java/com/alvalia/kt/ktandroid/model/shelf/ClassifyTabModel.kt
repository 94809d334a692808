/*
 * Mutable pair of ints, both 0 until filled.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架按阅读进度的分类：progressStatus 为进度状态，total 为该状态下的书数
 */
class ClassifyTabModel {
    var progressStatus: Int = 0
    var total: Int = 0
}
