/*
 * Adapts a list of coupon items for a RecyclerView, giving each row an item_home_coupon layout
 * whose CouponDetailHomeView is filled from the CouponItem at that position.
 */
package com.alvalia.kt.ktandroid.widget.homedialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.widget.CouponDetailHomeView;

public class HomeCouponAdapter extends BaseListAdapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated from the application context with parent passed only for layout
        // params (attachToRoot false), since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_home_coupon, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every entry from getItems() is cast to CouponItem, so the list must hold only coupons or
        // binding throws ClassCastException.
        CouponItem couponItem = (CouponItem) (getItems().get(position));
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        contentViewHolder.couponView.setCouponData(couponItem);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Looks up the coupon view once per row so rebinding on scroll does not repeat findViewById.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        CouponDetailHomeView couponView;

        public ContentViewHolder(View view) {
            super(view);
            couponView = view.findViewById(R.id.coupon_view);
        }
    }
}
