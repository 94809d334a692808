/*
 * Binds a feed of follow-activity items to a RecyclerView, choosing one layout per item from its
 * showType. Each bind fills a shared header (follower avatar, highlighted name plus action text,
 * time, unread dot) and then the fields for that type. The bind also reports items as read as the
 * list scrolls forward, tracked by lastReadPosition. Glide image requests are cleared when a
 * holder is recycled, and clearAdapter clears every attached holder before detaching from the
 * RecyclerView.
 */
package com.alvalia.kt.ktandroid.aui.discover.follow.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.discover.DiscoverReadReporter;
import com.alvalia.kt.ktandroid.aui.discover.DiscoverUtils;
import com.alvalia.kt.ktandroid.task.discover.follow.FollowFragmentResult;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

public class FollowAdapter extends BaseDelegateMultiAdapter<FollowFragmentResult.DataBean.InformationBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Size in dp, turned into pixels by DensityUtil2.dpToPx and passed to each loadTransformed
     * cover call in convert.
     */
    private int coverSize = 8;
    /**
     * Highest adapter position bound so far; setNewInstance resets it to 0 for each new list.
     */
    private int lastReadPosition = 0;

    public FollowAdapter() {
        super();
        // The view type of an item is its showType, so it must equal one of the keys registered
        // below to get a layout.
        setMultiTypeDelegate(new BaseMultiTypeDelegate<FollowFragmentResult.DataBean.InformationBean>() {
            @Override
            public int getItemType(List<? extends FollowFragmentResult.DataBean.InformationBean> data, int position) {
                return data.get(position).getShowType();
            }
        });
        // convert handles types 16, 12, 2 and 17; type 15 gets only the shared header binding.
        getMultiTypeDelegate().addItemType(16, R.layout.item_fragment_follow)//关注
                .addItemType(12, R.layout.item_fragment_follow_audiobook)//听书
                .addItemType(2, R.layout.item_fragment_follow_video)//视频
                .addItemType(15, R.layout.item_fragment_follow_delete)//已删除item显示
                .addItemType(17, R.layout.item_fragment_follow_other);
        // Taps on these two views go to the child-click listener, which can tell the follower-info
        // area from the content area.
        addChildClickViewIds(R.id.ll_follower_info, R.id.ll_click_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        // Only forward scrolling reports: after binding positions 0, 1 and 2, lastReadPosition is
        // 2, so rebinding position 1 while scrolling back (2 <= 1 is false) skips reporting.
        if (lastReadPosition <= helper.getAdapterPosition()) {
            // An item is reported only while unread and when targetStatus is 1 or parentType is 2.
            if (((item.getTargetStatus() == 1 && !item.isIsRead()))
                    || (item.getParentType() == 2 && !item.isIsRead())) {
                DiscoverReadReporter.getInstance().report(item.getPushId());
            }
            lastReadPosition = helper.getAdapterPosition();
        }
        ImageView headView = (ImageView) helper.getView(R.id.iv_follower_head);
        ImageLoaderUtils.loadWithPlaceholder(headView.getContext(), item.getFuser().getAvatar(), headView, R.drawable.default_head_pic_52_52);
        // The span ends at the length of the string ellipsize returns, so only the shortened name
        // gets colored, never the appended action text.
        String nickName = DiscoverUtils.ellipsize(item.getFuser().getNickName(), 6);
        setHighlightText(helper, R.id.tv_description, nickName + DiscoverUtils.getActionText(item.getType()), 0, nickName.length());
        helper.setText(R.id.tv_date, item.getTimeDesc());
        // Views are reused, so the dot must be hidden explicitly; it shows only for unread items
        // with parentType 1.
        if (item.getParentType() == 1 && !item.isIsRead()) {
            helper.setGone(R.id.iv_msg_status, false);
        } else {
            helper.setGone(R.id.iv_msg_status, true);
        }
        switch (helper.getItemViewType()) {
            case 16://关注

                ImageView headImage = (ImageView) helper.getView(R.id.iv_by_follow_head);
                ImageLoaderUtils.loadWithPlaceholder(headImage.getContext(), item.getTuser().getAvatar(), headImage, R.drawable.default_head_pic_52_52);
                helper.setText(R.id.tv_by_follow_name_repetition, item.getTuser().getNickName());
                helper.setText(R.id.tv_by_follow_intro, item.getTuser().getSignature());
                SDFollowButton btFollow = helper.getView(R.id.bt_follow);
                // The button takes the user id as a string plus the current follow state from the
                // item.
                btFollow.setData(String.valueOf(item.getTuser().getUserId()), item.getTuser().isIsFollowed());
                btFollow.setAlwaysShow(true);
                btFollow.setFollowListener(new SDFollowButton.FollowListener() {
                    @Override
                    public void onFollow(boolean isFollowed) {

                    }

                    @Override
                    public void updateState(boolean isFollowed) {
                        // Writing the new state back into the item means a later rebind of this
                        // position shows the current follow state, not the one first loaded.
                        item.getTuser().setIsFollowed(isFollowed);
                    }
                });

                break;

            case 12://听书
                helper.setText(R.id.tv_title, item.getTchip().getTitle());
                helper.setText(R.id.tv_content, item.getTchip().getDescription());
                // Play count and chapter total both go through formatCount before display.
                helper.setText(R.id.tv_gross_listen,
                        DiscoverUtils.formatCount(item.getTchip().getPlayCount()));
                helper.setText(R.id.tv_chapter_count,
                        DiscoverUtils.formatCount(item.getTchip().getArticleTotal()));
                bindCommentContent(helper, item);
                ImageView coverView = (ImageView) helper.getView(R.id.iv_cover);
                ImageLoaderUtils.loadTransformed(coverView.getContext(),
                        item.getTchip().getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dpToPx(coverSize), coverView);
                break;

            case 2://视频
                helper.setText(R.id.tv_title, item.getTchip().getTitle());
                helper.setText(R.id.tv_like_count,
                        DiscoverUtils.formatCount(item.getTchip().getLikeCount()));
                helper.setText(R.id.tv_comment_count,
                        DiscoverUtils.formatCount(item.getTchip().getCommentCount()));
                bindCommentContent(helper, item);
                ImageView ivCover = (ImageView) helper.getView(R.id.iv_cover);
                ImageLoaderUtils.loadTransformed(ivCover.getContext(),
                        item.getTchip().getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dpToPx(coverSize), ivCover);
                break;
            // The layout depends on the type of tchip: 16 and 17 show the description and hide the
            // like/comment row; 6 shows both; any other type shows only the row.
            case 17:
                ImageView ivCoverOther = (ImageView) helper.getView(R.id.iv_cover);
                ImageLoaderUtils.loadTransformed(ivCoverOther.getContext(),
                        item.getTchip().getImgUrl(), R.drawable.default_pic_180_240, DensityUtil2.dpToPx(coverSize), ivCoverOther);
                helper.setText(R.id.tv_title, item.getTchip().getTitle());
                DiscoverUtils.setFlagIcon(helper, R.id.iv_type, item.getTchip().getType());
                bindCommentContent(helper, item);
                switch (item.getTchip().getType()) {
                    case 16:
                    case 17:
                        // setGone(true) hides the view and setGone(false) shows it, as in the
                        // unread-dot branch above.
                        helper.setGone(R.id.ll_like_and_comment, true);
                        helper.setGone(R.id.tv_content, false);
                        helper.setText(R.id.tv_content, item.getTchip().getDescription());
                        break;
                    default:
                        helper.setGone(R.id.ll_like_and_comment, false);
                        if (item.getTchip().getType() == 6) {
                            helper.setGone(R.id.tv_content, false);
                            helper.setText(R.id.tv_content, item.getTchip().getDescription());
                        } else {
                            helper.setGone(R.id.tv_content, true);
                        }
                        helper.setText(R.id.tv_like_count,
                                DiscoverUtils.formatCount(item.getTchip().getLikeCount()));
                        helper.setText(R.id.tv_comment_count,
                                DiscoverUtils.formatCount(item.getTchip().getCommentCount()));
                        break;
                }

                break;
        }


    }


    /**
     * Colors characters from highlightStart up to, but not including, highlightEnd; the rest keeps
     * the view's own color.
     */
    private void setHighlightText(BaseViewHolder helper, @IdRes int textViewId, String text,
            int highlightStart, int highlightEnd) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan highlightSpan =
                new ForegroundColorSpan(Color.parseColor("#7293cb"));
        spannableString
                .setSpan(highlightSpan, highlightStart, highlightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(textViewId, spannableString);
    }

    private void bindCommentContent(BaseViewHolder helper, FollowFragmentResult.DataBean.InformationBean item) {
        // Only items of type 3 show the comment text; every other type hides it so a reused holder
        // does not show an old comment.
        if (item.getType() == 3) {
            helper.setText(R.id.tv_comment_content, item.getCommentName());
            helper.setGone(R.id.tv_comment_content, false);
        } else {
            helper.setGone(R.id.tv_comment_content, true);
        }
    }

    @Override
    public void setNewInstance(@Nullable List<FollowFragmentResult.DataBean.InformationBean> data) {
        // Reset before super.setNewInstance so that binds run for the new list start reporting
        // again from position 0.
        lastReadPosition = 0;
        super.setNewInstance(data);
    }

    /**
     * 被 viewholder 被回收的时候调用，记得释放资源
     */
    public void recycleHolder(@NonNull BaseViewHolder holder) {
        // Calls super directly because this.onViewRecycled would call back into recycleHolder and
        // recurse without end.
        super.onViewRecycled(holder);
        clearImages(holder);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Both the framework path and direct callers of recycleHolder run the same release steps.
        recycleHolder(holder);
    }

    /**
     * 释放imageview的资源
     */
    private void clearImages(BaseViewHolder holder) {
        // findViewHolderForAdapterPosition returns null for positions with no attached holder,
        // which clearAdapter passes straight in.
        if (null == holder) {
            return;
        }
        // The three lookups cover every ImageView that convert loads into, whatever the view type;
        // any exception is printed so recycling and clearAdapter carry on.
        try {
            ImageView headImage = (ImageView) holder.getView(R.id.iv_by_follow_head);
            ImageView coverImage = (ImageView) holder.getView(R.id.iv_cover);
            ImageView userHeadImage = (ImageView) holder.getView(R.id.iv_follower_head);
            if (null != headImage) {
                Glide.with(holder.itemView.getContext()).clear(headImage);
            }
            if (null != coverImage) {
                Glide.with(holder.itemView.getContext()).clear(coverImage);
            }
            if (null != userHeadImage) {
                Glide.with(holder.itemView.getContext()).clear(userHeadImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放adapter的imageview资源
     *
     * @param needRelease 是否需要释放数据
     */
    public void clearAdapter(boolean needRelease) {
        // Loops over every item position, but only holders still attached to the RecyclerView are
        // found and cleared.
        int total = getItemCount();
        AppLogger.logInfo("FollowAdapter", "total cnt:" + total);
        RecyclerView attached = getRecyclerViewOrNull();
        for (int i = 0; null != attached && i < total; i++) {
            BaseViewHolder holder = (BaseViewHolder) attached.findViewHolderForAdapterPosition(i);
            clearImages(holder);
        }
        if (needRelease && null != getData()) {
            // Clears the list in place with no notify call; the adapter is detached right after.
            getData().clear();
        }
        RecyclerView rlv = getRecyclerViewOrNull();
        if (null != rlv) {
            // After this the RecyclerView has no layout manager, no adapter and no child views, so
            // both must be set again before it can show a list.
            rlv.setLayoutManager(null);
            rlv.setAdapter(null);
            rlv.removeAllViewsInLayout();
            rlv.removeAllViews();
        }
    }

}
