/*
 * Response tree read through public fields: data, then information, which holds a ScoreInfoBean
 * and a LessonVipInfoBean side by side.
 */
package com.alvalia.kt.ktandroid.task.vip;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class VipScoreResult extends HttpResult {

    public DataBean data ;

    public static class DataBean {
        public InformationBean information;

        public static class InformationBean {
            public ScoreInfoBean scoreInfo;
            public LessonVipInfoBean  lessonVipInfo ;
        }
    }
}
