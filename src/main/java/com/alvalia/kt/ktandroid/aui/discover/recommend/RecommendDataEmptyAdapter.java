/*
 * Binds each account entry into a list row showing the nickname, the signature, the avatar with a
 * default head placeholder, and a follow button seeded with the user id and the current attention
 * flag. The follow button's state callback writes the new state back into the item, so a row bound
 * again after scrolling shows the latest follow state.
 */
package com.alvalia.kt.ktandroid.aui.discover.recommend;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.discover.PublicAccountResult;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;

public class RecommendDataEmptyAdapter extends BaseQuickAdapter<PublicAccountResult.DataBean.InformationBean, BaseViewHolder> {

    public RecommendDataEmptyAdapter() {
        super(R.layout.item_data_empty_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PublicAccountResult.DataBean.InformationBean item) {
        helper.setText(R.id.tv_nickname, item.getNickName());
        helper.setText(R.id.tv_description, item.getSignature());
        SDFollowButton followButton = (SDFollowButton) helper.getView(R.id.bt_follow);
        // The numeric user id becomes a string by concatenation with an empty string; the second
        // argument sets the button's initial followed state.
        followButton.setData("" + item.getUserId(), item.isIsAttention());
        followButton.setAlwaysShow(true);
        followButton.setFollowListener(new SDFollowButton.FollowListener() {
            @Override
            public void onFollow(boolean followed) {

            }

            @Override
            public void updateState(boolean newState) {
                // Writing the new state back to the bean is what keeps it correct when a recycled
                // view holder binds this item again.
                item.setIsAttention(newState);
            }
        });
        ImageView ivHead = (ImageView) helper.getView(R.id.iv_head);
        ImageLoaderUtils.loadWithPlaceholder(ivHead.getContext(), item.getAvatar(), ivHead, R.drawable.default_head_pic_100_100);
    }


}
