/*
 * Holds one list entry and formats its fan and content counts as spans, with the number at 12dp
 * and the label at 8dp. Counts of 10000 or more are divided by unit and shown to one decimal place
 * with a "W" suffix.
 */
package com.alvalia.kt.ktandroid.aui.shidianid;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;

public class ShidianIdItem {

    private String imageUrl;

    private String name;

    private String desc;

    private String updateTime;
    private int fansCount;

    private int contentCount;

    private boolean followed;

    private String id;


    /**
     * Divisor for the "W" form. It matches the 10000 threshold used by both span getters.
     */
    int unit = 10000;


    /**
     * Example: 9999 fans gives "9999" plus the fans label. 12345 fans gives num 1.2345f, which
     * formatFloatScale(num, 1) turns into a one-decimal string followed by "W" and the label.
     */
    public SpannableStringBuilder getFansText() {
        if (fansCount < 10000) {
            return new SpanUtils().append(String.valueOf(fansCount)).setFontSize(DensityUtil2.dipToPx(12))
                    .append("粉丝").setFontSize(DensityUtil2.dipToPx(8)).build();
        }

        float num = (float) fansCount / unit;
        return new SpanUtils().append(StringUtils.formatFloatScale(num, 1)).setFontSize(DensityUtil2.dipToPx(12))
                .append("W").append("粉丝").setFontSize(DensityUtil2.dipToPx(8)).build();
    }

    /**
     * Works the same way as getFansText but uses contentCount and the content label, for example
     * 25000 becomes 2.5f before formatting.
     */
    public SpannableStringBuilder getContentText() {
        if (contentCount < 10000) {
            return new SpanUtils().append(String.valueOf(contentCount)).setFontSize(DensityUtil2.dipToPx(12))
                    .append("条内容").setFontSize(DensityUtil2.dipToPx(8)).build();
        }

        float num = (float) contentCount / unit;
        return new SpanUtils().append(StringUtils.formatFloatScale(num, 1)).setFontSize(DensityUtil2.dipToPx(12))
                .append("W").append("条内容").setFontSize(DensityUtil2.dipToPx(8)).build();
    }

    /**
     * A null id makes the list adapter hide the follow button for this row.
     */
    public  String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The counts have setters but no getters; they are read only through getFansText and
     * getContentText.
     */
    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }
}
