package com.alvalia.kt.ktandroid.model.newradiostation

/**
 * 点赞结果，只看接口是否成功
 */
class LikeResult
