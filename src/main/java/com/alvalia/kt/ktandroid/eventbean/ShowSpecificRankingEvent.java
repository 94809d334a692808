package com.alvalia.kt.ktandroid.eventbean;

public class ShowSpecificRankingEvent {
    /**
     * 排行榜类型  1代表热读榜 2朗读榜 3阅读公益榜
     */
    public int rankingType;
    /**
     * 周榜 or 月榜  1周 2月
     *  rankingType是1和2的时候！！
     */
    public int timeType;


    /**
     * Neither value is validated here, so out-of-range codes reach subscribers unchanged.
     */
    public ShowSpecificRankingEvent(int rankingType, int timeType) {
        this.rankingType = rankingType;
        this.timeType = timeType;
    }
}
