/*
 * Shows the purchasable products of one VipBuyDetailBean as a list of price cards and reports
 * which card was tapped. updateData supplies the bean and a mode. For each product,
 * onBindViewHolder picks a price layout and a colour scheme based on the mode, the login state and
 * flags on the product. The price layout is one of three: first-purchase preferential price,
 * coupon price, or plain price with an optional struck-through original price. Each ViewHolder
 * looks up its views once and forwards a tap on its card to the OnPriceSelectListener with the row
 * position.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.ProductInfosBean;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailBean;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.TextMedium;

public class VipBuyDetailPriceSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private VipBuyDetailBean vipDetail;
    private OnPriceSelectListener onPriceSelectListener;
    /**
     * A mode equal to modeVip (4) enables the preferential and coupon price layouts and the blue
     * palette; any other mode uses only the plain price layout and the brown palette.
     */
    public int modeVip = 4;
    public int modeNormal = 1;
    /**
     * Stays modeVip until updateData sets it.
     */
    private int mode = modeVip; //1  4
    private boolean dataChanged = true;

    public VipBuyDetailPriceSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout_ attributes on the item's root element are not
        // applied.
        View rootView = View.inflate(context, R.layout.item_vip_buy_detail_price_select, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // RecyclerView only binds positions below getItemCount, which is zero unless vipDetail and
        // its product list are non-null, so both are read here without checks.
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        ProductInfosBean productInfosBean = vipDetail.getProductInfos().get(position);
        // Branches are tried top to bottom and the first match wins. Example: a logged-in user and
        // a product with preferentialPrice 990, hadOnceRenewal false and firstPreferential true
        // takes the second branch and shows 990. The same product with hadOnceRenewal true and a
        // coupon id takes the third branch instead. A logged-out user whose product is not
        // first-preferential gets the plain price.
        if (mode == modeVip) {
            if (!UserInfoUtil.isLoggedIn() && productInfosBean.isFirstPreferential()) {
                //未登录新用户首购优惠
                bindPreferentialPrice(myViewHolder, productInfosBean);
            } else if (productInfosBean.getPreferentialPrice() > 0
                    && !productInfosBean.isHadOnceRenewal() && productInfosBean.isFirstPreferential()) {
                //有首购优惠价且未续费过
                bindPreferentialPrice(myViewHolder, productInfosBean);
            } else if (UserInfoUtil.isLoggedIn() && !StringUtils.isEmptyString(productInfosBean.getCouponDetailId()) && mode == modeVip) {
                //已登录且有优惠券
                bindCouponPrice(myViewHolder, productInfosBean);
            } else {
                //显示原价
                bindNormalPrice(myViewHolder, productInfosBean);
            }
        } else {
            bindNormalPrice(myViewHolder, productInfosBean);
        }
        // The promote tip is hidden whenever StringUtils.isEmptyString reports the promote text as
        // empty.
        if (StringUtils.isEmptyString(productInfosBean.getPromote())) {
            myViewHolder.tipsView.setVisibility(View.GONE);
        } else {
            myViewHolder.tipsView.setVisibility(View.VISIBLE);
            myViewHolder.tipsView.setText(productInfosBean.getPromote());
        }
        // Example: title "A" with clue "B" shows "A · B"; with a null or empty clue, only "A" is
        // shown.
        if (TextUtils.isEmpty(productInfosBean.getClue())) {
            myViewHolder.discountView.setText(productInfosBean.getTitle());
        } else {
            myViewHolder.discountView.setText(productInfosBean.getTitle() + " · " + productInfosBean.getClue());
        }
        myViewHolder.buyButton.setText(productInfosBean.getButtonText());
        // The discount flag is hidden on every row.
        myViewHolder.discountFlagView.setVisibility(View.GONE);
        // Activity products get the same warm palette and activity button in both modes.
        // Otherwise, VIP mode uses the blue palette with a button chosen by skipBasis, and the
        // other mode uses the brown palette with its own item background and button.
        if (mode == modeVip) {
            if (productInfosBean.isActivityProdect()) {
                setTipsGradient(myViewHolder, "#FC4B4B", "#FF7559");
                setCardColors(myViewHolder, "#FFDDCA", "#EDB598", "#E89972");
                myViewHolder.buyButton.setBackgroundResource(R.drawable.bg_gradient_vip_listenner_activity_backgroud);
                // The 88 in "#88943B2B" is the alpha byte, so the original price is drawn in the
                // same colour at 0x88 (136 of 255) opacity.
                setPriceColors(myViewHolder, "#943B2B", "#943B2B", "#943B2B", "#88943B2B", "#943B2B");
            } else {
                // Products whose skipBasis equals VipBuyDetailBean.auto_signed get the light
                // button with blue text; all others get the auto-buy button with white text.
                if (VipBuyDetailBean.auto_signed.equals(productInfosBean.getSkipBasis())) {
                    myViewHolder.buyButton.setBackgroundResource(R.drawable.bg_gradient_vip_listenner_backgroud);
                    myViewHolder.buyButton.setTextColor(Color.parseColor("#405CDE"));
                } else {
                    myViewHolder.buyButton.setBackgroundResource(R.drawable.bg_gradient_vip_listenner_autobuy_backgroud);
                    myViewHolder.buyButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
                setCardColors(myViewHolder, "#FFFFFF", "#FFFFFF", "#E0E6FF");
                setTipsGradient(myViewHolder, "#FC4B4B", "#FF7559");
                setPriceColors(myViewHolder, "#122E7D", "#122E7D", "#122E7D", "#88122E7D", "#122E7D");
            }
            // Applied after both VIP-mode palettes, so every VIP-mode row gets this item
            // background.
            myViewHolder.itemBackground.setBackgroundResource(R.drawable.ic_vip_bug_listen_item_backgroud);
        } else {
            if (productInfosBean.isActivityProdect()) {
                setTipsGradient(myViewHolder, "#FC4B4B", "#FF7559");
                setCardColors(myViewHolder, "#FFDDCA", "#EDB598", "#E89972");
                myViewHolder.buyButton.setBackgroundResource(R.drawable.bg_gradient_vip_listenner_activity_backgroud);
                setPriceColors(myViewHolder, "#943B2B", "#943B2B", "#943B2B", "#88943B2B", "#943B2B");
            } else {
                setCardColors(myViewHolder, "#FFFFFF", "#FFFFFF", "#FFE2DF");
                setTipsGradient(myViewHolder, "#FC4B4B", "#FF7559");
                setPriceColors(myViewHolder, "#803A2F", "#803A2F", "#803A2F", "#88803A2F", "#803A2F");
                myViewHolder.itemBackground.setBackgroundResource(R.drawable.ic_vip_bug_big_item_backgroud);
                myViewHolder.buyButton.setBackgroundResource(R.drawable.bg_gradient_vip_big_backgroud);
            }
        }

    }

    /**
     * Coupon layout: the main price is the regular price, the badge shows the after-coupon price
     * with the 券后 prefix and 元 suffix, and the original price is hidden.
     */
    private void bindCouponPrice(ViewHolder myViewHolder, ProductInfosBean productInfosBean) {
        myViewHolder.priceView.setText(StringUtils.formatCents(productInfosBean.getPrice()));
        myViewHolder.autoBuyPriceView.setBackgroundResource(R.drawable.bg_circle_vip_buy_const);
        myViewHolder.autoBuyPriceView.setTextColor(Color.parseColor("#FFFFFF"));
        myViewHolder.autoBuyPriceView.setText("券后" + StringUtils.formatCents(productInfosBean.getAfterCouponPrice()) + "元");
        myViewHolder.autoBuyPriceView.setVisibility(View.VISIBLE);
        myViewHolder.originalPriceView.setVisibility(View.GONE);
    }

    /**
     * Preferential layout: the main price is the preferential price, the badge shows the regular
     * price as the next-month renewal amount, and the original price is hidden.
     */
    private void bindPreferentialPrice(ViewHolder myViewHolder, ProductInfosBean productInfosBean) {
        myViewHolder.priceView.setText(StringUtils.formatCents(productInfosBean.getPreferentialPrice()));
        myViewHolder.autoBuyPriceView.setBackgroundResource(R.drawable.bg_circle_vip_buy_first);
        myViewHolder.autoBuyPriceView.setTextColor(Color.parseColor("#405CDE"));
        myViewHolder.autoBuyPriceView.setText("次月续费" + StringUtils.formatCents(productInfosBean.getPrice()) + "元");
        myViewHolder.autoBuyPriceView.setVisibility(View.VISIBLE);
        myViewHolder.originalPriceView.setVisibility(View.GONE);
    }

    /**
     * Plain layout: no badge, and the struck-through original price appears only when orgPrice is
     * above zero, so 0 or a negative value hides it.
     */
    private void bindNormalPrice(ViewHolder myViewHolder, ProductInfosBean productInfosBean) {
        myViewHolder.priceView.setText(StringUtils.formatCents(productInfosBean.getPrice()));
        myViewHolder.autoBuyPriceView.setVisibility(View.GONE);
        if (productInfosBean.getOrgPrice() <= 0) {
            myViewHolder.originalPriceView.setVisibility(View.GONE);
        } else {
            myViewHolder.originalPriceView.setVisibility(View.VISIBLE);
            myViewHolder.originalPriceView.setText(StringUtils.formatCents(productInfosBean.getOrgPrice()) + "元");
        }
    }

    /**
     * Each argument goes through Color.parseColor, which throws IllegalArgumentException on a
     * malformed string; the callers pass #RRGGBB or #AARRGGBB literals.
     */
    private void setPriceColors(ViewHolder myViewHolder, String titleTxtColor, String priceColor, String priceTypeColor, String originPriceColor, String discountColor) {
        myViewHolder.titleView.setTextColor(Color.parseColor(titleTxtColor));
        myViewHolder.priceView.setTextColor(Color.parseColor(priceColor));
        myViewHolder.priceTypeView.setTextColor(Color.parseColor(priceTypeColor));
        myViewHolder.originalPriceView.setTextColor(Color.parseColor(originPriceColor));
        myViewHolder.discountView.setTextColor(Color.parseColor(discountColor));
    }

    /**
     * Sets the start and end colours of the tip's gradient; every call in this adapter passes the
     * same pair.
     */
    private void setTipsGradient(ViewHolder myViewHolder, String startColor, String endColor) {
        myViewHolder.tipsView.setmGradientStartColor(Color.parseColor(startColor));
        myViewHolder.tipsView.setmGradientEndColor(Color.parseColor(endColor));
    }

    /**
     * borderColor becomes the card's normal-state border, and the other two colours become its
     * fill gradient.
     */
    private void setCardColors(ViewHolder myViewHolder, String startColor, String endColor, String borderColor) {
        myViewHolder.backgroundLayout.setBorderColorNormal(Color.parseColor(borderColor));
        myViewHolder.backgroundLayout.setmGradientStartColor(Color.parseColor(startColor));
        myViewHolder.backgroundLayout.setmGradientEndColor(Color.parseColor(endColor));
    }

    @Override
    public int getItemCount() {
        // Zero rows until updateData supplies a bean with a product list.
        if (vipDetail != null && vipDetail.getProductInfos() != null) {
            return vipDetail.getProductInfos().size();
        }
        return 0;
    }

    /**
     * An inner (non-static) class, so its tap listener can read the adapter's
     * onPriceSelectListener and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextMedium titleView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView discountView;
        private TextView buyButton;
        private SDRelativeLayout backgroundLayout;
        private SDTextView tipsView;
        private TextView priceTypeView;
        private ImageView discountFlagView;
        private RelativeLayout itemBackground;
        private TextView autoBuyPriceView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            originalPriceView = itemView.findViewById(R.id.tv_orice_price);
            discountView = itemView.findViewById(R.id.tv_discount);
            buyButton = itemView.findViewById(R.id.tv_buy_button);
            backgroundLayout = itemView.findViewById(R.id.sd_backgroud);
            tipsView = itemView.findViewById(R.id.sd_tips);
            priceTypeView = itemView.findViewById(R.id.tv_price_type);
            discountFlagView = itemView.findViewById(R.id.iv_discount_flag);
            itemBackground = itemView.findViewById(R.id.rl_item_backgroud);
            autoBuyPriceView = itemView.findViewById(R.id.tv_auto_buy_price);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//删除线
            FontUtils.applyDinCondensedBoldSelf(priceView, context);
            // The listener is read at tap time, so setOnPriceSelectListener may be called after
            // rows exist; with no listener set, taps do nothing. getLayoutPosition gives the row
            // as currently laid out, which indexes getProductInfos.
            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPriceSelectListener != null) {
                        onPriceSelectListener.onPriceSelected(getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setOnPriceSelectListener(OnPriceSelectListener onPriceSelectListener) {
        this.onPriceSelectListener = onPriceSelectListener;
    }


    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnPriceSelectListener {
        void onPriceSelected(int index);
    }

    /**
     * Replaces the bean and mode but does not call notifyDataSetChanged; rows already shown keep
     * their old binding until the caller refreshes the adapter.
     */
    public void updateData(VipBuyDetailBean vipBuyDetailBean, int mode) {
        this.vipDetail = vipBuyDetailBean;
        this.mode = mode;
        dataChanged = true;
    }
}
