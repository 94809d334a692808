/*
 * Response model for a user's topics. Unlike MyDynamicsResult, data.information is a single object
 * that holds share settings, the user's summary and the list of topics.
 */
package com.alvalia.kt.ktandroid.task.myDynamics;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class MyDynamicsUserThemesResult extends HttpResult {

    public DataBean data;

    public class DataBean {
        public Information information;

        public class Information {

            /**
             * canShare is an int, so checks compare it against a code instead of testing a
             * boolean.
             */
            public int canShare;
            public String shareUrl;
            public User user;
            public List<Topics> topics;

            public class User {

                public String avatar;
                public int feedNum;
                public String nickname;
                public int topicNum;
                public int totalSignDays;
                public int uid;
            }

            public class Topics {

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
        }
    }
}
