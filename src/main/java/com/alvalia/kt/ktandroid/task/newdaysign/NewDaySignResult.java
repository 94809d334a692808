/*
 * Response model for day-sign requests. data.information holds a popup flag and a list of
 * DaySignInfo entries, all as public fields.
 */
package com.alvalia.kt.ktandroid.task.newdaysign;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.daysign.DaySignInfo;

import java.util.ArrayList;

/**
 * 每日签到列表的实体类
 */
public class NewDaySignResult extends HttpResult {

    /**
     * Null unless the reply supplies it, so check it before reading information.
     */
    public DataBean data;



    public static class DataBean {

        public InformationBean information;



        public static class InformationBean {

            public boolean popupWindow;
            public ArrayList<DaySignInfo> list;
        }
    }
}
