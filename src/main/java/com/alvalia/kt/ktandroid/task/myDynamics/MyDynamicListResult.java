/*
 * Parses a page of feed entries and turns it into the list the list layer shows. convert() copies
 * the parsed Information entries and then appends one empty Information.
 */
package com.alvalia.kt.ktandroid.task.myDynamics;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicListResult extends ListHttpResult {

    public DataBean data;


    @Override
    public Object convert() {
        List datas = new ArrayList();

        // When data or its information list is null, nothing is added and an empty list is
        // returned. This check also keeps addAll from receiving null.
        if (data != null && data.information != null) {
            DataBean.Information information = new DataBean.Information();
            datas.addAll(data.information);
            // The extra empty Information always goes last when data is present, so the list holds
            // n+1 items. Example: two parsed entries give a size-3 list whose last element has
            // only null or 0 fields; code that reads the list must allow for this trailing item.
            datas.add(information);
        }
        return datas;
    }

    /**
     * Static nested classes, so convert() can create an Information with new
     * DataBean.Information().
     */
    public static class DataBean {
        public List<Information> information;

        public static class Information {

            public String commentCount;
            public String commentCountDesc;
            public String content;
            public int isLiked;
            public String likeCount;
            public String likeCountDesc;
            public String publishTime;
            public int signDays;
            public String sortValue;
            public int status;
            public MyDynamicsResult.DataBean.Information.Topic topic;
            public MyDynamicsResult.DataBean.Information.User user;
            public List<MyDynamicsResult.DataBean.Information.Images> images;

            public class Images {

                public String originUrl;
                public String thumbnailUrl;
            }

            public class Topic {

                public String feedNum;
                public String imageUrl;
                public int isOpen;
                public String joinNum;
                public String shareDesc;
                public String shareImageUrl;
                public String shareTitle;
                public String topicDesc;
                public int topicId;
                public String topicTitle;
            }

            public class User {

                public String avatar;
                public int feedNum;
                public String nickname;
                public int topicNum;
                public int totalSignDays;
                public int uid;
            }
        }
    }
}
