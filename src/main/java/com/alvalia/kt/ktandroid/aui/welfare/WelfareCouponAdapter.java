/*
 * Renders a list of coupons, each in a MyCouponView, and turns a tap into an action chosen by the
 * coupon's status. onBindViewHolder attaches a listener to each row that routes both the coupon
 * tap and the detail tap to useCoupon. useCoupon then either opens a screen from the stored
 * activity or shows a toast.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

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
import com.alvalia.kt.ktandroid.aui.courselist.coursetotallist.CourseTotalListActivity;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.widget.MyCouponView;

import java.util.ArrayList;
import java.util.List;

public class WelfareCouponAdapter extends RecyclerView.Adapter {
    private List<CouponItem> coupons = new ArrayList<>();
    private Activity activity;

    public WelfareCouponAdapter(Activity activity, List<CouponItem> coupons) {
        this.activity = activity;
        // The given list replaces the empty default and is used directly; getItemCount and binding
        // read it as it stands.
        this.coupons = coupons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View localView = LayoutInflater.from(BaseApplication.appContext).inflate(
                R.layout.item_my_coupon, parent, false);
        return new ContentViewHolder(localView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CouponItem couponItem = coupons.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A new listener is set on every bind, so a recycled row always acts on the coupon now
        // bound to it.
        contentViewHolder.couponView.setCouponClickListener(new MyCouponView.CouponClickListener() {
            @Override
            public void clickCoupon() {
                useCoupon(couponItem);
            }

            @Override
            public void goCouponDetail() {
                useCoupon(couponItem);
            }
        });
        contentViewHolder.couponView.setCouponData(couponItem);

    }

    private void useCoupon(CouponItem couponItem) {
        // An unused coupon of COMMODITY type opens its detail screen with the numeric detail id
        // turned into a string, while any other type opens the full course list. Used and expired
        // coupons only show a toast, and any other status does nothing.
        switch (couponItem.getCouponStatus()) {
            case HAD_GET_NO_USE:
                if (couponItem.getType() == CouponItem.CouponType.COMMODITY) {
                    CouponDetailActivity.launch(activity, couponItem.getCouponDetailId() + "");
                } else {
                    CourseTotalListActivity.launch(activity, null, null, true);
                }
                break;
            case HAD_GET_USED:
                ToastUtil.show(BaseApplication.appContext, "优惠券已被使用");
                break;
            case HAD_GET_IN_VALID:
                ToastUtil.show(BaseApplication.appContext, "优惠券已过期");
                break;

        }
    }

    @Override
    public int getItemCount() {

        return coupons.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        MyCouponView couponView;

        public ContentViewHolder(View localView) {
            super(localView);
            couponView = localView.findViewById(R.id.coupon_view);
        }

    }
}
