/*
 * Response body for the play URL reload request, giving the content id and its online playback URL
 * under data.information.
 */
package com.alvalia.kt.ktandroid.task.player;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ReloadPlayUrlResult extends HttpResult{

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public long contentId;
        public String urlOnline;
    }
}
