/*
 * Pairs the current user's UserInfo with the ranked list of RankListItem entries; the getters and
 * setters only wrap the public fields. UserInfo turns its rank into styled text for display.
 */
package com.alvalia.kt.ktandroid.model.checkin;

import android.text.SpannableStringBuilder;

import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.SpanUtils;

import java.util.List;

public class RankInfo {

    public UserInfo userInfo;
    public List<RankListItem> rankListItems;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<RankListItem> getRankListItems() {
        return rankListItems;
    }

    public void setRankListItems(List<RankListItem> rankListItems) {
        this.rankListItems = rankListItems;
    }

    public static class UserInfo{

        /**
         * Defaults to -1, and getRankNumString treats any value of 0 or below as unranked.
         */
        public int rankIndex = -1; //排名
        public String avatar;      //头像URL
        public String nickName;    //用户昵称
        public String ruleImgUrl;  //打卡规则URL
        public int userId;                 //用户ID

        /**
         * Builds the text with SpanUtils: the rank digits get size 24 and the text on either side
         * gets 16, each size passed through DensityUtil2.toPx. Example: rankIndex 5 yields three
         * pieces, with "5" in the middle.
         */
        public SpannableStringBuilder getRankNumString(){
            if (rankIndex > 0){
                return new SpanUtils()
                        .appendText("第").setFontSize(DensityUtil2.toPx(16.0f))
                        .appendText(String.valueOf(rankIndex)).setFontSize(DensityUtil2.toPx(24.0f))
                        .appendText("名").setFontSize(DensityUtil2.toPx(16.0f))
                        .build();
            } else {
                // Reached for 0, for the default -1 and for any negative rank; it shows fixed
                // placeholder text at size 16.
                return new SpanUtils()
                        .appendText("暂无排名").setFontSize(DensityUtil2.toPx(16.0f))
                        .build();
            }
        }
    }

}
