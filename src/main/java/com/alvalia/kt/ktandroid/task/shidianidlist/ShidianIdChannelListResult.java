/*
 * Response body for the channels on the account list page. getChannelList returns data.information
 * itself, so changes to that list show up in the parsed result; when the list is missing, it gives
 * a new empty list instead.
 */
package com.alvalia.kt.ktandroid.task.shidianidlist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.audiobook.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 号列表页的频道，位于 data.information
 */
public class ShidianIdChannelListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<ChannelInfo> information;
    }

    /**
     * Never null: a missing list gives an empty one.
     */
    public List<ChannelInfo> getChannelList() {
        if (data == null || data.information == null) {
            return new ArrayList<>();
        }
        return data.information;
    }
}
