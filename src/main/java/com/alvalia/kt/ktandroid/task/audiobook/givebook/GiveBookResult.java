/*
 * Response shape for GiveBookTask: data wraps an information object that declares no fields.
 */
package com.alvalia.kt.ktandroid.task.audiobook.givebook;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class GiveBookResult extends HttpResult {
    public DataBean data;

    public static class DataBean {
        public InformationBean information;
    }

    public static class InformationBean{

    }
}
