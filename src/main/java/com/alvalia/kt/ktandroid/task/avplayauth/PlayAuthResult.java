/*
 * Response shape for PlayAuthTask. The PlayAuthInfo sits at data.information.playInfo, so each of
 * those three levels may need a null check before use.
 */
package com.alvalia.kt.ktandroid.task.avplayauth;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class PlayAuthResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public Information information;
    }


    public static class Information {

        public PlayAuthInfo playInfo;
    }

}
