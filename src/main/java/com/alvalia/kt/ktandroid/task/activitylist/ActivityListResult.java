package com.alvalia.kt.ktandroid.task.activitylist;

import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表的一页，位于 data.information
 */
public class ActivityListResult extends ListHttpResult {

    public DataBean data;

    public static class DataBean {

        public List<SafeActivityBanner> information;
    }

    /**
     * The items as parsed, in server order. Never null: a missing list gives an empty one.
     */
    @Override
    public Object convert() {
        if (data == null || data.information == null) {
            return new ArrayList<SafeActivityBanner>();
        }
        return data.information;
    }
}
