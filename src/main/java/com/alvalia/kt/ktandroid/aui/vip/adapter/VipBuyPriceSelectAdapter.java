/*
 * Lets the user choose one VIP product from a list of price cards, keeping the chosen index in
 * selected. Products arrive through setProducts, which does not notify the adapter, so the caller
 * has to trigger a refresh afterwards. A tap on a card's background stores its position, calls the
 * PriceSelectListener and rebinds every item. Each rebind restyles cards through applySelection by
 * comparing their position with selected. Because the int field starts at zero, the first card
 * shows as chosen until a tap.
 */
package com.alvalia.kt.ktandroid.aui.vip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.animation.AnimatorCallbacks;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure.VipProductListBean;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.vip.LightView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VipBuyPriceSelectAdapter extends RecyclerView.Adapter {

    /**
     * "#.00" always prints two decimals and may drop the integer zero. For example, 2990 / 100 =
     * 29.9 prints "29.90", and 50 / 100 = 0.5 prints ".50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.00");
    /**
     * Starts as an empty list so the count is zero before setProducts. setProducts can still
     * replace it with null, which getItemCount also handles.
     */
    private List<VipProductListBean> products = new ArrayList<>();
    private Context context;
    /**
     * Index of the highlighted card. It is written only by a tap and is not reset when setProducts
     * swaps the list.
     */
    private int selected;


    private PriceSelectListener listener;

    /**
     * The context is used for the background drawables in applySelection. The listener may be
     * null, and taps check for that.
     */
    public VipBuyPriceSelectAdapter(Context context, PriceSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the application context rather than the constructor's context; the
        // constructor's context serves only applySelection.
        View v = View.inflate(BaseApplication.mAppContext, R.layout.item_vip_buy_price_slect, null);
        return new VipBuyDetailPriceSelectHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        VipBuyDetailPriceSelectHolder vipBuyDetailPriceSelectHolder = (VipBuyDetailPriceSelectHolder) holder;

        VipProductListBean product = products.get(position);

        // Only the card whose position equals selected gets the chosen look. If selected is at or
        // past the end of a new list, no card does.
        boolean select = this.selected == position;
        applySelection(vipBuyDetailPriceSelectHolder, select);
        vipBuyDetailPriceSelectHolder.typeText.setText(product.getProductTypeDesc());
        vipBuyDetailPriceSelectHolder.timeText.setText(product.getProductName());

        // The promote tag is hidden when the product flags it hidden (value 1) or has no promote
        // text. Otherwise it shows that text. Both branches set visibility because a recycled
        // holder keeps the previous row's state.
        if (product.getIsPromoteHided() == 1 || StringUtils.isEmptyString(product.getPromote())) {
            vipBuyDetailPriceSelectHolder.promoteTag.setVisibility(View.GONE);
        } else {
            vipBuyDetailPriceSelectHolder.promoteTag.setVisibility(View.VISIBLE);
            vipBuyDetailPriceSelectHolder.promoteTag.setText(product.getPromote());
        }

        vipBuyDetailPriceSelectHolder.descText.setText(product.getClue());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vipBuyDetailPriceSelectHolder.itemLayout.getLayoutParams();
        // Edge margins change only when there are more than two products: the first item gets a
        // left margin from SmartUtil.dp2px(15.0F), the last gets a right one and middle items get none. With
        // two or fewer products, the inflated layout params stay as they are.
        if (products.size() > 2) {
            if (position == 0) {
                params.leftMargin = SmartUtil.dp2px(15.0F);
                params.rightMargin = 0;
                vipBuyDetailPriceSelectHolder.itemLayout.setLayoutParams(params);
            } else if (position == products.size() - 1) {
                params.leftMargin = SmartUtil.dp2px(0.0F);
                params.rightMargin = SmartUtil.dp2px(15.0F);
                vipBuyDetailPriceSelectHolder.itemLayout.setLayoutParams(params);
            } else {
                params.leftMargin = SmartUtil.dp2px(0.0F);
                params.rightMargin = SmartUtil.dp2px(0.0F);
                vipBuyDetailPriceSelectHolder.itemLayout.setLayoutParams(params);
            }
        }

        // The current price goes through StringUtils.formatCents. The original price below is
        // instead divided by 100 and formatted with priceFormat.
        vipBuyDetailPriceSelectHolder.priceText.setText(StringUtils.formatCents(products.get(position).getPrice()));
        // An original price of 0 hides the struck-through text. For example, 2990 becomes 2990 /
        // 100f = 29.9 and shows as "￥29.90".
        if (products.get(position).getOrgPrice() != 0) {
            vipBuyDetailPriceSelectHolder.originPriceText.setText("￥" + priceFormat.format(products.get(position).getOrgPrice() / 100f));
            vipBuyDetailPriceSelectHolder.originPriceText.setVisibility(View.VISIBLE);
        } else {
            vipBuyDetailPriceSelectHolder.originPriceText.setVisibility(View.GONE);
        }

    }

    /**
     * Switches a card between the selected and normal looks. Both branches set the background
     * drawable and the colours of timeText, priceText, priceFlag and descText, so a recycled card
     * does not keep the other state's colours. typeText, promoteTag and originPriceText keep their
     * layout styling in both states.
     */
    private void applySelection(VipBuyDetailPriceSelectHolder vipBuyDetailPriceSelectHolder, boolean select) {

        if (select) {
            vipBuyDetailPriceSelectHolder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_vip_buyitem_select));
            vipBuyDetailPriceSelectHolder.timeText.setTextColor(Color.parseColor("#512914"));
            vipBuyDetailPriceSelectHolder.priceText.setTextColor(Color.parseColor("#512914"));
            vipBuyDetailPriceSelectHolder.priceFlag.setTextColor(Color.parseColor("#512914"));
            vipBuyDetailPriceSelectHolder.descText.setTextColor(Color.parseColor("#A15B3A"));
            // startLight gets a start of minus the light view's width and an end of that width
            // plus the background's width. For example, a 40 px light on a 300 px card goes from
            // -40 to 340, with 700 as the third argument. The Action passed in hides the light
            // view when it runs. Widths read before the views are laid out are 0.
            vipBuyDetailPriceSelectHolder.lightView.startLight(-1 * vipBuyDetailPriceSelectHolder.lightView.getWidth(), vipBuyDetailPriceSelectHolder.lightView.getWidth() + vipBuyDetailPriceSelectHolder.backgroundLayout.getWidth(), 700, new AnimatorCallbacks.Action() {
                @Override
                public void run() {
                    vipBuyDetailPriceSelectHolder.lightView.setVisibility(View.GONE);
                }
            });
        } else {
            vipBuyDetailPriceSelectHolder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.ic_vip_buyitem_nomal));
            vipBuyDetailPriceSelectHolder.timeText.setTextColor(Color.parseColor("#84604D"));
            vipBuyDetailPriceSelectHolder.priceText.setTextColor(Color.parseColor("#84604D"));
            vipBuyDetailPriceSelectHolder.priceFlag.setTextColor(Color.parseColor("#84604D"));
            vipBuyDetailPriceSelectHolder.descText.setTextColor(Color.parseColor("#947361"));
        }
    }

    @Override
    public int getItemCount() {
        // products can be null if setProducts was given null, so it counts as empty.
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    /**
     * Holds one card's views and handles taps on it, reading and writing the adapter's selected
     * and listener fields.
     */
    public class VipBuyDetailPriceSelectHolder extends RecyclerView.ViewHolder {

        private SDTextView promoteTag;
        private TextView typeText;
        private TextView originPriceText;
        private TextView priceText;
        private TextView descText;
        private TextView timeText;
        private RelativeLayout backgroundLayout;
        private RelativeLayout itemLayout;
        private LightView lightView;
        private TextView priceFlag;

        public VipBuyDetailPriceSelectHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_vip_type);
            timeText = itemView.findViewById(R.id.tv_vip_time);
            originPriceText = itemView.findViewById(R.id.tv_origin_price);
            priceText = itemView.findViewById(R.id.tv_price);
            descText = itemView.findViewById(R.id.tv_vip_dec);
            backgroundLayout = itemView.findViewById(R.id.rl_backgroud);
            promoteTag = itemView.findViewById(R.id.sd_tipe);
            itemLayout = itemView.findViewById(R.id.rl_item);
            lightView = itemView.findViewById(R.id.iv_light);
            priceFlag = itemView.findViewById(R.id.tv_price_flag);
            // setFlags replaces the paint flags, so the original price draws struck through and
            // anti-aliased.
            originPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // Only taps on the background layout select a card; the rest of the item does not
            // react.
            backgroundLayout.setOnClickListener(this::onItemClick);
        }

        /**
         * The position is read with getLayoutPosition, as currently drawn. Steps run in this
         * order: store the position, tell the listener, then rebind all items so both the old and
         * the new choice restyle. Tapping the card that is already chosen still calls the listener
         * and rebinds. The final call reports the click to the Sensors Analytics SDK.
         */
        @SensorsDataInstrumented
        private void onItemClick(View v) {
            selected = getLayoutPosition();
            if (listener != null) {
                listener.onPriceSelected(selected);
            }
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Swaps the list without notifying the adapter or resetting selected. Call
     * notifyDataSetChanged afterwards for the cards to change.
     */
    public void setProducts(List<VipProductListBean> products) {
        this.products = products;
    }

    /**
     * Receives the position of a tapped card after selected is updated and before the list
     * rebinds.
     */
    public interface PriceSelectListener {
        void onPriceSelected(int position);
    }
}
