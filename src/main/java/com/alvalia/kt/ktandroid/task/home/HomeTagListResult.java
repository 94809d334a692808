/*
 * Response model for the home tag list: the tags sit at data.information.indexTags, one TagBean
 * each.
 */
package com.alvalia.kt.ktandroid.task.home;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;

public class HomeTagListResult extends HttpResult {

    public DataBean data;


    public static class DataBean {
        public InformationBean information;

    }

    public static class InformationBean {
        public ArrayList<TagBean> indexTags;

    }
}
