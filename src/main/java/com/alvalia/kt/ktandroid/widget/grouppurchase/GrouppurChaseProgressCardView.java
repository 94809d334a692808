/*
 * Card showing one group-purchase item: cover image, title, struck-through original price, sale
 * price and description. The host first calls setType (or initView) with 1 for the course layout,
 * or with 2 or 3 for the shared audio book and e-book layout. That call inflates the card and
 * looks up its views, and SetInfoData then fills them from a GrouppurChaseInfoBean. Neither
 * constructor inflates anything, so SetInfoData must come after setType.
 */
package com.alvalia.kt.ktandroid.widget.grouppurchase;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoBean;

/**
 * 开班通知卡片,目前暂时用于拼课卡片
 */

public class GrouppurChaseProgressCardView extends FrameLayout {
    private ImageView mIvBookImg;
    private TextView mTvTitle;
    private TextView mTvOriginalPrice;
    private TextView mTvDescribe;
    private RelativeLayout mRlGrouppurchasePrice;
    private TextView mTvFavorablePrice;
    private RelativeLayout mItemView;
    /**
     * Layout kind chosen by initView; only 1, 2 and 3 inflate a layout.
     */
    private int GrouppurChase_Type=0;


    public GrouppurChaseProgressCardView(@NonNull Context context) {
        super(context);
    }

    public GrouppurChaseProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetInfoData(GrouppurChaseInfoBean infoBean){
        //图片资源加载
        ImageLoaderUtils.loadTransformed(mIvBookImg.getContext(), infoBean.getLessonImgUrl(),
                R.drawable.default_pic_180_240, 8, mIvBookImg);

        mTvTitle.setText(infoBean.getLessonTitle());
        FontUtils.applyFont(mTvTitle,mTvTitle.getContext());
        // Both prices go through StringUtils.formatCents; on coin-pricing channels the text reads
        // 原价…点币, otherwise 原价￥….
        String oPrice=ChannelUtils.usesCoinPrice()?"原价"+ StringUtils.formatCents(infoBean.getLessonPrice())+"点币":"原价￥"+StringUtils.formatCents(infoBean.getLessonPrice());
        // Unlike the original price, the sale price gets no currency symbol on the non-coin path,
        // only the formatted amount.
        String favorablePrice=ChannelUtils.usesCoinPrice()?StringUtils.formatCents(infoBean.getSalePrice())+"点币":StringUtils.formatCents(infoBean.getSalePrice());
        mTvOriginalPrice.setText(oPrice);
        mTvFavorablePrice.setText(favorablePrice);
        mRlGrouppurchasePrice.setVisibility(VISIBLE);
        mTvDescribe.setText(infoBean.getLessonDesc());
    }

    public void initView(int type){
        GrouppurChase_Type=type;
        // Types 2 and 3 inflate the same layout; any other value inflates nothing, and the lookups
        // below then find no views.
        if(GrouppurChase_Type==1) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.item_course_grouppurchase, this);

        }else if (GrouppurChase_Type==2){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.item_audiobook_ebook_grouppurchase, this);
        }else if (GrouppurChase_Type==3){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.item_audiobook_ebook_grouppurchase, this);
        }
        mIvBookImg = (ImageView) findViewById(R.id.iv_book_img);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mTvFavorablePrice = (TextView) findViewById(R.id.tv_favorable_price);
        mRlGrouppurchasePrice = (RelativeLayout) findViewById(R.id.rl_grouppurchase_price);
        mItemView = (RelativeLayout) findViewById(R.id.item_view);
        mTvDescribe = (TextView) findViewById(R.id.tv_describe);

        // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
        // original price is drawn crossed out.
        mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Same as calling initView directly.
     */
    public void setType(int type){
        initView(type);
    }
}
