/*
 * Feeds a RecyclerView with coupon rows. Each row inflates the checkout coupon layout, hands its
 * CouponItem to a CouponDetailView and reports taps as a row position through the onItemClick
 * callback. The list can be swapped at any time with setCouponItemListAndRefresh. The callback is
 * optional, and taps are ignored while it is unset.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.widget.CouponDetailView;

import java.util.ArrayList;
import java.util.List;

public class CheckoutCouponAdapter extends RecyclerView.Adapter {
    /**
     * The only constructor always overwrites this initial list, so the adapter holds whatever list
     * the caller passed and reads it on every bind and count.
     */
    private List<CouponItem> couponItemList = new ArrayList<>();
    private onItemClick onItemClick;

    public CheckoutCouponAdapter(List<CouponItem> couponItemList) {
        this.couponItemList = couponItemList;
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void onCouponSelect(int position);
    }

    /**
     * Replaces the list reference and redraws every row, because notifyDataSetChanged gives
     * RecyclerView no finer detail of what changed.
     */
    public void setCouponItemListAndRefresh(List<CouponItem> couponItemList) {
        this.couponItemList = couponItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
            LayoutInflater.from(BaseApplication.context).inflate(R.layout.item_checkout_coupon, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position1) {
        ContentViewHolder holder = (ContentViewHolder) holder1;
        holder.couponView.setCouponData(couponItemList.get(position1));
        // A new listener is set on every bind, so a recycled holder reports the position of the
        // row it shows now rather than one it showed before.
        holder.couponView.setOnClickListener(new View.OnClickListener() {
            final int position = position1;

            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onCouponSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponItemList.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        CouponDetailView couponView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            couponView = itemView.findViewById(R.id.checkout_coupon_view);
        }
    }
}
