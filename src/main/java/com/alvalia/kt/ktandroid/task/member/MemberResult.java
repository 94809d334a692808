/*
 * Wraps the member home reply: data.information.homePageModels holds the list of HomeVipInfo
 * modules, and any level may be null if the reply omits it.
 */
package com.alvalia.kt.ktandroid.task.member;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;

public class MemberResult extends HttpResult {
    public DataBean data;


    public static class DataBean {
        public InformationBean information;

        public static class InformationBean {
            public ArrayList<HomeVipInfo> homePageModels;

        }
    }

}
