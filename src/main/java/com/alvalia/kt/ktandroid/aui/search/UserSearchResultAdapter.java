/*
 * Binds each searched user into a list row and opens that user's personal home page when the row
 * is tapped. A row shows the nickname, ID, fan count, signature, follow button, avatar and a
 * membership badge. BaseQuickAdapter calls convert for every row it binds, including recycled
 * ones, and LoadMoreModule lets the list page in more results.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.search.bean.SafeSearchUser;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 搜索结果中用户列表的适配器
 **/
public class UserSearchResultAdapter extends BaseQuickAdapter<SafeSearchUser, BaseViewHolder> implements LoadMoreModule {
    public UserSearchResultAdapter() {
        super(R.layout.item_search_the_most_related_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SafeSearchUser item) {
        helper.setText(R.id.tv_item_search_result_user_nickname, item.getNickName());
        helper.setText(R.id.tv_item_search_result_user_id, "ID:" + item.getGroupId());
        helper.setText(R.id.tv_item_search_result_user_fans, "粉丝:" + item.getFansNumber());
        // A null or empty signature falls back to the default_signature string resource.
        helper.setText(R.id.tv_item_search_result_user_slogan,
                TextUtils.isEmpty(item.getSignature()) ?
                        helper.itemView.getContext().getString(R.string.default_signature) :
                        item.getSignature());

        SDFollowButton followButton = helper.getView(R.id.btn_item_search_result_user_follow);
        // The follow button is given this user's uid and current follow state.
        followButton.setData(item.getUid(), item.getIsFocus());
        followButton.setAlwaysShow(true);

        ImageView view = helper.getView(R.id.iv_item_search_result_user);
        ImageLoaderUtils.loadWithPlaceholder(helper.itemView.getContext(),
                item.getAvatar(), view, R.drawable.icon_pinterest_home_head);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Casts the row's context to Activity, so the list must be hosted with an Activity
                // context or this click throws ClassCastException.
                PersonalHomeActivity.launch((Activity) helper.itemView.getContext(), item
                        .getUid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView mIconImg = helper.getView(R.id.iv_search_result_user_member_suff);
        TextView mTitleTv = helper.getView(R.id.tv_item_search_result_user_nickname);
        // Every branch sets visibility explicitly because rows are recycled: a row hidden for one
        // user must be made visible again when it is rebound to a member. isVip gets the on badge,
        // vipStatus 3 gets the off badge, and anything else hides the badge.
        if (item.isVip()) {
            mIconImg.setVisibility(View.VISIBLE);
            mIconImg.setImageResource(R.drawable.ic_vip_on);
        } else if (item.getVipStatus() == 3) {
            mIconImg.setImageResource(R.drawable.ic_vip_off);
            mIconImg.setVisibility(View.VISIBLE);
        } else {
            mIconImg.setVisibility(View.GONE);
        }
        mIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The target depends on the signed-in user's membership from UserInfoUtil, not on
                // the listed user. Members go to MainActivity's member page with argument 2;
                // others go to the VIP purchase page with an empty string.
                if (UserInfoUtil.isVip()) {
                    MainActivity.launchMember(getContext(), 2);
                } else {
                    VipBuyDetailActivity.launch(getContext(), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
