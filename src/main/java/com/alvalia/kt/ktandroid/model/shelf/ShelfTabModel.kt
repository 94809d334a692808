package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架顶部的一个 tab：type 0 听书会员，1 有声书，2 电子书，3 书单
 */
class ShelfTabModel(var title: String = "", var type: Int = 0)
