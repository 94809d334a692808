/*
 * Parsed home page reply: data, then information, then a list of YoungAudioBookBean entries. The
 * fields are public, and any level can be null.
 */
package com.alvalia.kt.ktandroid.task.younghome;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;

public class YoungHomeResult extends HttpResult {

    public DataBean data;

    public static class DataBean {
        public InformationBean information;

        public static class InformationBean {
            public ArrayList<YoungAudioBookBean> viewAudioBookList;

        }
    }

}
