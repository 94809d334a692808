/*
 * Binds the member card row. When the card carries a positive userId, it shows that user's avatar,
 * nickname, status line and two membership badges. Otherwise it shows a fixed sign-up prompt.
 * While binding a user card, it copies the card's membership flags into UserInfoUtil, so that
 * shared user state changes as a side effect of display. A single click listener on the card
 * layout decides between WeChat login and the purchase screen, based on the login state at the
 * moment of the click.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.task.member.VipCardBean;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipCardHolder extends RecyclerView.ViewHolder {
    public ImageView headImage;
    public TextSemibold nickNameText;
    public TextView descText;
    public ImageView vipTagImage;
    public ImageView listenVipTagImage;

    public LinearLayout vipLayout;

    public VipCardHolder(View itemView) {
        super(itemView);

        headImage = itemView.findViewById(R.id.iv_head);
        nickNameText = itemView.findViewById(R.id.tv_nickName);
        descText = itemView.findViewById(R.id.tv_desc);
        vipTagImage = itemView.findViewById(R.id.iv_vip_tag);
        listenVipTagImage = itemView.findViewById(R.id.iv_listen_vip_tag);
        vipLayout = itemView.findViewById(R.id.cl_vip);
    }

    /**
     * Returns without touching any view when the info or its card is null, so a recycled holder
     * keeps whatever the previous bind showed.
     */
    public void bind(final Context context, HomeVipInfo vipInfo) {
        if (vipInfo == null || vipInfo.vipCardList == null) {
            return;
        }
        final VipCardBean vipCardBean = vipInfo.vipCardList;
        // A userId of zero or below takes the prompt branch, which hides the avatar and both
        // badges.
        if (vipCardBean.userId > 0) {
            headImage.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadWithPlaceholder(context, vipCardBean.avatar, headImage, R.drawable.default_head_pic_100_100);

            nickNameText.setFakeBoldTextStr(vipCardBean.nickName);
            // Both branches set text sizes (15/10sp here, 17/12sp in the prompt branch) because a
            // recycled row may arrive with the other branch's sizes.
            nickNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            // Text containing a '{' goes through StringUtils.highlightBraceText for styling; any
            // other text is set unchanged.
            if (vipCardBean.nickNameText.contains("{")) {
                descText.setText(StringUtils.highlightBraceText(vipCardBean.nickNameText));
            } else {
                descText.setText(vipCardBean.nickNameText);
            }

            //同步会员状态
            UserInfoUtil.setVipStatus(vipCardBean.vipStatus);
            UserInfoUtil.setAudioVipStatus(vipCardBean.audioVipStatus);
            UserInfoUtil.setVip(vipCardBean.isVip);
            UserInfoUtil.setAudioVip(vipCardBean.isAudioVip);
            UserInfoUtil.setTrialVip(vipCardBean.isTrialVip);
            // Badges are made visible again here because the prompt branch sets them GONE on a
            // shared, recycled view.
            vipTagImage.setVisibility(View.VISIBLE);
            listenVipTagImage.setVisibility(View.VISIBLE);
            // Badges are never hidden for a known user; each one swaps between an on and an off
            // drawable based on isVip or isAudioVip.
            vipTagImage.setImageResource(
                vipCardBean.isVip ? R.drawable.ic_vip_on : R.drawable.ic_vip_off);
            listenVipTagImage.setImageResource(
                vipCardBean.isAudioVip ? R.drawable.ic_listen_vip_on
                    : R.drawable.ic_listen_vip_off);
        } else {
            nickNameText.setFakeBoldTextStr("开通星河会员");
            descText.setText("免费学百门好课");
            nickNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            vipTagImage.setVisibility(View.GONE);
            listenVipTagImage.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
        }

        // Each bind installs a fresh listener. Login is checked inside onClick, so a user who logs
        // in after the row was bound goes straight to VipBuyDetailActivity.
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, false);
                } else {
                    VipBuyDetailActivity.launch(context, "", 1);
                }
                // The tracking call runs on both paths, after navigation has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
