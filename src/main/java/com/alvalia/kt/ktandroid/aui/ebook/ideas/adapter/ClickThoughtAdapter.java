/*
 * Binds ThoughtModel entries to rows showing the content, the author's avatar and nickname, the
 * like and comment count texts, and a heart icon. The constructor registers four child views, and
 * BaseQuickAdapter delivers taps on them to its item-child-click listener instead of the plain
 * item click.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;

/**
 * 说明：标注页面点击想法的适配器
 */
public class ClickThoughtAdapter extends BaseQuickAdapter<ThoughtModel, BaseViewHolder> {

    public ClickThoughtAdapter() {
        super(R.layout.item_for_ebook_ideas_recycler);
        addChildClickViewIds(R.id.iv_item_for_ebook_ideas_recycler_avatar,//用户头像
                R.id.ll_item_for_ebook_ideas_recycler_like,//点击点赞
                R.id.ll_item_for_ebook_ideas_recycler_comment,//评论
                R.id.ll_item_for_ebook_ideas_details);//评论布局
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ThoughtModel item) {
        baseViewHolder.setText(R.id.tv_item_for_ebook_ideas_recycler_content, item.content);
        // When user is null the avatar and nickname are not touched, so a recycled row keeps
        // whatever it showed before.
        if (item.user != null) {
            ImageView imageView = baseViewHolder.getView(R.id.iv_item_for_ebook_ideas_recycler_avatar);
            ImageLoaderUtils.loadWithPlaceholder(baseViewHolder.itemView.getContext(),
                    item.user.avatar, imageView,
                    R.drawable.default_head_pic_52_52);
            baseViewHolder.setText(R.id.tv_item_for_ebook_ideas_recycler_nickname, item.user.nickname);
        }

        // The like icon is looked up unconditionally but only set when interaction is present.
        ImageView imageView = baseViewHolder.getView(R.id.iv_item_for_ebook_ideas_recycler_like);
        if (item.interaction != null) {
            // The like-count text comes from interaction.type and the comment-count text from
            // interaction.count.
            baseViewHolder.setText(R.id.tv_item_for_ebook_ideas_recycler_like_count, String.valueOf(item.interaction.type));
            baseViewHolder.setText(R.id.tv_item_for_ebook_ideas_recycler_comment_count, String.valueOf(item.interaction.count));
            if (item.interaction.liked) {
                imageView.setImageResource(R.drawable.icon_ebook_ideas_comment_heart);
            } else {
                imageView.setImageResource(R.drawable.icon_ebook_ideas_comment_unheart);
            }
        }
    }
}
