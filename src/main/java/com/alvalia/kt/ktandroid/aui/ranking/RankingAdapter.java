/*
 * Binds ranking entries to list rows. Each item's contentType picks the row layout: 1 and 4 share
 * the audiobook layout, 2 is a course, 3 an account, and 5 a no-more-data footer. For every
 * content row, convert first draws the rank badge, title and description, then fills in the cover,
 * heat label, stats line and either a price or a follow button by type. Rows are recycled, so the
 * rank text's default colours are cached in the view's tag and restored for ranks below the top
 * three. The follow button writes its new state back into the item, so a rebound row shows the
 * current state.
 */
package com.alvalia.kt.ktandroid.aui.ranking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

/**
 * des: 排行榜适配器代理器
 */
public class RankingAdapter extends BaseDelegateMultiAdapter<SafeRanking, BaseViewHolder> {
    /**
     * The type delegate has to be installed before addItemType is chained, because
     * getMultiTypeDelegate returns the delegate set here.
     */
    public RankingAdapter(Context context) {
        super();
        //按内容类型区分条目
        setMultiTypeDelegate(new BaseMultiTypeDelegate<SafeRanking>() {
            @Override
            public int getItemType(List<? extends SafeRanking> list, int position) {
                // The item's contentType is used directly as the view type, so it must be one of
                // the keys registered below.
                return list.get(position).contentType;
            }
        });

        //各类型对应的布局
        getMultiTypeDelegate().addItemType(1, R.layout.item_ranking_audiobook_recycler)
                .addItemType(2, R.layout.item_ranking_course_recycler)
                .addItemType(3, R.layout.item_ranking_account_recycler)
                .addItemType(4, R.layout.item_ranking_audiobook_recycler)
                .addItemType(5, R.layout.layout_ranking_list_no_more_data_footer);
    }

