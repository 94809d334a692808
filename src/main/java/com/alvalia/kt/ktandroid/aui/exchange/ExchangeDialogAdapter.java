/*
 * Shows exchangeable items in a RecyclerView, choosing one of several row layouts per view-type
 * code. setItems replaces the backing list and refreshes every row. getItemViewType derives each
 * row's code from the item's type through ExchangeInfo. onCreateViewHolder inflates the layout and
 * holder for that code, and onBindViewHolder fills the holder from the item at the same position.
 * Codes 1, 2, 3, 5 and 8 share ItemViewHolder, code 4 uses CouponViewHolder, and any other code
 * gets a blank row that binding leaves untouched.
 */
package com.alvalia.kt.ktandroid.aui.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeInfo;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;

public class ExchangeDialogAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter; setItems copies entries into it, so later adds or removes
     * on the caller's list do not reach the adapter until setItems runs again.
     */
    ArrayList<ExchangeInfo> items = new ArrayList<>();
    private Context context;

    public ExchangeDialogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so an empty argument leaves the list empty; notifyDataSetChanged then makes
     * RecyclerView rebind every visible row against the new contents.
     */
    public void setItems(ArrayList<ExchangeInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The codes mapped to each holder class here must match the cases in onBindViewHolder,
        // because binding casts the holder by code and a mismatch would throw ClassCastException.
        switch (viewType) {
            case 1:
            case 5:
            case 8:
                viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dialog_exchange_lesson, parent, false));
                break;
            case 3:
                viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dialog_exchange_ebook, parent, false));
                break;
            case 2:
                viewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dialog_exchange_audiobook, parent, false));
                break;
            case 4:
                viewHolder = new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dialog_exchange_coupon, parent, false));
                break;
            default:
                // Any code not listed above, for example 6 or 7, gets the blank layout, so an
                // unexpected item type shows as an empty row instead of failing.
                viewHolder = new BlankViewHolder2(LayoutInflater.from(context).inflate(R.layout.layout_blank, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the code from the position through the same getItemViewType that chose the
        // holder, so the cast below matches what onCreateViewHolder built.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
            case 2:
            case 5:
            case 8:
            case 1:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                ExchangeInfo exchangeInfo = items.get(position);
                // Codes 1, 5 and 8 load the cover with the 180_140 placeholder and codes 2 and 3
                // with the 180_240 one, passing 5dp converted to pixels to the loader.
                boolean isVertical = viewType == 1 || viewType == 5 || viewType == 8;
                ImageLoaderUtils.loadTransformed(context, exchangeInfo.imgUrl, isVertical ? R.drawable.default_pic_180_140 : R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), itemViewHolder.cover);
                // Codes 1, 3 and 2 each pick one of two tag icons by the owned flag, for example
                // an owned code-3 item gets the black ebook icon; codes 5 and 8 fall to default
                // and hide the tag.
                switch (viewType) {
                    case 1:
                        itemViewHolder.tag.setImageResource(exchangeInfo.owned ? R.drawable.icon_exchange_lesson_black : R.drawable.icon_exchange_lesson_yellow);
                        break;
                    case 3:
                        itemViewHolder.tag.setImageResource(exchangeInfo.owned ? R.drawable.icon_exchange_ebook_black : R.drawable.icon_exchange_ebook_yellow);
                        break;
                    case 2:
                        itemViewHolder.tag.setImageResource(exchangeInfo.owned ? R.drawable.icon_exchange_audiobook_black : R.drawable.icon_exchange_audiobook_yellow);
                        break;
                    default:
                        itemViewHolder.tag.setVisibility(View.GONE);
                        break;
                }
                // Ownership drives the label, the mask overlay and the title colour together,
                // switching to the 8f8f8f colour when owned.
                itemViewHolder.ownShow.setVisibility(exchangeInfo.owned ? View.VISIBLE : View.GONE);
                itemViewHolder.mask.setVisibility(exchangeInfo.owned ? View.VISIBLE : View.GONE);
                itemViewHolder.title.setText(exchangeInfo.title);
                itemViewHolder.title.setTextColor(context.getResources().getColor(exchangeInfo.owned ? R.color.color_8f8f8f : R.color.color_333333));
                break;
            case 4:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                ExchangeInfo item = items.get(position);
                // Both amounts are divided by 100 before display, and the limit amount is wrapped
                // in the surrounding label text.
                couponViewHolder.couponMoney.setText(String.valueOf(item.couponPrice / 100));
                couponViewHolder.limitMoney.setText("满￥" + item.limitPrice / 100 + "可用");
                couponViewHolder.title.setText(item.title);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so items.get stays in range
        // while the list is changed only through setItems.
        return ExchangeInfo.getItemViewType(items.get(position).type);
    }

    /**
     * Holder for codes 1, 2, 3, 5 and 8; views are looked up once here so binding only sets
     * values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public ImageView tag;
        public View mask;
        public TextView title;
        public TextView ownShow;
        public RelativeLayout content;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            tag = itemView.findViewById(R.id.iv_tag);
            mask = itemView.findViewById(R.id.view_mask);
            title = itemView.findViewById(R.id.tv_title);
            ownShow = itemView.findViewById(R.id.tv_own_show);
            content = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Holder with no fields, used for codes onCreateViewHolder does not recognise.
     */
    class BlankViewHolder2 extends RecyclerView.ViewHolder {

        public BlankViewHolder2(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for code 4, binding the coupon amount, limit text and title.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        public TextView couponMoney;
        public TextView limitMoney;
        public TextView title;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponMoney = itemView.findViewById(R.id.tv_coupon_money);
            limitMoney = itemView.findViewById(R.id.tv_limit_money);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
