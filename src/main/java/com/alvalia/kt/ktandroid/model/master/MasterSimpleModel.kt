/*
 * Mutable record: id starts at 0 and the three text fields start null.
 */
package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖列表里的一位大咖（读书会）：封面、名称和简介
 */
class MasterSimpleModel {
    var id: Long = 0
    var imgUrl: String? = null
    var title: String? = null
    var lessonDesc: String? = null
}
