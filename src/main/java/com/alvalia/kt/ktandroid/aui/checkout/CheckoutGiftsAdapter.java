/*
 * Feeds a RecyclerView with gift rows. setGifts swaps the list and redraws all rows. Each row is a
 * WelfareGiftItemView built in code at full width, and binding passes the gift's image URL, name
 * and quantity as text.
 */
package com.alvalia.kt.ktandroid.aui.checkout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.aui.welfarelesson.WelfareGiftItemView;
import com.alvalia.kt.ktandroid.task.coupon.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算台赠品列表：每个赠品一行，显示图片、名称与数量
 */
public class CheckoutGiftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null: setGifts turns null into an empty list, so getItemCount returns 0.
     */
    private List<Gift> gifts = new ArrayList<>();

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts == null ? new ArrayList<Gift>() : gifts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WelfareGiftItemView view = new WelfareGiftItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous holder is enough, because binding reads the view directly from
        // itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The quantity goes through String.valueOf, so 3 shows as "3" with no unit added.
        Gift gift = gifts.get(position);
        ((WelfareGiftItemView) holder.itemView).bind(gift.imgUrl, gift.name, String.valueOf(gift.num));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
