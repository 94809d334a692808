/*
 * Parses one page of a per-channel account list and turns it into display items through convert.
 * convert copies every field of each InformationBean into a ShidianIdItem through the matching
 * setters.
 */
package com.alvalia.kt.ktandroid.task.shidianidlist;

import com.alvalia.kt.ktandroid.aui.shidianid.ShidianIdItem;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 某频道下的号（作者）列表，位于 data.information
 */
public class ShidianIDListResult extends ListHttpResult {

    public DataBean data;

    public static class DataBean {

        public List<InformationBean> information;
    }

    public static class InformationBean {
        public String id;
        public String name;
        public String imageUrl;
        public String desc;
        public String updateTime;
        public int fansCount;
        public int contentCount;
        public boolean followed;
    }

    /**
     * One ShidianIdItem per entry, in server order. Never null: a missing list gives an empty one.
     */
    @Override
    public Object convert() {
        List<ShidianIdItem> items = new ArrayList<>();
        // data is checked before data.information, so a response with no data object returns early
        // rather than throwing.
        if (data == null || data.information == null) {
            return items;
        }
        for (InformationBean bean : data.information) {
            // Null entries are skipped, so 5 entries with 2 nulls give 3 items.
            if (bean == null) {
                continue;
            }
            // Each item is a new object, so editing it does not change the parsed bean.
            ShidianIdItem item = new ShidianIdItem();
            item.setId(bean.id);
            item.setName(bean.name);
            item.setImageUrl(bean.imageUrl);
            item.setDesc(bean.desc);
            item.setUpdateTime(bean.updateTime);
            item.setFansCount(bean.fansCount);
            item.setContentCount(bean.contentCount);
            item.setFollowed(bean.followed);
            items.add(item);
        }
        return items;
    }
}