    /**
     * Passes straight through to the base class, which replaces the adapter's data with the given
     * list.
     */
    @Override
    public void setNewInstance(@Nullable List<SafeRanking> list) {
        super.setNewInstance(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SafeRanking item) {
        // The footer row has no fields to fill.
        if (item.contentType == 5) {
            return;
        }
        //每一项都可能需要的排名处理
        TextView rankView = (TextView) holder.getView(R.id.tv_item_ranking_rank);
        // The first time a view is bound, its default text colours are stored under its own id as
        // the tag. A recycled row may still carry a top-three colour, and this cached value is
        // what restores it in the else branch below.
        if (rankView.getTag(R.id.tv_item_ranking_rank) == null) {
            rankView.setTag(R.id.tv_item_ranking_rank, rankView.getTextColors());
        }
        // Ranks 1 to 3 show the trophy image and get their own trophy drawable and rank colour.
        if (item.rankListSort <= 3) {
            holder.setVisible(R.id.iv_item_ranking_trophy, true);
            if (item.rankListSort == 1) {
                holder.setBackgroundResource(R.id.iv_item_ranking_trophy, R.drawable.icon_ranking_first_tilt);
                ((TextView) holder.getView(R.id.tv_item_ranking_rank)).setTextColor(Color.parseColor("#FFF79F38"));
            } else if (item.rankListSort == 2) {
                holder.setBackgroundResource(R.id.iv_item_ranking_trophy, R.drawable.icon_ranking_second_tilt);
                ((TextView) holder.getView(R.id.tv_item_ranking_rank)).setTextColor(Color.parseColor("#FFDE8862"));
            } else if (item.rankListSort == 3) {
                holder.setBackgroundResource(R.id.iv_item_ranking_trophy, R.drawable.icon_ranking_third_tilt);
                ((TextView) holder.getView(R.id.tv_item_ranking_rank)).setTextColor(Color.parseColor("#FFA39A9A"));
            }
            // Top ranks are always zero-padded, so rank 2 shows as "02".
            holder.setText(R.id.tv_item_ranking_rank, "0" + item.rankListSort);
        } else {
            // This hides a trophy left over from a recycled top-three row and puts back the cached
            // default colour.
            holder.setVisible(R.id.iv_item_ranking_trophy, false);
            rankView.setTextColor((ColorStateList) rankView.getTag(R.id.tv_item_ranking_rank));
            // Ranks 4 to 9 are zero-padded, so 7 shows as "07", while 10 and above show as they
            // are, so 12 shows as "12".
            if (item.rankListSort < 10) {
                holder.setText(R.id.tv_item_ranking_rank, "0" + item.rankListSort);
            } else {
                holder.setText(R.id.tv_item_ranking_rank, item.rankListSort + "");
            }

        }
        //每一项都可能需要的设置
        holder.setText(R.id.tv_ranking_title, item.contentName);
        holder.setText(R.id.tv_ranking_desc, item.desc);

        //按条目类型设置不同的UI
        switch (holder.getItemViewType()) {
            // Audiobook row. The cover falls back to the default picture while loading or on
            // failure.
            case 1: {
                //音频书
                ImageLoaderUtils.loadTransformed(getContext(), item.contentImageUrl, R.drawable.default_pic_180_240, 8, (ImageView) holder.getView(R.id.iv_item_ranking_cover));
                // A rankingType of 1, 2 or 3 picks the total, yesterday or last-week heat label.
                // Any other value leaves whatever label the recycled row last had.
                switch (item.rankingType) {
                    case 1:
                        holder.setText(R.id.tv_ranking_heat_t1, "总热度 : ");
                        break;
                    case 2:
                        holder.setText(R.id.tv_ranking_heat_t1, "昨日热度 : ");
                        break;
                    case 3:
                        holder.setText(R.id.tv_ranking_heat_t1, "上周热度 : ");
                        break;
                }
                holder.setText(R.id.tv_ranking_heat_num, item.heatCount);

                // The stats line joins play count, chapter count and minutes. For example, 1200
                // plays, 30 chapters and 45 minutes give "播放1200  30章  45分钟".
                holder.setText(R.id.tv_ranking_addition, "播放" + item.playCount + "  " + item.articleTotal + "章" + "  " + item.totalAudioDuration + "分钟");
                // With VIP info present, a price-info object is built from the item and
                // CoursePriceBinder.bindVipPrice sets both price views.
                if (item.lessonVipInfo != null) {
                    CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
                    priceInfo.priceFen = item.priceFen;
                    priceInfo.orgPrice = item.orgPrice;
                    priceInfo.vipPrice = item.lessonVipInfo.vipPrice;
                    priceInfo.vipRightsType = item.lessonVipInfo.vipRightsType;
                    CoursePriceBinder.bindVipPrice((TextMedium) holder.getView(R.id.tv_ranking_discount), (TextView) holder.getView(R.id.tv_ranking_price), priceInfo);

                } else {
                    // A price of 0 fen means free, and the original-price view is hidden.
                    if (item.priceFen == 0) {
                        holder.setText(R.id.tv_ranking_discount, "免费");
                        holder.setVisible(R.id.tv_ranking_price, false);
                    } else {
                        // The price is a span: the currency symbol at 10dp, then the amount at
                        // 9dp, which StringUtils.fenToYuan converts from fen.
                        holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).create());
                        // When the current price differs from orgPrice, the original price is
                        // shown beside it.
                        if (item.priceFen != item.orgPrice) {
                            holder.setVisible(R.id.tv_ranking_price, true);
                            holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).create());
                            // The original price is then struck through. setFlags replaces all of
                            // the paint's flags with anti-alias plus strike-through.
                            holder.setText(R.id.tv_ranking_price, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.orgPrice)).setFontSize(DensityUtil2.dp2px(9f)).create());
                            ((TextView) holder.getView(R.id.tv_ranking_price)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            // With no discount, the original-price view is hidden and its text
                            // cleared, so no stale value remains from a recycled row.
                            holder.setVisible(R.id.tv_ranking_price, false);
                            holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).create());
                            holder.setText(R.id.tv_ranking_price,"");
                        }
                    }
                }
            }
            break;
            // Course row. Its cover corner value goes through dp2px, unlike the raw value passed
            // for audiobooks.
            case 2: {
                //课程
                ImageLoaderUtils.loadTransformed(getContext(), item.contentImageUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5f), (ImageView) holder.getView(R.id.iv_item_ranking_cover));
                switch (item.rankingType) {
                    case 1:
                        holder.setText(R.id.tv_ranking_heat_t1, "总热度 : ");
                        break;
                    case 2:
                        holder.setText(R.id.tv_ranking_heat_t1, "昨日热度 : ");
                        break;
                    case 3:
                        holder.setText(R.id.tv_ranking_heat_t1, "上周热度 : ");
                        break;
                }
                // Lesson count with the "讲" suffix, so 12 shows as "12讲".
                holder.setText(R.id.tv_article_num, item.articleTotal + "讲");
                holder.setText(R.id.tv_ranking_heat_num, item.heatCount);
                // A free course hides the original price with setGone rather than setVisible, so
                // the view takes up no space.
                if (item.priceFen == 0) {
                    //0是免费
                    holder.setText(R.id.tv_ranking_discount, "免费");
                    holder.setGone(R.id.tv_ranking_price, true);
                } else {
                    holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).create());
                    // A price-info object is built for every paid course. Without VIP info, the
                    // VIP price and rights type are set to zero explicitly.
                    CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
                    priceInfo.priceFen = item.priceFen;
                    priceInfo.orgPrice = item.orgPrice;
                    if(item.lessonVipInfo!=null){
                        priceInfo.vipPrice = item.lessonVipInfo.vipPrice;
                        priceInfo.vipRightsType = item.lessonVipInfo.vipRightsType;
                    }else {
                        priceInfo.vipPrice = 0;
                        priceInfo.vipRightsType =0;
                    }
                    //按价格及会员信息设置价格样式
                    CoursePriceBinder.bindPrice((TextMedium) holder.getView(R.id.tv_ranking_discount), (TextView) holder.getView(R.id.tv_ranking_price), priceInfo);
                }

                // The purchase count replaces the stats line for courses, so 35 buyers shows as
                // "35人购买".
                holder.setText(R.id.tv_ranking_addition, item.buyCount + "人购买");
            }
            break;
            // Account row. It shows an avatar with the default head picture as placeholder, plus a
            // follow button.
            case 3: {
                //账号
                ImageLoaderUtils.loadWithPlaceholder(getContext(), item.contentImageUrl, (ImageView) holder.getView(R.id.iv_item_ranking_cover), R.drawable.default_head_pic_100_100);
                SDFollowButton follow = (SDFollowButton) holder.getView(R.id.follow_btn_ranking_account);
                // The button gets the account id as a string and the item's current attention
                // flag.
                follow.setData(item.contentId + "", item.isAttention);

                // The button is kept visible whatever the follow state.
                follow.setAlwaysShow(true);
                // A new listener is attached on every bind, which replaces the one left by the
                // row's previous item.
                follow.setFollowListener(new SDFollowButton.FollowListener() {
                    @Override
                    public void updateState(boolean isAttention) {
                        // The new state is written back into the list item, so after a rebind
                        // setData receives the updated flag and not the stale one.
                        item.isAttention = isAttention;
                    }
                    @Override
                    public void onFollow(boolean isAttention) {

                    }
                });

                switch (item.rankingType) {
                    case 1:
                        holder.setText(R.id.tv_ranking_heat_t1, "总热度 : ");
                        break;
                    case 2:
                        holder.setText(R.id.tv_ranking_heat_t1, "昨日热度 : ");
                        break;
                    case 3:
                        holder.setText(R.id.tv_ranking_heat_t1, "上周热度 : ");
                        break;
                }

                holder.setText(R.id.tv_ranking_heat_num, item.heatCount + "");
                // Fans and content counts, so 300 fans and 12 items show as "300粉丝  12内容".
                holder.setText(R.id.tv_ranking_addition, item.fansCount + "粉丝" + "  " + item.contentCount + "内容");
            }
            break;
            // Type 4 shares the audiobook layout but shows reading stats and may be priced in
            // coins.
            case 4: {
                ImageLoaderUtils.loadTransformed(getContext(), item.contentImageUrl, R.drawable.default_pic_180_240, 8, (ImageView) holder.getView(R.id.iv_item_ranking_cover));

                switch (item.rankingType) {
                    case 1:
                        holder.setText(R.id.tv_ranking_heat_t1, "总热度 : ");
                        break;
                    case 2:
                        holder.setText(R.id.tv_ranking_heat_t1, "昨日热度 : ");
                        break;
                    case 3:
                        holder.setText(R.id.tv_ranking_heat_t1, "上周热度 : ");
                        break;
                }
                holder.setText(R.id.tv_ranking_heat_num, item.heatCount);

                // Reads and word count, so 5000 reads and 80000 words show as "阅读5000  80000字".
                holder.setText(R.id.tv_ranking_addition, "阅读" + item.playCount + "  " + item.wordCount + "字");

                if (item.priceFen == 0) {
                    //0是免费
                    holder.setText(R.id.tv_ranking_discount, "免费");
                    holder.setVisible(R.id.tv_ranking_price, false);
                } else {
                    // A discount shows both prices, and the original price is struck through after
                    // the branch.
                    if (item.priceFen != item.orgPrice) {
                        holder.setVisible(R.id.tv_ranking_price, true);
                        //以点币计价时显示点币
                        boolean channel = ChannelUtils.isCoinChannel();
                        // When ChannelUtils.isCoinChannel is true, the amount comes first at 9dp
                        // followed by the "点币" unit at 10dp, with no currency symbol.
                        if (channel) {
                            holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).setVerticalAlign(3).append("点币").setFontSize(DensityUtil2.dp2px(10f)).create());
                            holder.setText(R.id.tv_ranking_price, new SpanUtils().append(StringUtils.fenToYuan(item.orgPrice)).setFontSize(DensityUtil2.dp2px(9f)).setVerticalAlign(3).append("点币").setFontSize(DensityUtil2.dp2px(10f)).create());
                        } else {
                            holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).create());
                            holder.setText(R.id.tv_ranking_price, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.orgPrice)).setFontSize(DensityUtil2.dp2px(9f)).create());
                        }
                        ((TextView) holder.getView(R.id.tv_ranking_price)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // With no discount, only the current price is shown, in coins or in
                        // currency depending on the same channel check.
                        holder.setVisible(R.id.tv_ranking_price, false);
                        boolean channel = ChannelUtils.isCoinChannel();
                        if (channel) {
                            holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).setVerticalAlign(3).append("点币").setFontSize(DensityUtil2.dp2px(10f)).create());
                        } else {
                            holder.setText(R.id.tv_ranking_discount, new SpanUtils().append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi)).setFontSize(DensityUtil2.dp2px(10f)).setVerticalAlign(3).append(StringUtils.fenToYuan(item.priceFen)).setFontSize(DensityUtil2.dp2px(9f)).create());
                        }
                    }
                }
            }
            break;
        }
    }

}
