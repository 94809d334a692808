/*
 * Holds the parsed reply for the purchased e-book list, on top of the base result fields: data
 * nests information, which carries the e-book list and a daily ranking list.
 */
package com.alvalia.kt.ktandroid.task.ebook.buylist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;

import java.util.ArrayList;

public class GetEBookPurchasedListResult extends HttpResult{

    public DataBean data;

    public static class DataBean {
        public InformationBean information;

        public static class InformationBean {

            public ArrayList<AudioBookCommonBean> ebookList;
            public ArrayList<SafeRanking> dailyRankingList;
        }
    }
}
