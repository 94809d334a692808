/*
 * Holds one check-in activity's summary and turns its two counts into display strings. Both
 * formatters follow the same path: counts below WAN_UNIT are printed as they are, and larger
 * counts are divided by WAN_UNIT, formatted to one decimal and marked with "w" before a fixed
 * suffix is added.
 */
package com.alvalia.kt.ktandroid.model.checkin;

import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckinListItem {

    /**
     * Package-private, non-final instance field used as the threshold and divisor by both
     * formatters.
     */
    int WAN_UNIT = 10000;
    public CheckInStatus checkInStatus;  //打卡状态

    public String checkInId;            //当前所处的打卡ID
    public String name;             //打卡名称
    public int personNum;           //参与人数
    public int activityNum;         //动态条数

    public String imgUrl;
    /**
     * Starts as an empty list, so it is only null if reassigned.
     */
    public List<String> imgUrlList = new ArrayList<>();

    /**
     * toString returns each constant's own name, the same text as name().
     */
    public enum CheckInStatus{
        NORMAL,
        FINISH,
        ALREADY;
        @Override
        public String toString() {
            switch (this){
                case NORMAL:
                    return "NORMAL";
                case FINISH:
                    return "FINISH";
                case ALREADY:
                    return "ALREADY";
                default:
                    return "";
            }
        }
    }

    /**
     * Example: 9999 prints as "9999" plus the suffix, while 12345 passes 1.2345 and scale 1 to
     * StringUtils.formatFloatScale, then appends "w" and the suffix.
     */
    public String getPersonNumString(){
        StringBuilder stringBuilder = new StringBuilder();
        if (personNum < WAN_UNIT){
            stringBuilder.append(personNum);
        } else {
            stringBuilder.append(StringUtils.formatFloatScale((float) personNum / WAN_UNIT, 1));
            stringBuilder.append("w");
        }
        stringBuilder.append("人参加");
        return stringBuilder.toString();
    }

    /**
     * Same steps as getPersonNumString, applied to activityNum with a different suffix.
     */
    public String getActivityNumString(){
        StringBuilder stringBuilder = new StringBuilder();
        if (activityNum < WAN_UNIT){
            stringBuilder.append(activityNum);
        } else {
            stringBuilder.append(StringUtils.formatFloatScale((float) activityNum / WAN_UNIT, 1));
            stringBuilder.append("w");
        }
        stringBuilder.append("条动态");
        return stringBuilder.toString();
    }

}
