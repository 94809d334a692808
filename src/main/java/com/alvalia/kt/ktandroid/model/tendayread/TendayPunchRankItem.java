/*
 * One row of a punch leaderboard, with getters that turn raw counts and times into display text
 * and pick a rank label drawable. isShowRankLabel and getRankLabelDrawable use the same 1 to 3
 * range check, so they agree on which rows get a special label.
 */
package com.alvalia.kt.ktandroid.model.tendayread;

import android.text.TextUtils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;

public class TendayPunchRankItem {

    private static final int UNIT_MINUTE = 60;

    public int userId;
    /**
     * 用户的头像
     */
    public String imgUrl;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 打卡时长
     */
    public int punchTime;
    /**
     * 打卡天数
     */
    public int punchNum;
    /**
     * 补卡天数
     */
    public int punchDelayNum;
    /**
     * 排行第几
     */
    public int rankNum;

    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 是否总榜数据
     */
    public boolean isTotal;


    /**
     * The total board gets fixed text; otherwise startTime and endTime are joined with a dash, and
     * because StringBuilder appends null as the text null, unset times print as null-null.
     */
    public String getInfoString(){

        StringBuilder sb = new StringBuilder();

        if (isTotal){
            sb.append("总榜数据每天0点更新");
        }else {
            sb.append(startTime).append("-")
                    .append(endTime)
                    .append("，今日数据明日更新");
        }


        return sb.toString();
    }


    public boolean isShowRankLabel(){
        if (rankNum < 4 && rankNum > 0){
            return true;
        }else {
            return false;
        }
    }

    public String getRankNumString(){

        return rankNum + "";
    }

    /**
     * Falls back to the placeholder when formatDurationText yields either null or an empty string,
     * since TextUtils.isEmpty treats both alike.
     */
    public String getPunchTimeString(){

        String punchTimeString = StringUtils.formatDurationText(punchTime);

        if (TextUtils.isEmpty(punchTimeString)){
            return "暂无";
        }else {
            return punchTimeString;
        }

    }


    public String getPunchNumString(){

        StringBuilder sb = new StringBuilder();

        if (isTotal){
            sb.append("累计打卡");
        }else {
            sb.append("本期打卡");
        }

        sb.append(punchNum).append("天");

        return sb.toString();
    }

    /**
     * Always adds the bracket, even for zero; e.g. 0 gives (含0补卡）.
     */
    public String getPunchDelayNumString(){
        return "(含" + punchDelayNum + "补卡）";
    }


    public int getRankLabelDrawable(){

        // Ranks 1, 2 and 3 each map to their own drawable; 0, negatives and 4 or more fall through
        // to the default head picture.
        if (rankNum < 4 && rankNum > 0){

            switch (rankNum){
                case 1:
                    return R.drawable.ic_tenday_punch_rank_list_first;

                case 2:
                    return R.drawable.ic_tenday_punch_rank_list_second;

                case 3:
                    return R.drawable.ic_tenday_punch_rank_list_third;
            }

        }

        return R.drawable.default_head_pic_52_52;
    }

}
