package com.alvalia.kt.ktandroid.model.master

/**
 * 大咖介绍里的长图
 */
class MasterIntroImageModel(val imgUrl: String)
