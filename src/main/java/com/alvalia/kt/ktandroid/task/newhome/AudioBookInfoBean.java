/*
 * Holds one entry of the home page book list in plain public fields and builds two styled labels
 * from it. Each label is a number at 12dp, aligned to the top, followed by a one-character unit at
 * 8dp.
 */
package com.alvalia.kt.ktandroid.task.newhome;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.util.util.SizeUtils;
import com.alvalia.kt.util.util.SpanUtils;

/**
 * @description 首页书籍列表
 */
public class AudioBookInfoBean {

    //课程/专栏ID
    public int lessonId;
    //课程名字
    public String title;
    //图片链接
    public String imgUrl;
    //价格
    public int price = 0;
    //播放量
    public String playCount;
    //更新状态
    public int updateStatus;
    //更新时间
    public String updateTime;
    //课程描述
    public String desc;
    //类型
    public int type;
    //字词总数
    public String wordCount;
    //工作室
    public String studio;
    //作者
    public String author;
    //文章数量
    public int articleTotal;

    public String likeCount;

    public String thinkingCount;

    /**
     * String.valueOf turns the int into its digits. For articleTotal 36 the text is "36章": "36" is
     * at 12dp and top-aligned, and "章" is at 8dp.
     */
    public SpannableStringBuilder getArticleCountText() {
        return new SpanUtils()
                .append(String.valueOf(articleTotal)).setFontSize(SizeUtils.dpToPx(12.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("章").setFontSize(SizeUtils.dpToPx(8.0F))
                .create();
    }

    /**
     * Has the same layout as the article label. It uses the wordCount string as it stands,
     * followed by "字".
     */
    public SpannableStringBuilder getWordCountText() {
        return new SpanUtils()
                .append(String.valueOf(wordCount)).setFontSize(SizeUtils.dpToPx(12.0F)).setVerticalAlign(SpanUtils.ALIGN_TOP)
                .append("字").setFontSize(SizeUtils.dpToPx(8.0F))
                .create();
    }

}
