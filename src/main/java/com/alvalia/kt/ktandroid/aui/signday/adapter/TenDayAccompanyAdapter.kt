/*
 * Binds each CommentBean to a comment row, covering the avatar, name, text, time, like count and
 * like icon, plus a reply block shown only when the comment has a reply, and a VIP badge. The
 * row's background depends on where it sits in the list, so the first, last and only rows get
 * different rounded corners. Taps on the report and like views go to whatever child-click listener
 * the host sets on the adapter. The adapter also implements LoadMoreModule, so it can page in more
 * comments.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.corelibrary.widget.CircleImageView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.accompanyread.CommentBean

class TenDayAccompanyAdapter : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_tenday_accompany_commment, null), LoadMoreModule {

    init {
        // Without this registration, taps on these two views would not reach the adapter's
        // child-click listener.
        addChildClickViewIds(*intArrayOf(R.id.comment_item_report, R.id.ll_like))
    }

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        val commentLogo = helper.getView<CircleImageView>(R.id.comment_item_logo)
        ImageLoaderUtils.loadWithPlaceholder(commentLogo.context, item.avatar, commentLogo, R.drawable.default_head_pic_100_100)
        helper.setText(R.id.comment_item_userName, item.userName)
        helper.setText(R.id.comment_item_content, item.content)
        helper.setText(R.id.comment_item_time, item.time)
        helper.setText(R.id.tv_like_count, item.likeCount)
        helper.setImageResource(R.id.comment_item_like, if (item.isLike) R.drawable.icon_comment_list_dz_s else R.drawable.icon_comment_list_dz)
        // A replyCommentId of 0 means there is no reply, so the reply container is hidden. The
        // reply avatar, name and content below are still bound either way.
        if (item.replyCommentId == 0L) {
            helper.setGone(R.id.fl_container,true)
        } else {
            helper.setGone(R.id.fl_container, false)
        }
        val replyLogo = helper.getView<CircleImageView>(R.id.comment_child_item_logo)
        ImageLoaderUtils.loadWithPlaceholder(replyLogo.context, item.replyUserIcon, replyLogo, R.drawable.default_head_pic_100_100)
        helper.setText(R.id.reply_item_user, item.replyUserName)
        helper.setText(R.id.reply_item_content, item.replyContent)
        // adapterPosition counts header rows, so headerLayoutCount is added to get the position of
        // a data item. For example, with one header and three items, position 1 gets the
        // top-rounded background, position 3 the bottom-rounded one and position 2 the plain one.
        if (helper.adapterPosition == headerLayoutCount + 0) {
            helper.setBackgroundResource(R.id.parent_comment, R.drawable.bg_knowledge_item_top_radius)
        } else if (helper.adapterPosition == (data.size - 1) + headerLayoutCount) {
            helper.setBackgroundResource(R.id.parent_comment, R.drawable.bg_knowledge_item_bottom_radius)
        } else {
            helper.setBackgroundResource(R.id.parent_comment, R.drawable.bg_knowledge_item_none_radius)
        }
        // This runs after the position check and replaces the top-rounded background. A lone item
        // therefore gets the fully rounded one.
        if (data.size == 1) {
            helper.setBackgroundResource(R.id.parent_comment, R.drawable.bg_radius_4dp_white)
        }
        //显示用户是否是VIP
        val ivCommentAdapterVip = helper.getView<ImageView>(R.id.iv_comment_adapter_vip)
        // If vip is true, the "on" badge shows whatever vipStatus is. Otherwise only a vipStatus
        // of 3 shows the "off" badge, and every other value hides it.
        if (item.vip) {
            ivCommentAdapterVip.visibility = View.VISIBLE
            ivCommentAdapterVip.setImageResource(R.drawable.ic_vip_on)
        } else if (item.vipStatus == 3) {
            ivCommentAdapterVip.visibility = View.VISIBLE
            ivCommentAdapterVip.setImageResource(R.drawable.ic_vip_off)
        } else {
            ivCommentAdapterVip.visibility = View.GONE
        }
        //如果有回复评论
        if (item.replyCommentId != 0L) {
            val replyCommentVip = helper.getView<ImageView>(R.id.iv_comment_adapter_vip)
            if (item.vip) {
                replyCommentVip.visibility = View.VISIBLE
                replyCommentVip.setImageResource(R.drawable.ic_vip_on)
            } else if (item.vipStatus == 3) {
                replyCommentVip.visibility = View.VISIBLE
                replyCommentVip.setImageResource(R.drawable.ic_vip_off)
            } else {
                replyCommentVip.visibility = View.GONE
            }
        }
    }
}
