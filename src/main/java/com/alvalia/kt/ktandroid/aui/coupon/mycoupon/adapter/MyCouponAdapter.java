/*
 * Binds coupon items to item_my_coupon rows, each of which holds a MyCouponView. Both of the
 * view's click callbacks lead to handleCouponClick, which picks an action from the coupon's
 * status. An unused commodity coupon opens its detail screen by id, any other unused coupon is
 * routed through SkipRouter with the item's skip type and target, and used or expired coupons only
 * show a toast. The activity passed to the constructor is used for navigation, while inflation and
 * toasts use the application context.
 */
package com.alvalia.kt.ktandroid.aui.coupon.mycoupon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coupon.coupondetail.CouponDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.router.SkipRouter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.widget.MyCouponView;

public class MyCouponAdapter extends BaseListAdapter {
    private Activity activity;

    public MyCouponAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the application context and not the parent's context.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View contentView = LayoutInflater.from(BaseApplication.context)
                .inflate(R.layout.item_my_coupon, parent, false);

        return new MyCouponAdapter.ContentViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every entry in getItems() is a CouponItem. The item is final so the
        // listener below can capture it.
        final CouponItem couponItem = (CouponItem) getItems().get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A new listener is set on every bind and replaces the one from the row's previous item. A
        // recycled view therefore always acts on the coupon it currently shows.
        contentViewHolder.couponView.setCouponClickListener(new MyCouponView.CouponClickListener() {
            @Override
            public void clickCoupon() {
                handleCouponClick(couponItem);
            }

            @Override
            public void goCouponDetail() {
                handleCouponClick(couponItem);
            }
        });
        contentViewHolder.couponView.setCouponData(couponItem);
    }

    private void handleCouponClick(CouponItem couponItem) {
        // A status other than these three cases does nothing on click.
        switch (couponItem.getCouponStatus()) {
            case HAD_GET_NO_USE:
                if(couponItem.getType() == CouponItem.CouponType.COMMODITY){
                    // The numeric detail id is passed to the detail screen as a String.
                    CouponDetailActivity.launch(activity, String.valueOf(couponItem.getCouponDetailId()));
                }else {
                    SkipRouter.skip(activity,couponItem.getSkipType(),couponItem.getSkipTarget());
                }
                break;
            case HAD_GET_USED:
                ToastUtil.show(BaseApplication.context, "优惠券已被使用");
                break;
            case HAD_GET_IN_VALID:
                ToastUtil.show(BaseApplication.context, "优惠券已过期");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }


    /**
     * The holder caches the coupon_view lookup so it is done once per row and not on every bind.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        MyCouponView couponView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            couponView = itemView.findViewById(R.id.coupon_view);
        }
    }
}
