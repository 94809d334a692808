/*
 * Stores three group-buy values through separate setters and exposes them under other getter
 * names. isCompleted returns the launcher flag, getGroupSize returns the total member count, and
 * getRemainingCount returns the count still needed.
 */
package com.alvalia.kt.ktandroid.aui.checkout.bean;

/**
 * 结算台拼团信息：发起拼团时显示成团人数，参团时显示还差几人成团
 */
public class GroupBuyCheckoutItem {

    private boolean groupBuyLauncher;
    private int leftGroupBuyMemberCount;
    private int totalGroupBuyMemberCount;

    public void setGroupBuyLauncher(boolean groupBuyLauncher) {
        this.groupBuyLauncher = groupBuyLauncher;
    }

    public void setLeftGroupBuyMemberCount(int leftGroupBuyMemberCount) {
        this.leftGroupBuyMemberCount = leftGroupBuyMemberCount;
    }

    public void setTotalGroupBuyMemberCount(int totalGroupBuyMemberCount) {
        this.totalGroupBuyMemberCount = totalGroupBuyMemberCount;
    }

    /**
     * 发起拼团的一方
     */
    public boolean isCompleted() {
        // Returns exactly what setGroupBuyLauncher stored.
        return groupBuyLauncher;
    }

    /**
     * 成团人数
     */
    public int getGroupSize() {
        return totalGroupBuyMemberCount;
    }

    /**
     * 还差几人成团
     */
    public int getRemainingCount() {
        return leftGroupBuyMemberCount;
    }
}
