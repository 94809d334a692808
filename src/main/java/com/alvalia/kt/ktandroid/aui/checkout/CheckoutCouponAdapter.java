/*
 * Binds a list of coupons into a RecyclerView, one CouponDetailView per row, and reports row taps
 * by position to an optional listener. The adapter holds the list by reference. setCoupons swaps
 * in a list and rebinds every row.
 */
package com.alvalia.kt.ktandroid.aui.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.widget.CouponDetailView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CheckoutCouponAdapter extends RecyclerView.Adapter {
    private CouponClickListener clickListener;
    /**
     * The constructor overwrites this initial value. The list must be non-null, because
     * getItemCount calls size() on it.
     */
    private List<CouponItem> coupons = new ArrayList<>();

    public interface CouponClickListener {
        void onCouponClick(int position);
    }

    public CheckoutCouponAdapter(List<CouponItem> coupons) {
        // Stores the caller's list itself, so later edits to its items show up on the next bind.
        this.coupons = coupons;
    }

    public void setClickListener(CouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCoupons(List<CouponItem> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the layout itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_checkout_coupon, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder contentHolder = (ContentViewHolder) holder;
        contentHolder.couponView.setCouponData(coupons.get(position));
        contentHolder.couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional. The analytics call below runs on every tap either way.
                if (clickListener != null) {
                    clickListener.onCouponClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        CouponDetailView couponView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // The cast requires the layout's checkout_coupon_view to be a CouponDetailView.
            couponView = (CouponDetailView) itemView.findViewById(R.id.checkout_coupon_view);
        }
    }
}
