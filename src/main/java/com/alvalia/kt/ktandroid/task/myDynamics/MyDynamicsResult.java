/*
 * Response model for a page of feed entries. data.information is a list, and each entry carries
 * counts, content, publish time, a sort value, and a nested topic, user and image list. It has no
 * convert(), so callers read the fields directly.
 */
package com.alvalia.kt.ktandroid.task.myDynamics;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class MyDynamicsResult extends HttpResult{

    public DataBean data;

    /**
     * DataBean and the classes inside it are inner, not static. Building one in code needs an
     * enclosing instance, as in result.new DataBean().
     */
    public class DataBean {
        public List<Information> information;

        public class Information {

            /**
             * likeCount and commentCount are Strings with separate Desc text, while isLiked and
             * status are int codes.
             */
            public String commentCount;
            public String commentCountDesc;
            public String content;
            public String feedId;
            public int isLiked;
            public String likeCount;
            public String likeCountDesc;
            public String publishTime;
            public int signDays;
            public String sortValue;
            public int status;
            public Topic topic;
            public User user;
            public List<Images> images;

            public class Images {

                public String originUrl;
                public String thumbnailUrl;
            }

            public class Topic {

                /**
                 * feedNum is a String here but an int in User, so values from the two are not
                 * directly comparable.
                 */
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
