/*
 * Models the check-in response. getCheckInResult flattens data and then information into a fresh
 * TendDayCheckInBean, so callers get defaults rather than null when the response has no data.
 */
package com.alvalia.kt.ktandroid.task.tendaybookdetail.checkin;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 打卡接口返回实体
 */
public class TenDayBookCheckInResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private TendDayCheckInBean information;

        public TendDayCheckInBean getInformation() {
            return information;
        }

        public void setInformation(TendDayCheckInBean information) {
            this.information = information;
        }
    }

    /**
     * Copies the three fields into a new bean; if data or information is missing, the counts stay
     * 0 and the message stays null.
     */
    public TendDayCheckInBean getCheckInResult(){
        TendDayCheckInBean checkInBean = new TendDayCheckInBean();
        if(data != null && data.getInformation() != null){
            checkInBean.punchCount = data.getInformation().punchCount;
            checkInBean.obtainPoints = data.getInformation().obtainPoints;
            checkInBean.obtainPointsMessage = data.getInformation().obtainPointsMessage;
        }
        return checkInBean;
    }

    /**
     * Public fields act both as the parsed shape of information and as the type returned to
     * callers.
     */
    public static class TendDayCheckInBean{
        /**
         * punchCount : 已打卡次数
         * obtainPoints : 获取积分
         */
        public int punchCount;
        public int obtainPoints;
        public String obtainPointsMessage;
    }
}
