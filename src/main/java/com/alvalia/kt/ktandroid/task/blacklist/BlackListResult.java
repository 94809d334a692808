package com.alvalia.kt.ktandroid.task.blacklist;

import com.alvalia.kt.ktandroid.aui.blacklist.BlackListItem;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单的一页，位于 data.information
 */
public class BlackListResult extends ListHttpResult {

    public DataBean data;

    public static class DataBean {

        public List<BlackListItem> information;
    }

    /**
     * The items as parsed, in server order. Never null: a missing list gives an empty one.
     */
    @Override
    public Object convert() {
        if (data == null || data.information == null) {
            return new ArrayList<BlackListItem>();
        }
        return data.information;
    }
}
