/*
 * Response body returned after editing the profile, with the updated nickname, avatar, birthday,
 * signature and sex nested under data.information. The inner fields are private with getters only,
 * so outside the class they can only be read.
 */
package com.alvalia.kt.ktandroid.task.presonalinfo;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 修改个人资料的结果，位于 data.information
 */
public class MyInfoResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        /**
         * 修改后的用户资料
         */
        public static class InformationBean {

            private String nickName;
            private String avatar;
            private String birthday;
            private String signature;
            /**
             * 性别，数字字符串
             */
            private String sex;

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getSignature() {
                return signature;
            }

            /**
             * Returned as the raw string; nothing here parses it, so "1" stays "1" and null stays
             * null.
             */
            public String getSex() {
                return sex;
            }
        }
    }
}
