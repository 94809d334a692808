/*
 * Adapter that shows each BookInfo from the base list adapter's items as an e-book card and
 * reports taps on a card by its adapter position. onCreateViewHolder inflates the row layout and
 * caches its child views in an EbookViewHolder. onBindViewHolder fills those views from the book,
 * picks the type badge background by price and passes the prices to CoursePriceBinder for display.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ebooklist;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EbookListAdapter extends BaseListAdapter<BookInfo> {
    /**
     * Receives the adapter position that was bound when the card's listener was set.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * May stay null; a tap is then only reported to the analytics helper.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context and attachToRoot false, because RecyclerView
        // attaches the row itself; parent only supplies the layout params.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_ebook_list, parent, false);
        return new EbookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // position indexes the same list that getItemCount measures, so the two must stay in step.
        BookInfo book = getItems().get(position);
        EbookViewHolder vH = (EbookViewHolder) holder;

        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), book.imageUrl, R.drawable.default_pic_180_240, 8, vH.coverImage);
        vH.titleText.setText(book.title);
        vH.descText.setText(book.desc);
        vH.listenCountText.setText(book.listenCountString);

        vH.typeText.setText(book.getTypeString());
        // Example: discountPrice 0 or less gets the free badge background, and any positive price
        // gets the paid one.
        if (book.discountPrice > 0) {
            vH.typeText.setBackgroundResource(R.drawable.shape_audio_book_type_bg);
        } else {
            vH.typeText.setBackgroundResource(R.drawable.shape_audio_book_type_bg_free);
        }

        // A new listener is set on every bind and replaces the one from the row's previous use, so
        // a recycled row reports its current position.
        vH.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                /**
                 * 以下方法是由神策提供的。做按钮点击事件统计。
                 * @param view 你要设置点击事件的按钮。
                 */
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        vH.authorNameText.setText(book.getAuthorNameString());
        vH.wordCountText.setText(book.getWordCountText());

        // Built fresh for each bind from the book's price fields, with discountPrice becoming
        // priceFen.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = book.discountPrice;
        priceInfo.orgPrice = book.originPrice;
        priceInfo.vipPrice = book.vipPrice;
        priceInfo.vipRightsType = book.vipRightsType;
        CoursePriceBinder.bindListPrice(vH.discountPriceText, vH.originPriceText, priceInfo);

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no
     * findViewById calls.
     */
    class EbookViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        ImageView coverImage;
        TextView titleText;
        TextView descText;
        TextView listenCountText;
        TextView articleCountText;
        TextView typeText;
        TextView authorNameText;
        TextView wordCountText;
        LinearLayout discountLayout;
        LinearLayout originPriceLayout;
        TextMedium discountPriceText;
        TextView originPriceText;

        public EbookViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_content);
            listenCountText = itemView.findViewById(R.id.tv_listen_count);
            articleCountText = itemView.findViewById(R.id.tv_article_count);
            typeText = itemView.findViewById(R.id.tv_type);
            authorNameText = itemView.findViewById(R.id.tv_author_name);
            wordCountText = itemView.findViewById(R.id.tv_word_count);
            discountLayout = itemView.findViewById(R.id.discount_ll);
            originPriceLayout = itemView.findViewById(R.id.origin_price_ll);
            discountPriceText = itemView.findViewById(R.id.tv_discount_price);
            originPriceText = itemView.findViewById(R.id.tv_origin_price);
        }
    }
}
