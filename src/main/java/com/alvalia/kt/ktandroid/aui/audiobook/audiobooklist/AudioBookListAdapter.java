package com.alvalia.kt.ktandroid.aui.audiobook.audiobooklist;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Binds BookInfo items to audiobook rows. A row shows the cover, title, description, listen and
 * article counts, author and anchor names, duration, a type badge and the price pair. A tap on the
 * content area reports the row position to the listener, and the receiver looks the item up
 * itself. Price display is left to CoursePriceBinder, which is fed a CommonLessonPriceInfo built
 * on each bind from the book's price fields.
 */
public class AudioBookListAdapter extends BaseListAdapter<BookInfo>{

    /**
     * Stays null until setOnItemClickListener is called; until then, clicks are only reported to
     * the analytics helper.
     */
    ItemClickListener listener ;
    /**
     * Holds the largest position bound so far and only ever grows. For example, binding 0, 5 and
     * then 2 leaves it at 5.
     */
    private int maxBoundPosition;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the RecyclerView's layout params, and
        // the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_audio_book_list, parent, false);
        return new AudioBookViewHolder(view);
    }

    /**
     * Receives the adapter position, not the item, so the receiver must read the item from
     * getItems().
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BookInfo info = getItems().get(position);
        AudioBookViewHolder viewHolder = (AudioBookViewHolder) holder;
        if(maxBoundPosition <= position){

            maxBoundPosition = position;
        }
        // The transform argument is 5 dp converted to pixels, so it scales with the screen
        // density.
        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), info.imageUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), viewHolder.image);
        viewHolder.titleView.setText(info.title);
        viewHolder.descView.setText(info.desc);
        viewHolder.listenCountView.setText(info.listenCountString);
        viewHolder.articleCountView.setText(info.getArticleCountText());
        // A listener is set on every bind, so a recycled row reports the position it was bound to
        // most recently.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.authorNameView.setText(info.getAuthorNameString());
        viewHolder.anchorNameView.setText(info.getAnchorNameString());
        viewHolder.durationView.setText(info.getAudioDurationText());
        // bind price
        CoursePriceBinder.bindBadgeWithBackground(viewHolder.typeView, viewHolder.vipFlagView, info.discountPrice, info.vipRightsType, R.drawable.shape_audio_book_type_bg);
        // A fresh CommonLessonPriceInfo on each bind adapts the book's fields to the shape
        // bindListPrice takes. discountPrice goes into priceFen and originPrice into orgPrice.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = info.discountPrice;
        priceInfo.orgPrice = info.originPrice;
        priceInfo.vipPrice = info.vipPrice;
        priceInfo.vipRightsType = info.vipRightsType;
        CoursePriceBinder.bindListPrice(viewHolder.discountPriceView, viewHolder.originPriceView, priceInfo);

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Looks up every view once for each inflated row, so that binding does not repeat
     * findViewById.
     */
    class AudioBookViewHolder extends RecyclerView.ViewHolder  {

        LinearLayout contentLayout;
        ImageView image;
        TextView titleView;
        TextView descView;
        TextView listenCountView;
        TextView articleCountView;
        TextView typeView;

        TextView authorNameView;
        TextView anchorNameView;
        TextView durationView;

        LinearLayout discountLayout;
        TextMedium discountPriceView;
        TextView originPriceView;
        ImageView vipFlagView;


        public AudioBookViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            image = (ImageView) itemView.findViewById(R.id.iv_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_content);
            listenCountView = (TextView) itemView.findViewById(R.id.tv_listen_count);
            articleCountView = (TextView) itemView.findViewById(R.id.tv_article_count);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);

            authorNameView = itemView.findViewById(R.id.tv_author_name);
            anchorNameView = itemView.findViewById(R.id.tv_anchor_name);
            durationView = itemView.findViewById(R.id.tv_audio_duration);
            // price views
            discountLayout = itemView.findViewById(R.id.discount_ll);
            discountPriceView = itemView.findViewById(R.id.tv_discount_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
            vipFlagView = itemView.findViewById(R.id.iv_vip_flag);
        }

    }
}
