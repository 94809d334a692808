/*
 * Mutable holder whose strings stay null and other fields 0 or false when absent; likeCount is
 * kept as text, not as a number.
 */
package com.alvalia.kt.ktandroid.model.accompanyread

/**
 * 陪伴打卡的一条评论；replyCommentId 为 0 时没有回复，否则带被回复评论的用户与内容
 */
class CommentBean {
    var avatar: String? = null
    var userName: String? = null
    var content: String? = null
    var time: String? = null
    var likeCount: String? = null
    var isLike: Boolean = false
    var vip: Boolean = false
    var vipStatus: Int = 0
    var replyCommentId: Long = 0
    var replyUserIcon: String? = null
    var replyUserName: String? = null
    var replyContent: String? = null
}
