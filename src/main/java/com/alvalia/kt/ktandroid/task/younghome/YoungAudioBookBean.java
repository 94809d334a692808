/*
 * Holds one audio book entry of the young home list and turns its raw fields into display text.
 * The spanned methods build styled strings with SpanUtils, sizing text with DensityUtil2.dp2px and
 * reading the currency sign from resources through BaseApplication.mAppContext, so that context
 * must be set before they are called.
 */
package com.alvalia.kt.ktandroid.task.younghome;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

/**
 * Describe : 青少年首页音频书籍bean
 */
public class YoungAudioBookBean {

    /**
     * 课程id
     */
    public int lessonId;
    /**
     * 课程名称
     */
    public String title;
    /**
     * 课程图片
     */
    public String imgUrl;
    /**
     * 作者
     */
    public String author;
    /**
     * 主讲
     */
    public String studio;
    public String desc;
    /**
     * An int passed to StringUtils.formatCents for display; 0 marks a free lesson in isFreeLesson.
     */
    public int price;
    /**
     * 播放次数
     */
    public String playCount;
    /**
     * 总文章数
     */
    public int articleTotal;
    /**
     * 课程时长
     */
    public int duraTion;


    /**
     * The currency sign is appended at 10dp and top-aligned, then the formatted price at 12dp, and
     * create() returns the joined spanned text.
     */
    public SpannableStringBuilder getPriceText() {
        SpanUtils spanUtils = new SpanUtils()
                .append(BaseApplication.mAppContext.getResources().getString(R.string.renminbi))
                .setFontSize(DensityUtil2.dp2px(10.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append(StringUtils.formatCents(price))
                .setFontSize(DensityUtil2.dp2px(12.0F));
        return spanUtils.create();
    }
    public String getAuthorNameString() {
        return "作者： " + author;
    }
    public String getStudioNameString() {
        // Returns the studio with six leading spaces and a label only when it is non-null,
        // non-empty and not "无"; otherwise it returns an empty string, so getAuthorInfoString then
        // shows the author alone.
        return (studio != null && !TextUtils.isEmpty(studio) && !studio.equals("无")) ? "      主播： " + studio : "";
    }

    public String getAuthorInfoString() {
        // If author is null, Java string concatenation puts the text "null" after the label.
        return "作者： " + author + getStudioNameString();
    }

    public boolean isFreeLesson() {
        return price == 0;
    }

    public String getTypeString() {
        // A price of 0 or less gives "免费", so a negative price is labelled "免费" even though
        // isFreeLesson returns false for it.
        return price > 0 ? "精品" : "免费";
    }

    /**
     * For articleTotal 12, "12" is drawn at 12dp and top-aligned, followed by "章" at 8dp.
     */
    public SpannableStringBuilder getArticleCountText(){
        SpanUtils spanUtils = new SpanUtils()
                .append(String.valueOf(articleTotal)).setFontSize(DensityUtil2.dp2px(12.0F)).setFontSize(DensityUtil2.dp2px(12.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("章").setFontSize(DensityUtil2.dp2px(8.0F));
        return spanUtils.create();
    }

    /**
     * duraTion is shown as an integer number followed by "分钟"; for 45 this gives "45" at 12dp,
     * top-aligned, then the unit at 8dp.
     */
    public SpannableStringBuilder getAudioDurationText(){
        SpanUtils spanUtils = new SpanUtils()
                .append(String.valueOf(duraTion)).setFontSize(DensityUtil2.dp2px(12.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("分钟").setFontSize(DensityUtil2.dp2px(8.0F));
        return spanUtils.create();
    }
}
