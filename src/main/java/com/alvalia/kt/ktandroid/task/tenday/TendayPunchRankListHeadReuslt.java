/*
 * Holds the punch ranking head response and converts it into a TendayPunchRankHeadInfo. The parsed
 * tree runs data, then information, then two InfoBean records, one for the current user and one
 * for the total, sharing one type. transResult2RankInfo walks that tree, reading private nested
 * fields directly, which Java allows within one top-level class, and copies each InfoBean into its
 * own TendayPunchRankInfo marked by isTotal.
 */
package com.alvalia.kt.ktandroid.task.tenday;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.tendayread.TendayPunchRankHeadInfo;
import com.alvalia.kt.ktandroid.model.tendayread.TendayPunchRankInfo;

/**
 * 打卡排行榜中头部数据获取
 */
public class TendayPunchRankListHeadReuslt extends HttpResult {


    /**
     * data : {"information":{"avatar":"x1","nickName":"昵称","pushRemindState":1,"totalUserInfo":{"totalPunchCount":21,"repairPunchCount":2,"totalTime":0,"ranking":""},"currentUserInfo":{"totalPunchCount":21,"repairPunchCount":2,"totalTime":0,"ranking":""}}}
     */

    private DataBean data;

    /**
     * Always returns a new, non-null info; when data or information is null it comes back with
     * default field values. pushRemindState must equal exactly 1 for isOpenClock to be true, so
     * the sample value 1 gives true while 0 or 2 give false. Each InfoBean block is optional and
     * leaves its target field unset when missing.
     */
    public TendayPunchRankHeadInfo transResult2RankInfo() {
        TendayPunchRankHeadInfo info = new TendayPunchRankHeadInfo();
        if (data != null && data.information != null) {
            info.isOpenClock = (data.information.pushRemindState == 1);
            info.avatar = data.information.avatar;
            info.nickName = data.information.nickName;
            if (data.information.currentUserInfo != null) {
                // From the sample, totalPunchCount 21 and repairPunchCount 2 become totalPunchNum
                // 21 and punchDelayNum 2; ranking is copied as a string, empty in the sample.
                TendayPunchRankInfo currentInfo = new TendayPunchRankInfo();
                currentInfo.rankingString = data.information.currentUserInfo.ranking;
                currentInfo.totalPunchNum = data.information.currentUserInfo.totalPunchCount;
                currentInfo.punchDelayNum = data.information.currentUserInfo.repairPunchCount;
                currentInfo.punchTime =data.information.currentUserInfo.totalTime;
                // isTotal tells the two otherwise identical records apart: false here, true for
                // the total block below.
                currentInfo.isTotal = false;
                info.currentInfo = currentInfo;
            }
            if (data.information.totalUserInfo != null) {
                TendayPunchRankInfo infoPun = new TendayPunchRankInfo();
                infoPun.rankingString = data.information.totalUserInfo.ranking;
                infoPun.totalPunchNum = data.information.totalUserInfo.totalPunchCount;
                infoPun.punchDelayNum = data.information.totalUserInfo.repairPunchCount;
                infoPun.punchTime = data.information.totalUserInfo.totalTime;
                infoPun.isTotal = true;
                info.totalInfo = infoPun;
            }
        }
        return info;
    }

    /**
     * Exposes the raw parsed tree; setData replaces it wholesale, and later transResult2RankInfo
     * calls read the new value.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * information : {"avatar":"x1","nickName":"昵称","pushRemindState":1,"totalUserInfo":{"totalPunchCount":21,"repairPunchCount":2,"totalTime":0,"ranking":""},"currentUserInfo":{"totalPunchCount":21,"repairPunchCount":2,"totalTime":0,"ranking":""}}
         */

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Getters exist only for avatar, nickName and pushRemindState; the two InfoBean fields are
         * read solely through direct field access in transResult2RankInfo.
         */
        public static class InformationBean {
            /**
             * avatar : x1
             * nickName : 昵称
             * pushRemindState : 1
             * totalUserInfo : {"totalPunchCount":21,"repairPunchCount":2,"totalTime":0,"ranking":""}
             * currentUserInfo : {"totalPunchCount":21,"repairPunchCount":2,"totalTime":0,"ranking":""}
             */

            private String avatar;
            private String nickName;
            private int pushRemindState;
            private InfoBean totalUserInfo;
            private InfoBean currentUserInfo;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getPushRemindState() {
                return pushRemindState;
            }

            public void setPushRemindState(int pushRemindState) {
                this.pushRemindState = pushRemindState;
            }
        }

        /**
         * Shared by totalUserInfo and currentUserInfo; totalTime is an int while ranking is a
         * String, so a blank ranking stays blank rather than turning into a number.
         */
        public static class InfoBean {
            /**
             * totalPunchCount : 21
             * repairPunchCount : 2
             * totalTime : 0
             * ranking :
             */

            private int totalPunchCount;
            private int repairPunchCount;
            private int totalTime;
            private String ranking;

            public int getTotalPunchCount() {
                return totalPunchCount;
            }

            public void setTotalPunchCount(int totalPunchCount) {
                this.totalPunchCount = totalPunchCount;
            }

            public int getRepairPunchCount() {
                return repairPunchCount;
            }

            public void setRepairPunchCount(int repairPunchCount) {
                this.repairPunchCount = repairPunchCount;
            }

            public int getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(int totalTime) {
                this.totalTime = totalTime;
            }

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }
        }
    }
}
