/*
 * Display model for one ranking entry, filled by RankingResult and read by views. Most string
 * fields start as the empty string, so fields the response omits still render as text; whaleId has
 * no default. The helper methods turn raw values into labels: a free or paid tag from priceFen,
 * styled counts with a Chinese unit suffix, and price text whose form depends on the app channel.
 */
package com.alvalia.kt.ktandroid.task.ranking;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

public class SafeRanking {
    public long contentId;
    /**
     * These empty defaults matter because RankingResult skips null strings, so they are what a
     * missing field shows.
     */
    public String contentName = "";
    public String desc = "";
    public String salesCount = "";
    public String heatCount = "";
    public String playCount = "";
    public String contentImageUrl = "";
    public int rankListSort;
    public int contentType;
    public String totalAudioDuration = "";
    public int articleTotal;
    public int priceFen;//单位：分
    public int orgPrice;//单位：分
    public String buyCount = "";
    public String teacherName = "";
    public String teacherDesc = "";
    public String authorName = "";
    public String anchorName = "";
    public String fansCount = "";
    public String contentCount = "";
    public String lastUpdateTime = "";
    public String wordCount = "";
    public String whaleId;

    public int changeType;
    public int changeNumber;
    public boolean isAttention;

    public int rankingType;

    public LessonVipInfoBean lessonVipInfo;

    public static class LessonVipInfoBean {
        public int vipRightsType;
        public boolean singleSale;
        public int vipPrice;
    }

    /**
     * Any priceFen above 0 gives 精品, and anything else, 0 or negative, gives 免费. For example, 990
     * gives 精品.
     */
    public String getTypeString() {
        String typeString = priceFen > 0 ? "精品" : "免费";

        return typeString;
    }

    /**
     * Builds the article count as a number followed by 章, so articleTotal 12 gives 12章, with the
     * number sized 12dp and top-aligned and the suffix sized 8dp.
     */
    public SpannableStringBuilder getArticleCountText() {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append(String.valueOf(articleTotal))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("章")
                .setFontSize(DensityUtil2.dpToPx(8.0F))
                .create();
        return spannableStringBuilder;
    }

    /**
     * A null duration is replaced by the empty string, so the text is just 分钟 rather than failing.
     */
    public SpannableStringBuilder getAudioDurationText() {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append((totalAudioDuration != null ? totalAudioDuration : ""))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("分钟")
                .setFontSize(DensityUtil2.dpToPx(8.0F))
                .create();
        return spannableStringBuilder;
    }


    /**
     * When the ChannelUtils channel check passes, the formatted amount comes first, followed by
     * 点币; otherwise the renminbi string resource comes first. Both branches format priceFen
     * through StringUtils.formatCents, and the second branch needs BaseApplication.mAppContext to
     * be set.
     */
    public StringBuilder getPriceText() {
        StringBuilder mPriceText = new StringBuilder();
        if (ChannelUtils.isHuawei()) {
            mPriceText.append(StringUtils.formatCents(priceFen));
            mPriceText.append("点币");
        } else {
            mPriceText.append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi));
            mPriceText.append(StringUtils.formatCents(priceFen));
        }
        return mPriceText;
    }
    /**
     * Same layout as getPriceText, but it formats orgPrice.
     */
    public StringBuilder getOrgPriceText() {
        StringBuilder mPriceText = new StringBuilder();
        if (ChannelUtils.isHuawei()) {
            mPriceText.append(StringUtils.formatCents(orgPrice));
            mPriceText.append("点币");
        } else {
            mPriceText.append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi));
            mPriceText.append(StringUtils.formatCents(orgPrice));
        }
        return mPriceText;
    }

    /**
     * String.valueOf turns a null wordCount into the text null; the empty default and the null
     * guard in RankingResult keep it a real string in normal use. For example, 3000 gives 3000字.
     */
    public SpannableStringBuilder getWordCountText() {
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append(String.valueOf(wordCount))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("字")
                .setFontSize(DensityUtil2.dpToPx(8.0F))
                .create();
        return spannableStringBuilder;
    }
}
