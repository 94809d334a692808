/*
 * Holds one book or course entry as public fields and turns them into display text for list items.
 * Price, author and anchor labels come back as plain strings. Where a number is shown with a
 * smaller unit, the getters build a SpannableStringBuilder with SpanUtils at dp-based font sizes.
 * Price text reads resources through the static BaseApplication.mAppContext, so that context must
 * be set before any price getter runs.
 */
package com.alvalia.kt.ktandroid.model.audiobook;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

import java.util.List;

public class BookInfo {
    public String desc;
    public String title;
    public List<String> secondTagNames;
    /**
     * Divisor for the 万-style display in getListenCountString. It is a mutable instance field,
     * while the switch-over test there uses the literal 10000.
     */
    int WAN_UNIT = 10000;
    public String tagInfo;
    public int tagType;

    public String anchorName;

    public String imageUrl;

    public BookTypeInfo bookTypeInfo;
    // 音频总时间
    public String totalAudioDuration;
    // 字数
    public String wordsCountString;

    public String bookId;

    public int vipRightsType;

    public int articleCount;

    // 收听人数
    public int listenCount;

    public int originPrice;
    public int discountPrice;

    public String presenterName;

    public String authorName;

    public String presenterAvatar;

    public String lastUpdateTime;

    // 听课人数（文本）
    public String listenCountString;

    public int type;

    public boolean isEmpty;

    public int vipPriceType;
    /**
     * 会员价格
     */
    public int vipPrice;

    // 课程是否有更新
    public boolean lessonIsUpdated;

    public int lessonSort;

    public String whaleId;

    public boolean isLessonHeadRead;

    /**
     * Counts below 10000 are shown as the plain integer at 12dp. From 10000 up, the count is
     * divided by WAN_UNIT in float, formatted to one decimal place by StringUtils.formatFloatScale
     * and followed by a W suffix. For example, 12345 becomes 1.2345f, passed with scale 1, then W.
     */
    public SpannableStringBuilder getListenCountString() {
        SpannableStringBuilder spannableCountString;
        if (listenCount < 10000) {
            spannableCountString = new SpanUtils()
                    .append(String.valueOf(listenCount))
                    .setFontSize(DensityUtil2.dpToPx(12.0F))
                    .create();

        } else {
            // 超过一万时以“W”为单位显示
            float countDivide = (float) listenCount / WAN_UNIT;
            spannableCountString = new SpanUtils()
                    .append(StringUtils.formatFloatScale(countDivide, 1))
                    .setFontSize(DensityUtil2.dpToPx(12.0F))
                    .setVerticalAlign(SpanUtils.ALIGN_TOP)
                    .append("W")
                    .setFontSize(DensityUtil2.dpToPx(12.0F))
                    .create();
        }

        return spannableCountString;
    }

    /**
     * Both plain price getters put the R.string.renminbi resource text in front of
     * StringUtils.formatCents of the raw int. This one uses originPrice, and getDiscontPriceString
     * uses discountPrice.
     */
    public String getPriceString() {
        return BaseApplication.mAppContext.getResources().getString(R.string.renminbi) + StringUtils.formatCents(originPrice);
    }

    public String getDiscontPriceString() {
        return BaseApplication.mAppContext.getResources().getString(R.string.renminbi) + StringUtils.formatCents(discountPrice);
    }

    /**
     * Styled form of the current price: the currency symbol at 10dp, top-aligned, then the
     * discountPrice amount at 12dp. originPrice plays no part here.
     */
    public SpannableStringBuilder getPriceText() {
        return new SpanUtils()
                .append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi))
                .setFontSize(DensityUtil2.dpToPx(10.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append(StringUtils.formatCents(discountPrice))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .create();
    }

    /**
     * Prefixes authorName with no check, so Java string concatenation turns a null name into the
     * text null, unlike getAnchorNameString.
     */
    public String getAuthorNameString() {
        return "作者： " + authorName;
    }

    /**
     * Returns an empty string when anchorName is null, empty or the placeholder 无, so a caller can
     * hide the label by testing for empty text.
     */
    public String getAnchorNameString() {
        String string = "";
        if (anchorName != null && !TextUtils.isEmpty(anchorName) && !anchorName.equals("无")) {
            string = "主播： " + anchorName;
        }

        return string;
    }

    public boolean isShowDiscount() {
        // 原价和现价不相等即为打折
        return originPrice != discountPrice;
    }

    /**
     * Free means exactly zero. getTypeString labels every discountPrice of zero or below as 免费, so
     * the two agree for all non-negative prices.
     */
    public boolean isFreeLesson() {
        return discountPrice == 0;
    }

    public String getTypeString() {
        String string;
        if (discountPrice > 0) {
            string = "付费";
        } else {
            string = "免费";
        }
        return string;
    }

    /**
     * Chapter count at 12dp with top alignment, followed by the 章 unit at 8dp.
     */
    public SpannableStringBuilder getArticleCountText() {
        return new SpanUtils()
                .append(String.valueOf(articleCount))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("章")
                .setFontSize(DensityUtil2.dpToPx(8.0F))
                .create();
    }

    /**
     * A null totalAudioDuration is replaced by an empty string, so only the 分钟 unit is shown.
     * getWordCountText below does the same for wordsCountString with 字.
     */
    public SpannableStringBuilder getAudioDurationText() {
        return new SpanUtils()
                .append(totalAudioDuration != null ? totalAudioDuration : "")
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("分钟")
                .setFontSize(DensityUtil2.dpToPx(8.0F))
                .create();
    }

    public SpannableStringBuilder getWordCountText() {
        return new SpanUtils()
                .append(wordsCountString != null ? wordsCountString : "")
                .setFontSize(DensityUtil2.dpToPx(12.0F))
                .setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("字")
                .setFontSize(DensityUtil2.dpToPx(8.0F))
                .create();
    }


}
