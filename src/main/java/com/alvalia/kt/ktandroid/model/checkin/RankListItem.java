/*
 * Holds one row of the rank list and derives its display values from rankNum and
 * alreadyPunchDayNum. Only ranks 1 to 3 get a label and a distinct drawable.
 */
package com.alvalia.kt.ktandroid.model.checkin;

import com.alvalia.kt.ktandroid.R;

public class RankListItem {

    public String imgUrl;                  //用户头像
    public String nickName;                //用户昵称
    public String sortValue;
    public int alreadyPunchDayNum;         //用户签到天数
    public int rankNum;                    //排名
    public int userId;                     //用户ID

    /**
     * True only for ranks 1, 2 and 3; 0 and negative ranks count as unlabeled.
     */
    public boolean isShowRankLabel(){
        return rankNum < 4 && rankNum > 0;
    }

    public String getRankNumString(){
        return "" + rankNum;
    }

    /**
     * Example: 7 gives the fixed prefix, then 7, then the fixed suffix.
     */
    public String getPunchDayNum(){
        return "已打卡" + alreadyPunchDayNum +"天";
    }

    /**
     * Ranks 1 to 3 each map to their own drawable; any other rank, including 0 and negatives, gets
     * the default head picture.
     */
    public int getRankLabelDrawable(){
        if (rankNum >= 4 || rankNum <= 0){
            return R.drawable.default_head_pic_52_52;
        } else {
            switch (rankNum){
                case 1:
                    return R.drawable.ic_punch_rank_list_first;
                case 2:
                    return R.drawable.ic_punch_rank_list_second;
                case 3:
                    return R.drawable.ic_punch_rank_list_third;
                default:
                    return R.drawable.default_head_pic_52_52;
            }
        }
    }
}
