/*
 * Holds the parsed calendar reply, nested as data, then information, then a list of day entries,
 * and flattens it into a MemberPunchCalendarBean. The conversion reads the nested private fields
 * directly and copies only the current time and each day's date and punched flag.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 日历结果返回
 */

public class MemberPunchCalendarResult extends HttpResult{

    private DataBean data;

    /**
     * Always returns a bean with a non-null list. When data or information is null, the list stays
     * empty and nowTime is never set on the bean. A null day list still keeps nowTime. Example:
     * two entries, the first punched and the second not, give two ListBean items in the same order
     * with havePunched true then false.
     */
    public MemberPunchCalendarBean transResult2CalendarBean(){
        MemberPunchCalendarBean bean = new MemberPunchCalendarBean();
        List<MemberPunchCalendarBean.ListBean> list = new ArrayList<>();
        if(data != null && data.information != null){
            bean.setNowTime(data.information.nowTime);
            if( data.information.list!= null){
                MemberPunchCalendarBean.ListBean item;
                for(DataBean.InformationBean.ListBean result : data.information.list){
                    item = new MemberPunchCalendarBean.ListBean();
                    // Dates go through StringUtils.safeString, while the boolean is copied as is.
                    item.setDate(StringUtils.safeString(result.getDate()));
                    item.setHavePunched(result.isHavePunched());
                    list.add(item);
                }
            }
        }
        bean.setList(list);
        return bean;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {

            /**
             * nowTime is a long taken straight from the reply and is copied only when information
             * is present.
             */
            private long nowTime;
            private List<ListBean> list;

            public long getNowTime() {
                return nowTime;
            }

            public void setNowTime(long nowTime) {
                this.nowTime = nowTime;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private String date;
                /**
                 * One day cell: a date string and whether that day has a punch.
                 */
                private boolean havePunched;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public boolean isHavePunched() {
                    return havePunched;
                }

                public void setHavePunched(boolean havePunched) {
                    this.havePunched = havePunched;
                }
            }
        }
    }
}
