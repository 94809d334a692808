/*
 * Renders recharge packages as cards showing coins and price, and keeps a single selection among
 * them. The selection lives in each CoinItem's isSelected flag. A tap sets the flag for that
 * position only, tells the listener and redraws every card. setItems copies the given list into
 * the adapter's own, but the CoinItem objects are shared with the caller, so flag changes are
 * visible there too.
 */
package com.alvalia.kt.ktandroid.aui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.account.CoinItem;

import java.util.ArrayList;
import java.util.List;

public class AccountItemAdapter extends RecyclerView.Adapter {

    List<CoinItem> items = new ArrayList<>();

    private Context context;
    OnItemSelectedListener listener;

    public AccountItemAdapter(Context context, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears before copying, so repeated calls replace the items rather than append. Later edits
     * to the caller's list do not change the adapter's list.
     */
    public void setItems(List<CoinItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    public ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_account_item, parent, false));
    }

    /**
     * Reads the item at the given position. Selected items get the bg_0a194f_5dp background with
     * white text, and the others get bg_eeeeee_5dp with color_b8b8b8 text.
     */
    public void bindItem(@NonNull ItemHolder holder, int position) {
        if (items == null) {
            return;
        }
        CoinItem item = items.get(position);
        holder.coinText.setText(StringUtils.formatNumber(item.currency) + "点币");
        holder.yuanText.setText(StringUtils.formatNumber(item.money) + "元");

        if (item.isSelected) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_0a194f_5dp));
            holder.yuanText.setTextColor(context.getResources().getColor(R.color.white));
            holder.coinText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_eeeeee_5dp));
            holder.yuanText.setTextColor(context.getResources().getColor(R.color.color_b8b8b8));
            holder.coinText.setTextColor(context.getResources().getColor(R.color.color_b8b8b8));
        }

        // The listener captures this bind's position. Tapping position 1 of 3 sets items 0 and 2
        // to false and item 1 to true, then reports 1 and redraws all cards.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        items.get(i).isSelected = true;
                    } else {
                        items.get(i).isSelected = false;
                    }
                }
                if (AccountItemAdapter.this.listener != null) {
                    AccountItemAdapter.this.listener.onItemSelected(position);
                }

                // A full redraw is needed because the previously selected card, wherever it is in
                // the list, must also lose its highlight.
                notifyDataSetChanged();
            }
        });
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView coinText;
        public TextView yuanText;

        public ItemHolder(View itemView) {
            super(itemView);
            coinText = itemView.findViewById(R.id.tv_coin);
            yuanText = itemView.findViewById(R.id.tv_yuan);
        }
    }

    /**
     * Called with the tapped position before the cards are redrawn.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
