/*
 * Card for one audiobook in a list. init inflates the layout and caches the child views, and
 * setDataAndShow copies a BookInfo onto them. vipRightsType picks the badge: zero shows a paid or
 * free tag, and any other value shows a member icon. Prices are not formatted here: the four price
 * fields are moved into a CommonLessonPriceInfo and handed to CoursePriceBinder.bindListPrice
 * together with the discount and original price views.
 */
package com.alvalia.kt.ktandroid.widget.audiobook.audiobooklisttotal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;

public class AudioBookItemView extends RelativeLayout {
    /**
     * Kept for the ImageLoaderUtils call in setDataAndShow.
     */
    private Context mContext;

    LinearLayout llContent;
    ImageView img;
    TextView tvTitle;
    TextView tvContent;
    TextView tvListenCount;
    TextView tvArticleCount;
    TextView tvType;
    TextView tvAuthor;
    TextView tvAnchor;
    TextView tvAudioDuration;
    LinearLayout discountLl;
    LinearLayout originPriceLl;
    TextMedium tvDiscountPrice;
    TextView tvOriginPrice;
    ImageView ivVipFlag;

    public AudioBookItemView(Context context) {
        super(context);
        init(context);
    }

    public AudioBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so every view field is set once the card exists; none is
     * looked up again later.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_audio_book_item, this, true);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        img = (ImageView) findViewById(R.id.iv_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvListenCount = (TextView) findViewById(R.id.tv_listen_count);
        tvArticleCount = (TextView) findViewById(R.id.tv_article_count);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvAuthor = (TextView) findViewById(R.id.tv_author_name);
        tvAnchor = (TextView) findViewById(R.id.tv_anchor_name);
        tvAudioDuration = (TextView) findViewById(R.id.tv_audio_duration);
        discountLl = (LinearLayout) findViewById(R.id.discount_ll);
        originPriceLl = (LinearLayout) findViewById(R.id.origin_price_ll);
        tvDiscountPrice = (TextMedium) findViewById(R.id.tv_discount_price);
        tvOriginPrice = (TextView) findViewById(R.id.tv_origin_price);
        ivVipFlag = (ImageView) findViewById(R.id.iv_vip_flag);
    }

    /**
     * Dereferences bookInfo without a check. Each call rewrites every text field, so a reused card
     * shows the new book without being cleared first.
     */
    public void setDataAndShow(BookInfo bookInfo) {
        // Loads the cover into img, with default_pic_180_240 as the placeholder; 8 is passed
        // through to ImageLoaderUtils as given.
        ImageLoaderUtils.loadTransformed(mContext, bookInfo.imageUrl, R.drawable.default_pic_180_240, 8, img);
        tvTitle.setText(bookInfo.title);
        tvContent.setText(bookInfo.desc);
        tvListenCount.setText(bookInfo.listenCountString);
        tvArticleCount.setText(bookInfo.getArticleCountText());
        tvAuthor.setText(bookInfo.getAuthorNameString());
        tvAnchor.setText(bookInfo.getAnchorNameString());
        tvAudioDuration.setText(bookInfo.getAudioDurationText());
        // Both branches set the visibility of both tvType and ivVipFlag, so switching a reused
        // card between states leaves no stale badge.
        if (bookInfo.vipRightsType == 0) {
            ivVipFlag.setVisibility(View.GONE);
            tvType.setVisibility(View.VISIBLE);
            // Tag text and background both depend on discountPrice > 0. For example, discountPrice
            // 0 gives 免费 on the free background, while 1 or more gives 付费 on the regular one; the
            // text is always opaque white.
            tvType.setText(bookInfo.discountPrice > 0 ? "付费" : "免费");
            tvType.setTextColor(0xFFFFFFFF);

            tvType.setBackgroundResource(bookInfo.discountPrice > 0 ?
                    R.drawable.shape_audio_book_type_bg : R.drawable.shape_audio_book_type_bg_free);
        } else {
            tvType.setVisibility(View.GONE);
            ivVipFlag.setVisibility(View.VISIBLE);
            ivVipFlag.setImageResource(R.drawable.ic_course_list_member);
        }

        // A new CommonLessonPriceInfo is built for each bind: discountPrice goes into priceFen,
        // and the other values go into fields of the same name.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = bookInfo.discountPrice;
        priceInfo.orgPrice = bookInfo.originPrice;
        priceInfo.vipPrice = bookInfo.vipPrice;
        priceInfo.vipRightsType = bookInfo.vipRightsType;
        CoursePriceBinder.bindListPrice(tvDiscountPrice, tvOriginPrice, priceInfo);
    }

}
