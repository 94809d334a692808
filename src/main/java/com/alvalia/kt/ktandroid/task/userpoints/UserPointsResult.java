/*
 * Reply shape for the pending-points request: HttpResult plus data.information, holding sign-task
 * status, unclaimed points with their text, and a lottery link.
 */
package com.alvalia.kt.ktandroid.task.userpoints;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class UserPointsResult extends HttpResult{
    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public boolean pointsSign;//是否完成积分任务
            public int unObtainPoints;
            public String unObtainPointsText;//签到积分文案
            public String lotteryUrl;//抽奖链接
        }
    }
}
