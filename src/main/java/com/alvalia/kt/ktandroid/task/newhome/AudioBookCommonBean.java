/*
 * Flat course and book record whose public fields are filled from responses, plus a few helpers.
 * targetType decides which of the three type checks holds. Two methods build styled text for the
 * chapter count and the word count, using SpanUtils with sizes converted from dp to pixels.
 */
package com.alvalia.kt.ktandroid.task.newhome;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.model.audiobook.ProgressInfo;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

/**
 * 课程信息实体类
 */

public class AudioBookCommonBean {

    public int lessonId; // 课程id
    public String whaleId;
    public String imgUrl; // 封面
    public String updateTime;
    public String title;    // 标题
    public String desc; // 描述
    public String playCount;    // 播放量
    public int buyCount;
    public int articleTotal;    // 共多少集
    public int updateStatus; // 更新状态
    public int type; // 价格类型
    public int price = 0;   // 价格
    public int priceFen; // 专属课程价格（分）
    public int orgPrice; // 原价格（分）


    public LessonVipInfoBean lessonVipInfo;  // vip信息
    public ProgressInfo progressInfo; // 收听进度



    public String authorName;    // 出品公司,作者
    public String studio;    // 制作团队
    public String presenterName;    // 主播
    public String likeCount;    // 点赞数
    public String thinkingCount;    // 思考数
    /**
     * Held as a string. getWordCountText prints it as-is, so a null value becomes the text "null".
     */
    public String wordCount;    // 字数
    public int tagType;     // 标签类型
    public String tagInfo;  // 标签名字


    public int vipPriceType;
    public int vipRightsType;
    public int audioVipPriceType;


    /**
     * Classifies the item: isAudioBook accepts 0 or 3, isEBook accepts 4 and isCouser accepts 1,
     * and any other value matches none of them.
     */
    public int targetType;
    public List<String> secondTagNames;

    public BookTypeInfo bookTypeInfo;

    public int leftDays;

    @Override
    public String toString() {
        // The label reads AudioBookInfoBean, and authorName is printed under the key author.
        // buyCount and priceFen are not included.
        return "AudioBookInfoBean{" +
                "lessonId=" + lessonId +
                ", whaleId='" + whaleId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", playCount='" + playCount + '\'' +
                ", articleTotal=" + articleTotal +
                ", updateStatus=" + updateStatus +
                ", type=" + type +
                ", price=" + price +
                ", orgPrice=" + orgPrice +
                ", lessonVipInfo=" + lessonVipInfo +
                ", progressInfo=" + progressInfo +
                ", author='" + authorName + '\'' +
                ", studio='" + studio + '\'' +
                ", presenterName='" + presenterName + '\'' +
                ", likeCount='" + likeCount + '\'' +
                ", thinkingCount='" + thinkingCount + '\'' +
                ", wordCount='" + wordCount + '\'' +
                ", tagType=" + tagType +
                ", tagInfo='" + tagInfo + '\'' +
                ", vipPriceType=" + vipPriceType +
                ", vipRightsType=" + vipRightsType +
                ", audioVipPriceType=" + audioVipPriceType +
                ", targetType=" + targetType +
                ", secondTagNames=" + secondTagNames +
                ", bookTypeInfo=" + bookTypeInfo +
                ", leftDays=" + leftDays +
                '}';
    }

    public boolean isAudioBook(){
        // 0 counts as an audiobook, so an item whose targetType was never set also reads as one.
        return targetType == 3 || targetType == 0;
    }

    public boolean isEBook(){
        return targetType == 4;
    }

    public boolean isCouser(){
        return targetType == 1;
    }

    public SpannableStringBuilder getArticleCountText(){
        // For articleTotal 12 this yields 共12章, with the number at 12dp and top-aligned and the
        // two characters at 8dp. Each dp size is converted to pixels by DensityUtil2.dp2px.
        return new SpanUtils().append("共").setFontSize(DensityUtil2.dp2px(8.0F)).append(String.valueOf(articleTotal)).setFontSize(DensityUtil2.dp2px(12.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP).append("章").setFontSize(DensityUtil2.dp2px(8.0F)).create();
    }

    public SpannableStringBuilder getWordCountText(){
        // Follows the same pattern without a prefix. For wordCount "3000" it gives 3000 at 12dp,
        // top-aligned, followed by 字 at 8dp.
        return new SpanUtils().append(String.valueOf(wordCount)).setFontSize(DensityUtil2.dp2px(12.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP).append("字").setFontSize(DensityUtil2.dp2px(8.0F)).create();
    }

}
