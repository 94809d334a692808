package com.alvalia.kt.ktandroid.task.tenday;

import com.alvalia.kt.ktandroid.model.tendayread.TendayPunchRankItem;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 十天读书打卡排行榜的一页，位于 data.information
 */
public class RankingListResult extends ListHttpResult {

    public DataBean data;

    public static class DataBean {

        public List<TendayPunchRankItem> information;
    }

    /**
     * The items as parsed, in server order. Never null: a missing list gives an empty one.
     */
    @Override
    public Object convert() {
        if (data == null || data.information == null) {
            return new ArrayList<TendayPunchRankItem>();
        }
        return data.information;
    }
}
