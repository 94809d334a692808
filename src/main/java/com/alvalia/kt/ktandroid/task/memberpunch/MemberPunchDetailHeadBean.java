/*
 * Holds the head of a punch activity page as public fields, plus a reminder setting and a list of
 * rewards. covert returns this same object, so changes made through the result change this bean.
 * Only RewardInfoBean implements Parcelable, so a reward list can be placed in a Bundle or Intent
 * while the head bean itself cannot.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 会员打卡活动详情页头部信息
 */
public class MemberPunchDetailHeadBean {

    public String title;
    public String imgUrl;
    /**
     * 0：未开始，1：进行中，其他：已结束
     */
    public int activityState;
    /**
     * 是否已参加
     */
    public boolean haveParticipate;
    /**
     * 今天是否已打卡
     */
    public boolean havePunched;
    /**
     * 服务器当前时间
     */
    public long nowTime;
    /**
     * participantsNum counts people, while punchNum counts punches, so one person who punches many
     * times raises only punchNum.
     */
    public int participantsNum;//参加人数
    public int punchNum;//打卡次数
    public boolean showReward;
    public boolean showDayCard;
    public boolean canSupplementCard;//可否补卡
    public boolean banUser;//是否被禁言
    public boolean assistant;//是否为助教
    public RemindInfoBean remindInfo;
    /**
     * Declared as an ArrayList of Parcelable items, the type that Bundle's parcelable-list methods
     * take.
     */
    public ArrayList<RewardInfoBean> rewardInfo;

    public int getActivityState() {
        return activityState;
    }

    /**
     * Named get rather than is, unlike isAssistant, so accessor-based lookups must use this name.
     */
    public boolean getHaveParticipate() {
        return haveParticipate;
    }

    public boolean isAssistant() {
        return assistant;
    }

    /**
     * The response is used as parsed.
     */
    public MemberPunchDetailHeadBean covert() {
        return this;
    }

    /**
     * 打卡提醒设置
     */
    public static class RemindInfoBean {
        /**
         * 1：已开启每日提醒，0：未开启
         */
        public int remindState;
        /**
         * 提醒时间，HH:mm
         */
        public String remindTime;
    }

    /**
     * 打卡奖励
     */
    public static class RewardInfoBean implements Parcelable {
        public String rewardName;
        /**
         * 金额（分）
         */
        public int amount;

        /**
         * Lets a reward be built empty and filled by assigning its public fields, alongside the
         * Parcel constructor.
         */
        public RewardInfoBean() {
        }

        /**
         * Reads rewardName and then amount, in the same order writeToParcel writes them. A field
         * added to one must be added to the other at the same position, or the values that follow
         * shift.
         */
        protected RewardInfoBean(Parcel in) {
            rewardName = in.readString();
            amount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rewardName);
            dest.writeInt(amount);
        }

        @Override
        public int describeContents() {
            // 0 because the bean holds only a String and an int, with no file descriptors.
            return 0;
        }

        public static final Creator<RewardInfoBean> CREATOR = new Creator<RewardInfoBean>() {
            @Override
            public RewardInfoBean createFromParcel(Parcel in) {
                return new RewardInfoBean(in);
            }

            @Override
            public RewardInfoBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the Parcel machinery
                // fills when it unpacks a list.
                return new RewardInfoBean[size];
            }
        };
    }
}
