/*
 * Binds a list of BookInfo items into audiobook rows. Each row shows a cover, title, description,
 * listen and article counts, author, anchor and duration, then either a paid/free badge or a VIP
 * flag, and prices through CoursePriceBinder. onCreateViewHolder inflates a row, ItemViewHolder
 * looks up its child views once, and onBindViewHolder fills them from getItems(). Row taps go to
 * the OnItemClickListener set through setListener. It receives only the bound position, so the
 * caller reads the item back from getItems().
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil2;

public class AudioBookListTotalAdapter extends BaseListAdapter<BookInfo> {

    /**
     * Callback for a tap on a row's content area; position indexes getItems().
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_audio_book_list_total, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // getItemCount reads the same list, so any position RecyclerView binds lies within it.
        final BookInfo info = getItems().get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        // Loads the cover URL into ivImg with a default drawable, passing 5dp converted to pixels
        // to the transformation.
        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(),info.imageUrl, R.drawable.default_pic_180_240, DensityUtil2.dp(5.0F), itemViewHolder.ivImg);

        itemViewHolder.tvTitle.setText(info.title);
        itemViewHolder.tvContent.setText(info.desc);
        itemViewHolder.tvListenCount.setText(info.listenCountString);
        itemViewHolder.tvArticleCount.setText(info.getArticleCountText());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, and it passes the position this bind received.
        itemViewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        itemViewHolder.tvAuthorName.setText(info.getAuthorNameString());
        itemViewHolder.tvAnchorName.setText(info.getAnchorNameString());
        itemViewHolder.tvAudioDuration.setText(info.getAudioDurationText());
        // vipRightsType 0 shows the text badge and hides the VIP icon; any other value does the
        // reverse. Both views are set in each branch because a recycled row keeps the visibility
        // from its previous item.
        if (info.vipRightsType == 0) {
            itemViewHolder.ivVipFlag.setVisibility(View.GONE);
            itemViewHolder.tvType.setVisibility(View.VISIBLE);
            // A discount price above zero counts as paid; zero or below shows the free text on its
            // own background. Example: discountPrice 0 gives "免费" on
            // shape_audio_book_type_bg_free.
            itemViewHolder.tvType.setText((info.discountPrice > 0) ? "付费" : "免费");
            itemViewHolder.tvType.setTextColor(Color.WHITE);
            itemViewHolder.tvType.setBackgroundResource((info.discountPrice > 0) ? R.drawable.shape_audio_book_type_bg : R.drawable.shape_audio_book_type_bg_free);
        } else {
            itemViewHolder.tvType.setVisibility(View.GONE);
            itemViewHolder.ivVipFlag.setVisibility(View.VISIBLE);
            itemViewHolder.ivVipFlag.setImageResource(R.drawable.ic_course_list_member);
        }
        // Copies the book's prices and VIP type into a fresh CommonLessonPriceInfo, with
        // discountPrice going to priceFen, so CoursePriceBinder can fill this row's discount and
        // original price views.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = info.discountPrice;
        priceInfo.orgPrice = info.originPrice;
        priceInfo.vipPrice = info.vipPrice;
        priceInfo.vipRightsType = info.vipRightsType;
        CoursePriceBinder.bindListPrice(itemViewHolder.tvDiscountPrice, itemViewHolder.tvOriginPrice, priceInfo);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Holds a row's child views, found once when the row is inflated so later binds do not search
     * the view tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llContent;
        ImageView ivImg;
        TextView tvTitle;
        TextView tvContent;
        TextView tvListenCount;
        TextView tvArticleCount;
        TextView tvType;
        TextView tvAuthorName;//作者
        TextView tvAnchorName;//主播
        TextView tvAudioDuration;//有声时长
        LinearLayout discountLl;
        LinearLayout originPriceLl;
        TextMedium tvDiscountPrice;
        TextView tvOriginPrice;
        ImageView ivVipFlag;
        public ItemViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_content);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvListenCount = itemView.findViewById(R.id.tv_listen_count);
            tvArticleCount = itemView.findViewById(R.id.tv_article_count);
            tvType = itemView.findViewById(R.id.tv_type);
            tvAuthorName = itemView.findViewById(R.id.tv_author_name);
            tvAnchorName = itemView.findViewById(R.id.tv_anchor_name);
            tvAudioDuration = itemView.findViewById(R.id.tv_audio_duration);
            discountLl = itemView.findViewById(R.id.discount_ll);
            originPriceLl = itemView.findViewById(R.id.origin_price_ll);
            tvDiscountPrice = itemView.findViewById(R.id.tv_discount_price);
            tvOriginPrice = itemView.findViewById(R.id.tv_origin_price);
            ivVipFlag = itemView.findViewById(R.id.iv_vip_flag);
        }
    }
}
