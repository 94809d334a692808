/*
 * Holds the reply of HomeChoseTask, where data.information is a list of HomeChoseInfo.
 */
package com.alvalia.kt.ktandroid.task.homechose;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;

public class HomeChoseResult extends HttpResult {

    public DataBean data;


    public static class DataBean {

        public ArrayList<HomeChoseInfo> information;

    }
}
