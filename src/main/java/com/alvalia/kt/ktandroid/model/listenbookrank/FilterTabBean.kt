package com.alvalia.kt.ktandroid.model.listenbookrank

/**
 * 听书榜的一个 tab：value 为频道 id（0 为不限频道），sort 为排序方式（0 热门，1 新书）
 */
class FilterTabBean {
    var value: Long = 0
    var name: String = ""
    var subTitle: String? = null
    var sort: Int = 0
}
