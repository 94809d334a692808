/*
 * Parses the group-buy list reply and hands the list to the list base class through convert.
 * convert returns the parsed list itself or a new empty ArrayList.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的拼团列表，位于 data.information
 */
public class MyGrouppurChaseResult extends ListHttpResult {

    public DataBean data;

    public static class DataBean {

        public List<MyGrouppurChaseInfo> information;
    }

    /**
     * Never null: a missing list gives an empty one.
     */
    @Override
    public Object convert() {
        // Both levels are checked because either the data object or its list can be absent.
        // Callers then cannot tell a missing list from an empty one.
        if (data == null || data.information == null) {
            return new ArrayList<MyGrouppurChaseInfo>();
        }
        return data.information;
    }
}
