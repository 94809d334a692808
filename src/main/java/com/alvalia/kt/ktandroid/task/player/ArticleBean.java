/*
 * Describes one article in a catalog list, with its trial and playability flags and its album. It
 * renders the article name as a styled span for display.
 */
package com.alvalia.kt.ktandroid.task.player;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

public class ArticleBean {

    public long articleId;
    public String whaleId;
    public String articleName;
    public String cover;
    public long duration;//真实时长
    public long trialDuration;//试听时长
    public boolean isTrial;
    public boolean canPlay;
    public int cannotPlayType;
    public AlbumBean album;

    /**
     * Chooses which of the two text colours getCatalogNameSpan uses.
     */
    public boolean isPlaying;
    public boolean lastTrial;//上一次是否试听

    public SpannableStringBuilder getCatalogNameSpan() {
        SpanUtils spanUtils = new SpanUtils();
        // A null or empty name is replaced in the field itself with an empty string, so the span
        // is never built from null.
        if (TextUtils.isEmpty(articleName)) {
            articleName = "";
        }
        // Both branches use 14dp converted to pixels and differ only in colour: color_7293cb while
        // playing, color_151515 otherwise. Both need BaseApplication.mAppContext to be set.
        if(isPlaying){
            spanUtils.append(articleName).setFontSize(DensityUtil2.dp2px(14.0F)).setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
        }else{
            spanUtils.append(articleName).setFontSize(DensityUtil2.dp2px(14.0F)).setForegroundColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_151515));
        }
        return spanUtils.create();
    }
}
