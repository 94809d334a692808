/*
 * Response shape for the ad request, with the ad carried in data.information as an AdInfo.
 */
package com.alvalia.kt.ktandroid.task.ad;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;

/**
 * 广告数据结果
 */
public class AdInfoResult extends HttpResult{

    public DataBean data;

    public static class DataBean{
        public AdInfo information;
    }

}
