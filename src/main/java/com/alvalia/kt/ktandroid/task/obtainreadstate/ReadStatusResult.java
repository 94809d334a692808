/*
 * Response body holding one integer flag for unread content at data.information.state. Only the
 * value 1 is given a meaning; 0 is the int default when the field is never set.
 */
package com.alvalia.kt.ktandroid.task.obtainreadstate;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 发现页是否有未读内容，位于 data.information.state
 */
public class ReadStatusResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            /**
             * 1 为有未读内容
             */
            private int state;

            public int getState() {
                return state;
            }
        }
    }
}
