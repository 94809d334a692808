/*
 * Fills a price view and a struck-through original-price view from CommonLessonPriceInfo, and sets
 * course list badges and member icons. Amounts go through StringUtils.formatCents, shown with a
 * "￥" prefix or, when ChannelUtils.isHuawei(), with a "点币" suffix. bindPrice applies vipRightsType
 * only for users passing UserInfoUtil.isAnyVip and shows everyone else the normal price.
 * bindListPrice applies vipRightsType for all users and also recolors the original price in its
 * VIP cases.
 */
package com.alvalia.kt.ktandroid.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;

public class CoursePriceBinder {


    /**
     * For a user passing isAnyVip, a vipRightsType other than 0, 1 or 2 matches no case. Both
     * views then keep whatever text, color and visibility they had before.
     */
    public static void bindPrice(TextMedium tvPrice, TextView tvPriceOrg, CommonLessonPriceInfo info) {
        // Users without any VIP always get the normal price, whatever vipRightsType says.
        if (UserInfoUtil.isAnyVip()) {
            switch (info.vipRightsType) {
                case 0:
                    //普通价格
                    bindNormalPrice(tvPrice,tvPriceOrg,info);
                    break;
                case 1:
                    //会员免费
                    tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_vip_price));
                    // Among users passing isAnyVip, only those passing isVip see "会员免费看" with the
                    // original price hidden. The rest see "会员免费" next to the struck original
                    // price.
                    if(UserInfoUtil.isVip()){
                        tvPrice.setFakeBoldTextStr("会员免费看");
                        tvPriceOrg.setVisibility(View.GONE);
                    }else {
                        tvPrice.setFakeBoldTextStr("会员免费");
                        tvPriceOrg.setVisibility(View.VISIBLE);
                        // setFlags replaces every paint flag with strike-through plus anti-alias,
                        // so any other flag set earlier on that paint is dropped.
                        tvPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                        tvPriceOrg.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(info.orgPrice) + "点币":"￥" + StringUtils.formatCents(info.orgPrice));
                    }



