/*
 * Book card: it inflates view_ebook_item into itself, caches its child views once in init, and
 * setDataAndShow fills them from a BookInfo. Every constructor runs init, so the view works from
 * code or XML. Price display is passed to CoursePriceBinder through a CommonLessonPriceInfo built
 * from the book's price fields.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

public class EbookItemView extends RelativeLayout {

    /**
     * Context supplied at construction; setDataAndShow loads the cover through getContext()
     * instead.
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
    TextView tvWordCount;
    LinearLayout discountLl;
    LinearLayout originPriceLl;
    TextMedium tvDiscountPrice;
    TextView tvOriginPrice;


    public EbookItemView(Context context) {
        super(context);
        init(context);
    }

    public EbookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EbookItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Attaches the inflated layout to this view, so findViewById below searches the new children;
     * every lookup must follow the inflate.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ebook_item, this, true);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        img = (ImageView) findViewById(R.id.iv_img);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvListenCount = (TextView) findViewById(R.id.tv_listen_count);
        tvArticleCount = (TextView) findViewById(R.id.tv_article_count);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvAuthor = (TextView) findViewById(R.id.tv_author_name);
        tvWordCount = (TextView) findViewById(R.id.tv_word_count);

        discountLl = findViewById(R.id.discount_ll);
        originPriceLl = findViewById(R.id.origin_price_ll);
        tvDiscountPrice = findViewById(R.id.tv_discount_price);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
    }

    /**
     * Expects a non-null bookInfo; it is read without a check. Each call overwrites every
     * displayed field, so a recycled card shows no stale data.
     */
    public void setDataAndShow(BookInfo bookInfo) {
        // Shows the default_pic_180_240 placeholder until the cover at imageUrl loads.
        ImageLoaderUtils.loadTransformed(getContext(), bookInfo.imageUrl, R.drawable.default_pic_180_240, 8, img);
        tvTitle.setText(bookInfo.title);
        tvContent.setText(bookInfo.desc);
        tvListenCount.setText(bookInfo.listenCountString);
        tvType.setText(bookInfo.getTypeString());
        // A positive discount price picks the paid tag background; zero or negative, e.g. 0, picks
        // the free variant.
        if(bookInfo.discountPrice>0){
            tvType.setBackgroundResource(R.drawable.shape_audio_book_type_bg);
        }else{
            tvType.setBackgroundResource(R.drawable.shape_audio_book_type_bg_free);
        }

        tvAuthor.setText(bookInfo.getAuthorNameString());
        tvWordCount.setText(bookInfo.getWordCountText());


        // A fresh price object per bind copies the book's four price fields, with discountPrice
        // going to priceFen.
        CommonLessonPriceInfo infoPrice = new CommonLessonPriceInfo();
        infoPrice.priceFen = bookInfo.discountPrice;
        infoPrice.orgPrice = bookInfo.originPrice;
        infoPrice.vipPrice = bookInfo.vipPrice;
        infoPrice.vipRightsType = bookInfo.vipRightsType;

        // CoursePriceBinder decides both price texts from infoPrice.
        CoursePriceBinder.bindPrice(tvDiscountPrice,tvOriginPrice,infoPrice);
    }
}
