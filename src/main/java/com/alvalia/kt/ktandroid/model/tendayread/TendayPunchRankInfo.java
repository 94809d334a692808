/*
 * Holds one user's punch totals and rank text and formats them for display. It produces a styled
 * duration string in which numbers and units get different font sizes, and a day-count line whose
 * label depends on isTotal.
 */
package com.alvalia.kt.ktandroid.model.tendayread;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

public class TendayPunchRankInfo {

    /**
     * 打卡时长
     */
    public int punchTime;


    /**
     * 打卡天数
     */
    public int totalPunchNum;


    /**
     * 补卡天数
     */
    public int punchDelayNum;


    /**
     * 排名
     */
    public String rankingString;


    /**
     * 是否总榜
     */
    public boolean isTotal;


    public SpannableStringBuilder getPunchTimeString(){

        // punchTime is in seconds; e.g. 3725 gives hour 1, min 2, second 5, so the result shows
        // 1h2min and the seconds are dropped.
        int hour = punchTime / 3600;
        int min = (punchTime % 3600)/60;
        int second = (punchTime % 60);

        if (hour > 0){
            return new SpanUtils().append(String.valueOf(hour))
                    .setFontSize(DensityUtil2.dp2px(24)).append("h")
                    .setFontSize(DensityUtil2.dp2px(14)).append(String.valueOf(min))
                    .setFontSize(DensityUtil2.dp2px(24)).append("min")
                    .setFontSize(DensityUtil2.dp2px(14)).create();
        }else {
            if (min > 0){
                return new SpanUtils().append(String.valueOf(min))
                        .setFontSize(DensityUtil2.dp2px(24)).append("min")
                        .setFontSize(DensityUtil2.dp2px(14)).create();
            }else {
                // 不足一分钟但超过30秒按1分钟显示
                if (second > 30){
                    return  new SpanUtils().append("1")
                            .setFontSize(DensityUtil2.dp2px(24)).append("min")
                            .setFontSize(DensityUtil2.dp2px(14)).create();
                }else {
                    // Reached for 0 to 30 seconds, including zero, so an empty record shows this
                    // placeholder rather than 0min.
                    return  new SpanUtils().append("暂无")
                            .setFontSize(DensityUtil2.dp2px(24)).create();
                }
            }
        }
    }


    /**
     * Returns rankingString unchanged, or null if it was never set.
     */
    public String getRankNumString(){

        return rankingString;
    }


    /**
     * Joins a label chosen by isTotal, totalPunchNum with a day unit, then punchDelayNum in
     * brackets; e.g. 12 and 3 with isTotal false give 本期打卡12天(含3补卡）.
     */
    public String getPunchString(){

        StringBuilder sb = new StringBuilder();

        if (isTotal){
            sb.append("总打卡");
        }else {
            sb.append("本期打卡");
        }

        sb.append(totalPunchNum)
                .append("天");

        sb.append("(含")
                .append(punchDelayNum)
                .append("补卡）");

        return sb.toString();
    }

}