                    break;
                case 2:
                    //会员特价
                    tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_vip_price));
                    // The special price comes from vipPrice, and priceFen is ignored in this case.
                    String priceText = StringUtils.formatCents(info.vipPrice);
                    tvPrice.setFakeBoldTextStr("会员价：" + (ChannelUtils.isHuawei()?priceText + "点币":"￥" + priceText));
                    tvPriceOrg.setVisibility(View.VISIBLE);

                    tvPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    tvPriceOrg.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(info.orgPrice) + "点币":"￥" + StringUtils.formatCents(info.orgPrice));
                    break;
            }
        } else {
            bindNormalPrice(tvPrice, tvPriceOrg, info);
        }
    }

    private static void bindNormalPrice(TextMedium tvPrice, TextView tvPriceOrg, CommonLessonPriceInfo info) {
        // A zero price shows "免费" in the VIP price color. The original price is still shown struck
        // when it differs; for example, priceFen 0 and orgPrice 1990 show "免费" beside the struck
        // 1990 amount.
        if (info.priceFen == 0) {
            tvPrice.setFakeBoldTextStr("免费");
            tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_vip_price));
        } else {
            tvPrice.setFakeBoldTextStr(ChannelUtils.isHuawei()?StringUtils.formatCents(info.priceFen) + "点币":"￥" + StringUtils.formatCents(info.priceFen));
            tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_ffaa07));
        }

        //如果促销价和原价相等，隐藏原价
        if (info.priceFen == info.orgPrice) {
            // The original price is hidden only when it equals priceFen. Any other value, higher
            // or lower, is shown struck through.
            tvPriceOrg.setVisibility(View.GONE);
        } else {
            tvPriceOrg.setVisibility(View.VISIBLE);

            tvPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            tvPriceOrg.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(info.orgPrice) + "点币":"￥" + StringUtils.formatCents(info.orgPrice));
        }
    }

    public static void bindListPrice(TextMedium tvPrice, TextView tvPriceOrg, CommonLessonPriceInfo info) {
        // Unlike bindPrice, this method has no isAnyVip check, so non-VIP users also get the
        // member labels for types 1 and 2. A type outside 0 to 2 leaves both views unchanged.
        switch (info.vipRightsType) {
            case 0:
                //普通价格
                if (info.priceFen == 0) {
                    tvPrice.setFakeBoldTextStr("免费");
                    tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_vip_price));
                } else {
                    tvPrice.setFakeBoldTextStr(ChannelUtils.isHuawei()?StringUtils.formatCents(info.priceFen) + "点币":"￥" + StringUtils.formatCents(info.priceFen));
                    tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_ffaa07));
                }

                //如果促销价和原价相等，隐藏原价
                if (info.priceFen == info.orgPrice) {
                    tvPriceOrg.setVisibility(View.GONE);
                } else {
                    tvPriceOrg.setVisibility(View.VISIBLE);

                    tvPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    tvPriceOrg.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(info.orgPrice) + "点币":"￥" + StringUtils.formatCents(info.orgPrice));
                }
                break;
            case 1:
                //会员免费
                tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_vip_price));
                if(UserInfoUtil.isVip()){
                    // The wording differs from bindPrice, which shows "会员免费看" in the same case.
                    tvPrice.setFakeBoldTextStr("会员免费听");
                    tvPriceOrg.setVisibility(View.GONE);
                }else {
                    tvPrice.setFakeBoldTextStr("会员免费");
                    tvPriceOrg.setVisibility(View.VISIBLE);
                    // Only the two VIP cases in this method set the original-price color to
                    // color_999999. Case 0 leaves the color the view already had.
                    tvPriceOrg.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_999999));
                    tvPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    tvPriceOrg.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(info.orgPrice) + "点币":"￥" + StringUtils.formatCents(info.orgPrice));
                }
                break;
            case 2:
                //会员特价

                tvPrice.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_vip_price));
                String priceText = StringUtils.formatCents(info.vipPrice);
                tvPrice.setFakeBoldTextStr("会员价：" + (ChannelUtils.isHuawei()?priceText + "点币":"￥" + priceText));
                tvPriceOrg.setVisibility(View.VISIBLE);
                tvPriceOrg.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_999999));
                tvPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                tvPriceOrg.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(info.orgPrice) + "点币":"￥" + StringUtils.formatCents(info.orgPrice));
                break;
        }
    }


    //设置课程列表标签（精品/免费，或会员图标）
    public static void bindBadge(TextView tvBadge, ImageView ivBadge, int price, int memberFlag){
        // This branch hides ivBadge, as bindBadgeWithBackground does. Any
        // non-zero memberFlag shows the member icon.
        if(memberFlag==0){
            ivBadge.setVisibility(View.GONE);
            tvBadge.setVisibility(View.VISIBLE);
            // Any positive price is labeled "精品". Zero or a negative price is labeled "免费".
            if(price>0){
                tvBadge.setText("精品");
            }else{
                tvBadge.setText("免费");
            }
            tvBadge.setTextColor(Color.WHITE);
            // The background is fixed here. bindBadgeWithBackground takes the drawable from the
            // caller and labels paid courses "付费" instead.
            tvBadge.setBackgroundResource(R.drawable.bg_home_book_flag);
        }else{
            tvBadge.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.ic_course_list_member);
        }
    }

    /**
     * The only differences from bindBadge are the "付费" label and the caller-supplied background.
     * Any non-zero memberFlag shows the member icon instead of the text badge.
     */
    public static void bindBadgeWithBackground(TextView tvBadge, ImageView ivBadge, int price, int memberFlag,@DrawableRes int background){
        if(memberFlag==0){
            ivBadge.setVisibility(View.GONE);
            tvBadge.setVisibility(View.VISIBLE);
            if(price>0){
                tvBadge.setText("付费");
            }else{
                tvBadge.setText("免费");
            }
            tvBadge.setTextColor(Color.WHITE);
            tvBadge.setBackgroundResource(background);
        }else{
            tvBadge.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.ic_course_list_member);
        }
    }


   public static void bindMemberIcon(ImageView memIcon,int memberFlag){
        // A null view is a no-op, so callers whose layout lacks the icon can still call this
        // method.
        if(memIcon==null){
            return;
        }
       if(memberFlag==0){
           memIcon.setVisibility(View.GONE);
       }else{
           memIcon.setVisibility(View.VISIBLE);
           memIcon.setImageResource(R.drawable.ic_course_list_member);
       }
   }

    /**
     * Shows the price as bindPrice does: the VIP price for VIP users.
     */
    public static void bindVipPrice(TextMedium tvPrice, TextView tvPriceOrg, CommonLessonPriceInfo info) {
        // This delegates entirely to bindPrice, so the output follows vipRightsType. For example,
        // type 0 shows the normal price even to a VIP user.
        bindPrice(tvPrice, tvPriceOrg, info);
    }
}
