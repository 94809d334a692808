/*
 * Response body for the trial-over request, with a null-checked accessor for the button data
 * nested under data.information.
 */
package com.alvalia.kt.ktandroid.task.player;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class ArticleTryOverResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public TryOverBean information;
    }

    public TryOverBean.TryButtonBean getTryBtnInfo(){
        // Returns null when data or information is missing, so callers must handle null here as
        // well as a null trialBuyButton.
        if(data == null || data.information == null){
            return null;
        }
        return data.information.trialBuyButton;
    }
}
