package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖列表里的一位大咖
 */
class MasterSimpleModel {
    var id: Long = 0
}
