/*
 * Renders a course page's bottom purchase bar in one of thirteen variants selected by a type key.
 * Callers store the prices and the trial flag with setPrice, then call initView. initView clears
 * any previous children, inflates the chosen layout into this frame, fills its price labels
 * formatted per distribution channel, and wires its buttons. Each tap goes to the
 * CourseBottomBarListener, usually with a string built from the visible label text, and is then
 * reported to the Sensors analytics helper. Variants B and C hide the bar instead of inflating a
 * layout.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseBottomBar extends FrameLayout{
    /**
     * Keys accepted by initView. The switch compares them with String.equals, so a key must match
     * exactly, including case, or no layout is built.
     */
    public static final String TYPE_A1 = "A1";
    public static final String TYPE_A2 = "A2";
    public static final String TYPE_B = "B";
    public static final String TYPE_C = "C";
    public static final String TYPE_D1 = "D1";
    public static final String TYPE_D2 = "D2";
    public static final String TYPE_E = "E";
    public static final String TYPE_F1 = "F1";
    public static final String TYPE_F2 = "F2";
    public static final String TYPE_F3 = "F3";
    public static final String TYPE_F4 = "F4";
    public static final String TYPE_G = "G";
    public static final String TYPE_H = "H";

    /**
     * Receives every button callback. The lambdas read this field when a tap happens, not when the
     * layout is built, so setListener may come before or after initView but must precede the first
     * tap.
     */
    private CourseBottomBarListener listener;

    /**
     * Price values kept as ints and passed through StringUtils.formatCents only while a layout is
     * built. The initView variants read them once, so changing them later does not refresh the
     * shown text until initView runs again.
     */
    private int memberPrice = 0;
    private int price = 0;
    private int groupPrice = 0;
    private int couponPrice = 0;
    /**
     * When false, every variant that has a tv_free_try button sets it to GONE instead of VISIBLE.
     */
    private boolean isTry = false;

    public CourseBottomBar(@NonNull Context context) {
        super(context);
    }

    public CourseBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the values and redraws nothing, so it must be called before initView for the new
     * prices to appear.
     */
    public void setPrice(int price,int member_price,int group_price,int coupon_price,boolean is_try){
        this.price = price;
        this.memberPrice = member_price;
        this.groupPrice = group_price;
        this.couponPrice = coupon_price;
        this.isTry = is_try;
    }

    public void initView(String type){
        // A null or empty key leaves the current children untouched and also skips requestLayout.
        if(type == null||type.equals("")){
            return;
        }
        // inflate with this as root appends to the existing children. Without clearing, a second
        // call would stack two layouts, and findViewById could return the older view instead of
        // the freshly filled one.
        if(getChildCount() != 0){
            removeAllViews();
        }
        // A key that matches no case builds nothing, which leaves the bar empty after the removal
        // above.
        switch (type){
            case TYPE_A1:
                initViewA1();
                break;
            case TYPE_A2:
                initViewA2();
                break;
            case TYPE_B:
                initViewB();
                break;
            case TYPE_C:
                initViewC();
                break;
            case TYPE_D1:
                initViewD1();
                break;
            case TYPE_D2:
                initViewD2();
                break;
            case TYPE_E:
                initViewE();
                break;
            case TYPE_F1:
                initViewF1();
                break;
            case TYPE_F2:
                initViewF2();
                break;
            case TYPE_F3:
                initViewF3();
                break;
            case TYPE_F4:
                initViewF4();
                break;
            case TYPE_G:
                initViewG();
                break;
            case TYPE_H:
                initViewH();
                break;
        }
        // Requests a new measure pass because the child tree may have been replaced.
        requestLayout();
    }

    /**
     * Chooses the currency form by channel. For an input of "12.00" it yields "12.00点币" when
     * ChannelUtils.isHuawei() is true and "￥12.00" otherwise.
     */
    private String getPriceFormat(String price){
        if(ChannelUtils.isHuawei()){
            return price+"点币";
        }
        return "￥"+price;
    }

    private void initViewA1(){
        inflate(getContext(), R.layout.view_course_bottom_bar_a1, this);
        TextView tv_vip_free_price = findViewById(R.id.tv_vip_free_price);
        // Shows the full price. The purchase lambda below reads this TextView at tap time, so it
        // reports whatever text the view holds then, e.g. "购买:￥12.00".
        tv_vip_free_price.setText(getPriceFormat(StringUtils.formatCents(price)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        //免费试听按钮
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            // The listener call comes first; if it throws, trackViewOnClick is not reached.
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //购买按钮
        findViewById(R.id.ll_single_purchase).setOnClickListener((view) ->{
            listener.onPurchaseClick("购买:"+tv_vip_free_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_buy_vip).setOnClickListener((view) ->{
            listener.onJoinMemberClick("加入会员免费看");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewA2(){
        // Same as A1 but without a single-purchase price, so only the trial and membership entries
        // are wired.
        inflate(getContext(), R.layout.view_course_bottom_bar_a2, this);
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_buy_vip).setOnClickListener((view) ->{
            listener.onJoinMemberClick("加入会员免费看");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewB(){
        // Variant B adds no children after the clearing in initView and hides the whole frame.
        setVisibility(View.GONE);
    }

    private void initViewC(){
        // Variant C behaves the same as B.
        setVisibility(View.GONE);
    }

    private void initViewD1(){
        inflate(getContext(), R.layout.view_course_bottom_bar_d1, this);
        TextView tv_price = findViewById(R.id.tv_price);
        // D1 shows both the regular price and the member price, formatted the same way.
        tv_price.setText(getPriceFormat(StringUtils.formatCents(price)));
        TextMedium tv_vip_discourse_price = findViewById(R.id.tv_vip_discourse_price);
        // TextMedium takes its text through setFakeBoldTextStr rather than setText, and its
        // getText is read by the member click below.
        tv_vip_discourse_price.setFakeBoldTextStr(getPriceFormat(StringUtils.formatCents(memberPrice)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);

        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //购买按钮
        findViewById(R.id.ll_single_purchase).setOnClickListener((view) ->{
            listener.onPurchaseClick("购买:"+tv_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // In D1 the member-price area reports to onJoinMemberClick, whereas E reports to
        // onPurchaseByMemberClick.
        findViewById(R.id.ll_vip_discount_purchase).setOnClickListener((view) ->{
            listener.onJoinMemberClick("会员专享价:"+tv_vip_discourse_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewD2(){
        // D2 is D1 without the single-purchase price and button.
        inflate(getContext(), R.layout.view_course_bottom_bar_d2, this);
        TextMedium tv_vip_discourse_price = findViewById(R.id.tv_vip_discourse_price);
        tv_vip_discourse_price.setFakeBoldTextStr(getPriceFormat(StringUtils.formatCents(memberPrice)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_vip_discount_purchase).setOnClickListener(view -> {
            listener.onJoinMemberClick("会员专享价:"+tv_vip_discourse_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewE(){
        inflate(getContext(), R.layout.view_course_bottom_bar_e, this);
        TextMedium tv_vip_discourse_price = findViewById(R.id.tv_vip_discourse_price);
        tv_vip_discourse_price.setFakeBoldTextStr(getPriceFormat(StringUtils.formatCents(memberPrice)));
        TextView tv_origin_price = findViewById(R.id.tv_origin_price);
        // The original price is drawn struck through. setFlags replaces the paint's whole flag
        // set, so only strike-through and anti-aliasing remain.
        tv_origin_price.setText("原价"+getPriceFormat(StringUtils.formatCents(price)));
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_vip_discount_purchase).setOnClickListener(view -> {
            // Reports both labels joined by "|": first the member price text, then the struck
            // original price text.
            listener.onPurchaseByMemberClick("会员专享价:"+tv_vip_discourse_price.getText()+"|"+tv_origin_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewF1(){
        inflate(getContext(), R.layout.view_course_bottom_bar_f1, this);
        TextMedium tv_price = findViewById(R.id.tv_price);
        // F1 offers only a single purchase at the full price.
        tv_price.setFakeBoldTextStr(getPriceFormat(StringUtils.formatCents(price)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_single_purchase).setOnClickListener(view -> {
            listener.onPurchaseClick("购买课程:"+tv_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewF2(){
        inflate(getContext(), R.layout.view_course_bottom_bar_f2, this);
        TextMedium tv_price = findViewById(R.id.tv_price);
        tv_price.setFakeBoldTextStr(getPriceFormat(StringUtils.formatCents(price)));
        TextView tv_coupon = findViewById(R.id.tv_coupon);
        // The coupon label uses couponPrice, formatted the same way as the prices.
        tv_coupon.setText("可用券立减"+getPriceFormat(StringUtils.formatCents(couponPrice)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_single_purchase).setOnClickListener(view -> {
            // The reported string joins the price and the coupon label with "|".
            listener.onPurchaseClick("购买课程:"+tv_price.getText()+"|"+tv_coupon.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewF3(){
        inflate(getContext(), R.layout.view_course_bottom_bar_f3, this);
        // F3 pairs a single purchase at price with a group buy at groupPrice, each with its own
        // button and callback.
        TextView tv_single_purchase_price = findViewById(R.id.tv_single_purchase_price);
        tv_single_purchase_price.setText(getPriceFormat(StringUtils.formatCents(price)));
        TextView tv_group_buy_price = findViewById(R.id.tv_group_buy_price);
        tv_group_buy_price.setText(getPriceFormat(StringUtils.formatCents(groupPrice)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_single_purchase).setOnClickListener(view -> {
            listener.onPurchaseClick("单独购买"+tv_single_purchase_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_group_buy).setOnClickListener(view -> {
            listener.onPurchaseByGroupBuyClick("发起拼团"+tv_group_buy_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewF4(){
        inflate(getContext(), R.layout.view_course_bottom_bar_f4, this);
        TextView tv_single_purchase_price = findViewById(R.id.tv_single_purchase_price);
        tv_single_purchase_price.setText(getPriceFormat(StringUtils.formatCents(price)));
        TextMedium tv_single_purchase_label = findViewById(R.id.tv_single_purchase_label);
        // In F4 the single-purchase label carries the coupon reduction, so the click below reports
        // the label, a space, then the price.
        tv_single_purchase_label.setFakeBoldTextStr("可用券立减"+getPriceFormat(StringUtils.formatCents(couponPrice)));
        TextView tv_group_buy_price = findViewById(R.id.tv_group_buy_price);
        tv_group_buy_price.setText(getPriceFormat(StringUtils.formatCents(groupPrice)));
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_single_purchase).setOnClickListener(view -> {
            listener.onPurchaseClick(tv_single_purchase_label.getText()+" "+tv_single_purchase_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.ll_group_buy).setOnClickListener(view -> {
            listener.onPurchaseByGroupBuyClick("发起拼团"+tv_group_buy_price.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViewG(){
        // G has no price labels; besides the trial button it only links to group-buy progress.
        inflate(getContext(), R.layout.view_course_bottom_bar_g, this);
        findViewById(R.id.tv_free_try).setVisibility(isTry?VISIBLE:GONE);
        findViewById(R.id.tv_free_try).setOnClickListener(view -> {
            listener.onFreePlayClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.tv_group_buy_progress).setOnClickListener(view -> {
            listener.onGroupBuyProgressClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
    private void initViewH(){
        // H has no trial button, and its single area calls onJoinMemberByExperienceClick with a
        // fixed label.
        inflate(getContext(), R.layout.view_course_bottom_bar_h, this);
        findViewById(R.id.ll_vip_purchased).setOnClickListener(view -> {
            listener.onJoinMemberByExperienceClick("立即购买");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Replaces any previous listener. Because the lambdas read this field at tap time, the new
     * listener also receives later taps on a layout that was already built.
     */
    public void setListener(CourseBottomBarListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks fired by the bar's buttons. Each String argument is text built from the tapped
     * option's label and its shown prices.
     */
    public interface CourseBottomBarListener {
        void onFreePlayClick();

        void onVipBtnClick();

        void onJoinMemberClick(String from);

        void onPurchaseClick(String from);

        void onPurchaseByMemberClick(String from);

        void onPurchaseByGroupBuyClick(String from);

        void onJoinMemberByExperienceClick(String from);

        /**
         * 查看拼团进度
         */
        void onGroupBuyProgressClick();
    }

}
