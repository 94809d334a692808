/*
 * Response type of SquareChoseTask: the HttpResult fields plus data.information, a list of
 * SquareChoseInfo entries.
 */
package com.alvalia.kt.ktandroid.task.squarechose;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;

public class SquareChoseResult extends HttpResult{
    public DataBean data;
    public static class DataBean{
        public ArrayList<SquareChoseInfo> information;
    }
}
