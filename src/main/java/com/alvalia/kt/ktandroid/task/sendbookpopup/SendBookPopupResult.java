/*
 * Holds the send-book popup reply, nested as data.information with an int answerStatus and an
 * answerImageUrl string.
 */
package com.alvalia.kt.ktandroid.task.sendbookpopup;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 送书弹框
 */

public class SendBookPopupResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {
            public int answerStatus;
            public String answerImageUrl;
        }
    }
}
