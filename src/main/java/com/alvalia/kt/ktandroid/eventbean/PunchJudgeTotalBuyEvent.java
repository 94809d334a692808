package com.alvalia.kt.ktandroid.eventbean;

/**
 * 判断是完全拥有的情况下，才进行预判
 */
public class PunchJudgeTotalBuyEvent {
}
