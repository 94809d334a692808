/*
 * Parses a reply carrying laveCount and a list of longs, and converts it into a
 * MemberPunchSupplementCountBean whose days all start unselected.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 获取可补打次数结果集
 */

public class MemberPunchSupplementCountResult extends HttpResult{

    private DataBean data;



    /**
     * Always returns a bean with a non-null list. With missing data or information, laveCount
     * stays 0 and the list is empty. Example: laveCount 2 and list [t1, t2] give laveCount 2, two
     * SelectBeans with time t1 and t2 and select false, and selectNum left at 0.
     */
    public MemberPunchSupplementCountBean transResult2CalendarBean(){
        MemberPunchSupplementCountBean bean = new MemberPunchSupplementCountBean();
        List<MemberPunchSupplementCountBean.SelectBean> list = new ArrayList<>();
        if(data != null && data.information != null){
            bean.laveCount = data.information.laveCount;
            if(data.information.list != null){
                MemberPunchSupplementCountBean.SelectBean item;
                for(Long result : data.information.list){
                    item = new MemberPunchSupplementCountBean.SelectBean();
                    // Unboxing happens here, so a null element in the reply list throws
                    // NullPointerException.
                    item.time = result;
                    list.add(item);
                }
            }
        }
        bean.list = list;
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

            private int laveCount;
            private List<Long> list;

            public int getLaveCount() {
                return laveCount;
            }

            public void setLaveCount(int laveCount) {
                this.laveCount = laveCount;
            }

            public List<Long> getList() {
                return list;
            }

            public void setList(List<Long> list) {
                this.list = list;
            }
        }
    }

}
