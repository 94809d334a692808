/*
 * A page of reward records with total, lastValue and the records themselves.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import java.util.List;

public class MemberCheckInMineRewardList {
    public int total;
    public String lastValue;
    public List<MineRewardBean> list;

    /**
     * MineRewardBean is an inner class, not static, so creating one in code needs an enclosing
     * MemberCheckInMineRewardList instance.
     */
    public class MineRewardBean {
        public String giveOutTime;
        public String punchInfoName;
        public String punchRewardName;
        public int rewardAmount;
    }
}
