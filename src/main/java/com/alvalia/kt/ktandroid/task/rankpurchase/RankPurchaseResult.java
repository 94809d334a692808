/*
 * Holds the parsed reply for the ranking purchase request, reached as
 * data.information.dailyRankingList, a list of SafeRanking entries.
 */
package com.alvalia.kt.ktandroid.task.rankpurchase;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;

import java.util.ArrayList;

public class RankPurchaseResult extends HttpResult {

    public DataBean data;

    public static class DataBean {
        public InformationBean information;

        public class InformationBean {
            public ArrayList<SafeRanking> dailyRankingList;
        }
    }
}
