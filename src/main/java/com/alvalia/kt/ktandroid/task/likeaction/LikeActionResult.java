/*
 * Holds the like action response as public nested fields: data, then information, then the points
 * earned and their message. All are read directly, with no getters.
 */
package com.alvalia.kt.ktandroid.task.likeaction;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 点击喜欢按钮提交
 */
public class LikeActionResult extends HttpResult {

    public DataBean data;

    public static class DataBean {
        public InformationBean information;

        public static class InformationBean {
            //obtainPoints : 获得的积分数,
            // obtainPointsMessage : 积分获得提醒
            public int obtainPoints;
            public String obtainPointsMessage;


        }
    }

}
