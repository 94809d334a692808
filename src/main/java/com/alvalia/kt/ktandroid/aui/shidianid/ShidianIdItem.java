package com.alvalia.kt.ktandroid.aui.shidianid;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.DensityUtil2;

/**
 * One row of the list. The raw counts have no getters and are read only through the formatted text
 * methods.
 */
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
     * Divisor for the "W" form. The 10000 thresholds below must stay equal to it.
     */
    int unit = 10000;


    public SpannableStringBuilder getFansText() {
        // Below 10000 the exact count is shown.
        if (fansCount < 10000) {
            return new SpanUtils().a(String.valueOf(fansCount)).b(DensityUtil2.dipToPx(12))
                    .a("粉丝").b(DensityUtil2.dipToPx(8)).a();
        }

        // From 10000 up the count is divided by unit and formatted with scale 1. For example,
        // 12345 gives 1.2345 and is shown with the "W" suffix before the label.
        float num = (float) fansCount / unit;
        return new SpanUtils().a(StringUtils.formatFloatScale(num, 1)).b(DensityUtil2.dipToPx(12))
                .a("W").a("粉丝").b(DensityUtil2.dipToPx(8)).a();
    }

    public SpannableStringBuilder getContentText() {
        // Same rule as getFansText, with the content label instead of the fans label.
        if (contentCount < 10000) {
            return new SpanUtils().a(String.valueOf(contentCount)).b(DensityUtil2.dipToPx(12))
                    .a("条内容").b(DensityUtil2.dipToPx(8)).a();
        }

        float num = (float) contentCount / unit;
        return new SpanUtils().a(StringUtils.formatFloatScale(num, 1)).b(DensityUtil2.dipToPx(12))
                .a("W").a("条内容").b(DensityUtil2.dipToPx(8)).a();
    }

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

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }
}
